/*
 * Shows the user's bank cards from the card-list API, lets a row tap mark one card as selected,
 * and deletes that card after a confirmation dialog. The selected card lives in cardBean. The
 * inner view holder reads it to draw the check icon and writes it on tap, so each selection change
 * redraws the whole list. A successful delete reloads the list through getData, as does a
 * RESULT_OK return for request code 30. Leaving the screen always reports RESULT_OK to the caller.
 */
package module.ui.withdraw

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.xiaoqs.basic.R

import app.common.SharedPreferencesUtil
import app.common.image.ImageLoader
import app.dialog.ioScheduler
import app.dialog.myToast
import app.dialog.rxDialog

import module.base.BaseActivity
import module.bean.CardBean
import module.net.cardDelete
import module.net.cardList
import module.net.exception.ErrorTransformer
import module.net.getBaseApi
import module.widget.dialog.DialogUtil

class CardManagerActivity : BaseActivity() {
    /**
     * Card picked by the last row tap; it stays null until a row is tapped, and the remove button
     * refuses to act while it is null.
     */
    private var cardBean: CardBean? = null
    private lateinit var listAdapter: RecyclerArrayAdapter<CardBean>
    /**
     * Ids of cards deleted on this screen, appended after each successful delete request.
     */
    private val deleteList = ArrayList<Int>()
    /**
     * Every exit, including back, returns RESULT_OK, so the caller cannot tell from the result
     * code whether a card was deleted.
     */
    override fun finish() {
        setResult(Activity.RESULT_OK)
        super.finish()
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_card_manager
    }

    /**
     * Replaces the whole adapter content with the server list, and a null list leaves the adapter
     * empty. On success the load-more footer is stopped; on failure it is paused and the error
     * message is toasted.
     */
    override fun getData() {
        getBaseApi().cardList(cardList()).compose(ioScheduler())
            .compose(ErrorTransformer())
            .doFinally(EmptyAction)
            .subscribe({ banks ->
                listAdapter.clear()
                banks?.let { listAdapter.addAll(it) }
                listAdapter.stopMore()
                listAdapter.notifyDataSetChanged()
            }, { throwable ->
                throwable.printStackTrace()
                throwable.message?.let { myToast(it) }
                listAdapter.pauseMore()
            })
    }

    override fun initData(savedInstanceState: Bundle?) {

        setTitle("管理银行卡")
        listAdapter = object : RecyclerArrayAdapter<CardBean>(mContext) {
            override fun OnCreateViewHolder(parent: ViewGroup, i: Int): BaseViewHolder<CardBean> {
                return ListCardViewHolder(parent)
            }
        }
        // Registers a load-more footer with layout id 0 and a listener that does nothing, so
        // getData can call stopMore and pauseMore on it.
        listAdapter.setMore(0, EmptyLoadMoreListener())
        val view = findViewById<RecyclerView>(R.id.rvList)
        view.setNestedScrollingEnabled(false)
        view.setLayoutManager(LinearLayoutManager(mContext))
        view.setAdapter(listAdapter)
        getData()
    }

    override fun initStatusBar() {
        super.initStatusBar()
        com.jaeger.library.StatusBarUtil.setDarkMode(mContext)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 30) {
            getData()
        }
    }

    fun onClick(view: View) {
        if (view.id == R.id.btnRemove) {
            if (cardBean != null) {
                DialogUtil.showMsgDialog(
                    mContext, "是否要删除该银行卡？", getString(R.string.btn_cancel),
                    getString(R.string.btn_delete), DialogInterface.OnClickListener { dialog, which ->
                        dialog.dismiss()
                        // The delete request runs only when the dialog reports which equal to 1;
                        // any other button just closes the dialog.
                        if (which == 1) {
                            getBaseApi()
                                .cardDelete(cardDelete(), cardBean?.id!!)
                                .compose(ioScheduler())
                                .compose(ErrorTransformer())
                                .compose(rxDialog<Any>(mContext))
                                .subscribe({
                                    deleteList.add(cardBean?.id!!)
                                    // If the deleted card matches the one saved under the cardBean
                                    // preference, that saved choice is removed. Any exception from
                                    // reading or parsing it is ignored so the toast and reload
                                    // still run.
                                    try {
                                        val savedCard = CardBean.toObject(
                                            SharedPreferencesUtil.get(
                                                "cardBean",
                                                ""
                                            )
                                        )
                                        if (savedCard.id == cardBean?.id!!) { //删除的是用户已经选择的卡
                                            SharedPreferencesUtil.remove("cardBean")
                                        }
                                    } catch (e: Exception) {
                                    }
                                    myToast("删除成功")
                                    getData()
                                }, ToastErrorConsumer)
                        }
                    }
                )

            } else {
                myToast("请先选择解绑银行卡")
            }
        }
    }

    override fun useEventBus(): Boolean {
        return true
    }


    inner class ListCardViewHolder(group: ViewGroup) :
        BaseViewHolder<CardBean>(group, R.layout.item_rv_withdraw_choose_card) {
        private val ivIcon: ImageView = itemView.findViewById(R.id.ivIcon)
        private val tvBankName: TextView = itemView.findViewById(R.id.tvBankName)
        private val tvCardInfo: TextView = itemView.findViewById(R.id.tvCardInfo)
        private val ivCheck: ImageView = itemView.findViewById(R.id.ivCheck)

        override fun setData(bean: CardBean) {
            ImageLoader.load(bean.bank_icon, ivIcon)
            tvBankName.text = bean.bank_name
            tvCardInfo.text = "尾号${bean.card_cut}储蓄卡"
            ivCheck.visibility = View.VISIBLE
            // Only the row whose id equals the selected card's id gets the filled check icon; all
            // others get the plain one.
            if (cardBean != null && cardBean?.id!! == bean.id) {
                ivCheck.setImageResource(R.drawable.ic_check_circle)
            } else {
                ivCheck.setImageResource(R.drawable.ic_check_circle_normal)
            }

            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // Stores the tapped card on the activity and redraws every row, which moves
                    // the check icon to this row.
                    cardBean = bean
                    listAdapter.notifyDataSetChanged()
                }

            })
        }
    }

}
