/*
 * Lists the users promoted in the city stored under promote_city_id. getData requests
 * getSpreadUsers for the client type and city, then replaces the adapter's contents with the
 * returned list, and PromoteUserViewHolder binds each row. There is no paging: each load brings
 * the full list.
 */
package cn.solrolio.user.ui.promote

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.ViewGroup

import app.common.SharedPreferencesUtil
import app.dialog.ioScheduler
import app.dialog.myToast

import cn.solrolio.user.R

import com.jude.easyrecyclerview.adapter.BaseViewHolder

import io.reactivex.functions.Consumer

import module.base.BaseApp
import module.base.BaseListActivity
import module.bean.PromoteUserBean
import module.net.exception.ErrorTransformer
import module.net.getApi
import module.widget.LinearItemDecoration

class PromoteUserActivity : BaseListActivity<PromoteUserBean>() {

    /**
     * Read lazily from shared preferences once per activity instance, with an empty default.
     */
    val cityId by lazy { SharedPreferencesUtil.get("promote_city_id", "") }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        setTitle("我的推广用户")
        rvList.addItemDecoration(
            LinearItemDecoration(getColorById(R.color.divider_default))
                .paddingHorizontal(getDimensionById(R.dimen.list_padding))
        )
    }


    @SuppressLint("CheckResult")
    override fun getData(isRefresh: Boolean) {
        // isRefresh is unused, so every call reloads everything. The spinner is stopped after
        // success or failure.
        getApi().getSpreadUsers(BaseApp.getClientType(), cityId)
            .compose(ioScheduler())
            .compose(ErrorTransformer())
            .doAfterTerminate { rvList.setRefreshing(false) }
            .subscribe(Consumer {
                // The list is cleared first, so a null result shows an empty list. stopMore marks
                // the list as complete.
                mListAdapter.clear()
                it?.let { list -> mListAdapter.addAll(list) }
                mListAdapter.stopMore()
                mListAdapter.notifyDataSetChanged()
            }, Consumer {
                // Existing rows are kept. The message is toasted if present, and load-more is
                // paused.
                it.printStackTrace()
                it.message?.myToast()
                mListAdapter.pauseMore()
            })
    }

    override fun onCreateVH(parent: ViewGroup, viewType: Int): BaseViewHolder<PromoteUserBean> {
        return PromoteUserViewHolder(parent)
    }

}
