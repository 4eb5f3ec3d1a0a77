/*
 * Shows a list of past withdrawals. getData loads the whole list over the network and replaces
 * what the adapter holds, and the refresh spinner is cleared whether the call succeeds or fails.
 * initData sets the title, resolves the colour used for successful rows and styles the
 * RecyclerView. ListViewHolder turns each item's status code into a label and matching colours for
 * the label and amount.
 */
package module.ui.withdraw

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.jaeger.library.StatusBarUtil
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.xiaoqs.basic.R

import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

import app.common.image.ImageLoader
import app.dialog.dp
import app.dialog.formatDouble
import app.dialog.ioScheduler
import app.dialog.myToast

import module.base.BaseListActivity
import module.bean.WithdrawBean
import module.net.exception.ErrorTransformer
import module.net.getBaseApi
import module.net.withdrawList
import module.widget.LinearItemDecoration

/**
 * describe：提现明细
 */
class WithdrawListActivity : BaseListActivity<WithdrawBean>() {

    /**
     * Stays 0 until initData assigns it from a resource, so initData must run before any row is
     * bound.
     */
    private var colorSucceed = 0
    private val colorDoing = Color.parseColor("#FF9F16")
    private val colorFail = Color.parseColor("#FF4E4E")

    /**
     * isRefresh is not read: every call fetches the full list and replaces the adapter contents.
     */
    override fun getData(isRefresh: Boolean) {
        //请求网络数据
        getBaseApi().withdrawList(withdrawList())
            .compose(ioScheduler())
            .compose(ErrorTransformer())
            .doFinally(Action { rvList.setRefreshing(false) })
            .subscribe(Consumer { list ->
                mListAdapter.clear()
                // Clearing and then adding means a repeated refresh replaces the rows instead of
                // appending duplicates.
                mListAdapter.addAll(list)
                // The response holds every record, so the load-more footer is ended instead of
                // waiting for another page.
                mListAdapter.stopMore()
                mListAdapter.notifyDataSetChanged()
            }, Consumer {
                it.printStackTrace()
                it.message?.also { msg -> myToast(msg) }
                // On failure the footer goes to its paused state rather than being ended, and the
                // current rows stay as they were.
                mListAdapter.pauseMore()
            })
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        setTitle("提现明细")

        colorSucceed = getColorById(R.color.text_default)

        //rv_list
        val lp = rvList.layoutParams as LinearLayout.LayoutParams
        // The cast requires rvList's parent to be a LinearLayout; with any other parent it throws
        // ClassCastException.
        lp.topMargin = 10f.dp
        rvList.setBackgroundColor(Color.WHITE)
        rvList.addItemDecoration(
            LinearItemDecoration(getColorById(R.color.divider_default))
                .paddingHorizontal(getDimensionById(R.dimen.list_padding))
        )
    }

    override fun initStatusBar() {
        super.initStatusBar()
        StatusBarUtil.setDarkMode(mContext)
    }

    override fun onCreateVH(parent: ViewGroup, viewType: Int) = ListViewHolder(parent)

    inner class ListViewHolder(group: ViewGroup?) :
        BaseViewHolder<WithdrawBean>(group, R.layout.item_rv_withdraw_list) {

        private val iconView: ImageView = itemView.findViewById(R.id.ivIcon)
        private val titleView: TextView = itemView.findViewById(R.id.tvTitle)
        private val statusView: TextView = itemView.findViewById(R.id.tvStatus)
        private val timeView: TextView = itemView.findViewById(R.id.tvTime)
        private val moneyView: TextView = itemView.findViewById(R.id.tvMoney)

        override fun setData(data: WithdrawBean) {

            // Status 0 shows an orange label and amount, 1 hides the label, 2 shows a red label
            // and amount; any other value changes neither visibility nor colours, so a recycled
            // holder keeps the previous row's look.
            when (data.status) {
                0 -> {//打款中
                    statusView.setVisibility(View.VISIBLE)
                    statusView.text = "打款中"
                    statusView.setTextColor(colorDoing)
                    moneyView.setTextColor(colorDoing)
                }
                1 -> {//打款成功
                    // With no label shown, only the default text colour of the amount marks the
                    // row as successful.
                    statusView.setVisibility(View.GONE)
                    moneyView.setTextColor(colorSucceed)
                }
                2 -> {//打款失败
                    statusView.setVisibility(View.VISIBLE)
                    statusView.text = "提现失败"
                    statusView.setTextColor(colorFail)
                    moneyView.setTextColor(colorFail)
                }
            }

            ImageLoader.load(data.bank_icon, iconView)
            titleView.text = data.title
            timeView.text = data.created_at
            moneyView.text = formatDouble(data.amount)
        }
    }
}
