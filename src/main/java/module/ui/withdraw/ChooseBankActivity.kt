/*
 * Shows a list of banks fetched from the server and returns the tapped one to the caller. getData
 * requests the whole list in one call, replaces the adapter contents and turns off load-more. Each
 * ListViewHolder binds a bank's icon and name. On tap it puts the bank, as JSON, in the "bean"
 * extra with RESULT_OK and closes the screen.
 */
package module.ui.withdraw

import android.app.Activity
import android.content.Intent
import android.os.Bundle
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
import app.dialog.AppUtils
import app.dialog.ioScheduler
import app.dialog.myToast

import module.base.BaseListActivity
import module.bean.BankBean
import module.net.bankList
import module.net.getBaseApi
import module.net.exception.ErrorTransformer
import module.widget.LinearItemDecoration

class ChooseBankActivity : BaseListActivity<BankBean>() {
  override fun onCreateVH(parent: ViewGroup, viewType: Int): ListViewHolder {
    return ListViewHolder(parent)
  }

  override fun initStatusBar() {
    super.initStatusBar()
    StatusBarUtil.setDarkMode(mContext) //调用 jaeger 库设置状态栏
  }

  override fun initData(savedInstanceState: Bundle?) {
    super.initData(savedInstanceState)
    setTitle("")
    // The cast assumes rvList sits directly in a LinearLayout; any other parent type would throw
    // ClassCastException here.
    val params = rvList.layoutParams as LinearLayout.LayoutParams
    params.topMargin = AppUtils.dp2px(10f)
    rvList.addItemDecoration(LinearItemDecoration(getColorById(R.color.divider_default)))
  }

  /**
   * isRefresh is ignored, so every call loads the full list. doFinally ends the refresh spinner on
   * both success and error.
   */
  override fun getData(isRefresh: Boolean) {
    getBaseApi().bankList(bankList()).compose(ioScheduler())
        .compose(ErrorTransformer())
        .doFinally(Action { rvList.setRefreshing(false) })
        .subscribe(Consumer<List<BankBean>>
        {
          mListAdapter.clear()
          if (it != null) {
            mListAdapter.addAll(it)
          }
          // The list comes in a single page, so load-more is stopped. On failure it is only paused
          // and the existing items are kept.
          mListAdapter.stopMore()
          mListAdapter.notifyDataSetChanged()
        }, Consumer<Throwable>
        {
          it.printStackTrace()
          it.message?.let { myToast(it) }
          mListAdapter.pauseMore()
        })
  }

  inner class ListViewHolder(parent: ViewGroup) :
      BaseViewHolder<BankBean>(parent, R.layout.item_rv_withdraw_choose_bank) {
    private val iconView: ImageView = itemView.findViewById(R.id.ivIcon)
    private val nameView: TextView = itemView.findViewById(R.id.tvName)
    private val checkView: ImageView = itemView.findViewById(R.id.ivCheck)

    init {
      itemView.setOnClickListener {
        setResult(Activity.RESULT_OK,
            Intent().putExtra("bean", mListAdapter.getItem(dataPosition).toJSONString()))
        finish()
      }
    }

    override fun setData(data: BankBean) {
      ImageLoader.load(data.icon, iconView)
      nameView.text = data.name
    }
  }
}
