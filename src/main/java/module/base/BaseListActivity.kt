/*
 * Abstract activity that sets up a paged list screen. initData finds rvList, builds a
 * RecyclerArrayAdapter whose view holders and view types come from subclass hooks, and links
 * pull-to-refresh and load-more to the abstract getData. Refresh calls getData(true) and the
 * load-more footer calls getData(false). The hasRefresh, hasNoMore and autoRefresh hooks switch
 * refresh, the no-more footer and the first refresh on or off.
 */
package module.base

import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.viewholder.ItemType
import com.jude.easyrecyclerview.EasyRecyclerView
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.xiaoqs.basic.R

abstract class BaseListActivity<M> : BaseActivity() {

    protected lateinit var mListAdapter: RecyclerArrayAdapter<M>
    protected lateinit var rvList: EasyRecyclerView
    /**
     * Starts at 1 and is never changed in this class, so subclasses must advance or reset it.
     */
    protected var page: Int = 1
    var isInit: Boolean = false

    override fun getContentViewId(): Int {
        return R.layout.common_toolbar_list
    }

    abstract fun onCreateVH(parent: ViewGroup, viewType: Int): BaseViewHolder<M>

    /**
     * Items implementing ItemType give their own type; any other item maps to view type 0.
     */
    open fun getViewTypeCustom(position: Int): Int {
        val item = mListAdapter.getItem(position)
        return if (item is ItemType) {
            item.type
        } else {
            0
        }
    }

    protected open fun hasRefresh(): Boolean {
        return true
    }

    protected open fun hasNoMore(): Boolean {
        return true
    }

    protected open fun autoRefresh(): Boolean {
        return true
    }

    abstract fun getData(isRefresh: Boolean)

    override fun initData(savedInstanceState: Bundle?) {
        rvList = findViewById(R.id.rvList)
        val adapter = object : RecyclerArrayAdapter<M>(mContext) {
            override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<M> {
                return onCreateVH(parent, viewType)
            }

            override fun getViewType(position: Int): Int {
                return getViewTypeCustom(position)
            }
        }
        // getData(false) runs as soon as the load-more footer is shown, so scrolling to the end
        // asks for more without a tap.
        adapter.setMore(R.layout.item_easyrecyclerview_load_more, object : RecyclerArrayAdapter.OnMoreListener {
            override fun onMoreShow() {
                getData(false)
            }

            override fun onMoreClick() {

            }
        })
        if (hasNoMore()) {
            adapter.setNoMore(R.layout.item_easyrecyclerview_no_more)
        }
        adapter.setError(R.layout.item_easyrecyclerview_error, object : RecyclerArrayAdapter.OnErrorListener {
            override fun onErrorShow() {

            }

            override fun onErrorClick() {
                // Tapping the error footer retries loading more.
                adapter.resumeMore()
            }
        })
        adapter.setNotifyOnChange(false)
        mListAdapter = adapter
        rvList.setLayoutManager(LinearLayoutManager(mContext))
        rvList.setAdapter(mListAdapter)
        if (hasRefresh()) {
            rvList.setRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    getData(true)
                }
            })
            if (autoRefresh()) {
                // The second true also fires the refresh listener, so the first data load runs
                // through getData(true) without a pull.
                rvList.setRefreshing(true, true)
            }
        }
        // Set last, so it is true only once the adapter and listeners are in place.
        isInit = true
    }
}
