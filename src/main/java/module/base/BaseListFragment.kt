/*
 * Shows a paged list of items of type M in an EasyRecyclerView, with pull-to-refresh and a
 * load-more footer. Subclasses load data in getData and build rows in onCreateVH: the footer calls
 * getData(false) and a refresh calls getData(true). The adapter is built once, either in initData
 * or in initDataLazy as initLazy decides, and isInit turns true only after that.
 */
package module.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.viewholder.ItemType
import com.jude.easyrecyclerview.EasyRecyclerView
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.xiaoqs.basic.R

abstract class BaseListFragment<M> : BaseFragment() {
    lateinit var mListAdapter: RecyclerArrayAdapter<M>
    protected lateinit var rvList: EasyRecyclerView
    /**
     * The code here never reads or changes page.
     */
    var page = 1
    /**
     * Until this is true, mListAdapter is an unset lateinit, and reading it throws.
     */
    var isInit = false

    abstract fun getData(isRefresh: Boolean)
    abstract fun onCreateVH(parent: ViewGroup, viewType: Int): BaseViewHolder<M>

    override fun getContentViewId(): Int {
        return R.layout.easyrecyclerview_default
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The layout from getContentViewId must contain rvList. The !! throws if the parent
        // returns no view.
        rvList = view!!.findViewById(R.id.rvList)
        return view
    }

    override fun initData(view: View?, savedInstanceState: Bundle?) {
        super.initData(view, savedInstanceState)
        // This check and the one in initDataLazy are opposites, so for a given initLazy value only
        // one of the two hooks builds the adapter.
        if (!initLazy()) {
            initDataLocal()
        }
    }

    override fun initDataLazy(view: View?, savedInstanceState: Bundle?) {
        super.initDataLazy(view, savedInstanceState)
        if (initLazy()) {
            initDataLocal()
        }
    }

    private fun initDataLocal() {
        mListAdapter = object : RecyclerArrayAdapter<M>(mContext) {
            override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<M> {
                return onCreateVH(parent, viewType)
            }

            override fun getViewType(position: Int): Int {
                return getViewTypeCustom(position)
            }
        }.apply {
            // When the load-more footer comes into view, the next page is requested. Clicking the
            // footer does nothing.
            setMore(R.layout.item_easyrecyclerview_load_more, object : RecyclerArrayAdapter.OnMoreListener {
                override fun onMoreShow() {
                    getData(false)
                }

                override fun onMoreClick() {
                }
            })
            if (hasNoMore()) {
                setNoMore(R.layout.item_easyrecyclerview_no_more)
            }
            setError(R.layout.item_easyrecyclerview_error, object : RecyclerArrayAdapter.OnErrorListener {
                override fun onErrorShow() {
                }

                override fun onErrorClick() {
                    // Tapping the error footer calls resumeMore so loading more can continue.
                    resumeMore()
                }
            })
            // Changes to the adapter's data no longer refresh the list by themselves, so callers
            // must notify the adapter after they change it.
            setNotifyOnChange(false)
        }
        rvList.setLayoutManager(LinearLayoutManager(mContext))
        rvList.setAdapter(mListAdapter)
        if (hasRefresh()) {
            rvList.setRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    getData(true)
                }
            })
            if (autoRefresh()) {
                // The second true also fires the refresh listener, so the first getData(true)
                // starts with no user gesture.
                rvList.setRefreshing(true, true)
            }
        }
        isInit = true
    }

    open fun initLazy(): Boolean {
        return true
    }

    open fun hasRefresh(): Boolean {
        return true
    }

    open fun autoRefresh(): Boolean {
        return true
    }

    open fun hasNoMore(): Boolean {
        return true
    }

    open fun getViewTypeCustom(position: Int): Int {
        // An item whose ItemType type is 2 gives view type 2. Any item that is not an ItemType
        // gives 0.
        val item = mListAdapter.getItem(position)
        if (item is ItemType) {
            return item.type
        }
        return 0
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
