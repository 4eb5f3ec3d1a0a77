/*
 * Home screen with nearby shops. initData wires the search and scan buttons, the banner and a
 * four-column nav grid. initDataLazy then locates the user, and the callback runs
 * onLocationChanged, which shows the address and starts a refresh. On a refresh, getData reloads
 * banners and navs from home and pages the shops from the current lat and lng. Returning from the
 * address picker with OK takes the same onLocationChanged path.
 */
package cn.solrolio.user.ui.main.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import app.common.image.ImageLoader
import app.dialog.ErrorLogger
import app.dialog.ioScheduler
import app.dialog.myToast
import cn.solrolio.user.R
import cn.solrolio.user.location.LocationManager
import cn.solrolio.user.ui.address.ChooseAddressActivity
import cn.solrolio.user.ui.main.ScanActivity
import cn.solrolio.user.ui.main.SearchActivity
import cn.solrolio.user.ui.shop.ShopDetailActivity
import cn.solrolio.user.ui.shop.ShopListActivity
import cn.solrolio.user.viewholder.ShopViewHolder
import com.bigkoo.convenientbanner.ConvenientBanner
import kotlinx.android.synthetic.main.fragment_home.*
import module.base.BaseListFragment
import module.bean.HomeBean
import module.bean.ShopBean
import module.net.exception.ErrorTransformer
import module.net.getApi
import module.widget.BannerHolder
import module.widget.MyRVAdapter
import org.jetbrains.anko.support.v4.startActivity
import org.jetbrains.anko.support.v4.startActivityForResult

/**
 * 首页: the address bar, search and scan entries, banners, category navs and the nearby shops.
 */
class HomeFragment : BaseListFragment<ShopBean>() {

    /**
     * Draws each ad's picture; it is attached to the banner view in initData.
     */
    private val bannerHolder = object : BannerHolder<HomeBean.AdsBean>() {
        override fun onBindViewHolder(imageView: ImageView, data: HomeBean.AdsBean?) {
            ImageLoader.load(data?.picture, imageView)
        }
    }
    /**
     * Assigned in initData; the refresh branch of getData uses it, so initData has to run first.
     */
    private lateinit var navAdapter: MyRVAdapter<HomeBean.NavsBean>

    override fun getContentViewId(): Int {
        return R.layout.fragment_home
    }

    override fun autoRefresh(): Boolean {
        // No refresh on creation, because the shops need a location; the first refresh comes from
        // onLocationChanged.
        return false
    }

    override fun initData(view: View?, savedInstanceState: Bundle?) {
        super.initData(view, savedInstanceState)
        // Both buttons route to onClick, which picks the screen by view id.
        listOf(btnSearch, btnScan).forEach { it.setOnClickListener(::onClick) }
        @Suppress("UNCHECKED_CAST")
        bannerHolder.setView(banner as ConvenientBanner<HomeBean.AdsBean>)
        navAdapter = object : MyRVAdapter<HomeBean.NavsBean>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = NavViewHolder(parent)
        }
        // Four navs per row.
        rvListNav.layoutManager = GridLayoutManager(mContext, 4)
        rvListNav.adapter = navAdapter
    }

    override fun initDataLazy(view: View?, savedInstanceState: Bundle?) {
        super.initDataLazy(view, savedInstanceState)
        // The lambda runs onLocationChanged, which is what first fills the address and the shop
        // list.
        LocationManager.getInstance().locateIfNeed { onLocationChanged() }
    }

    // The shops are listed by distance from the current location, so a new place reloads them.
    private fun onLocationChanged() {
        tvAddress.text = LocationManager.getInstance().address
        rvList.setRefreshing(true, true)
    }

    override fun getData(isRefresh: Boolean) {
        if (isRefresh) {
            // A refresh restarts the shops at page 1 and also reloads banners and navs, which
            // load-more pages skip.
            page = 1
            getApi().home()
                .compose(ioScheduler())
                .compose(ErrorTransformer())
                .subscribe({
                    bannerHolder.setData(it.ads)
                    // The navs are replaced, not appended: the adapter is cleared, refilled when
                    // navs is present, then redrawn.
                    navAdapter.clear()
                    it.navs?.let { navs -> navAdapter.addAll(navs) }
                    navAdapter.notifyDataSetChanged()
                }, ErrorLogger)
        }
        // lat and lng are read when each page is requested, so a changed location applies to the
        // next request; no extra parameters are sent.
        getApi().shopListHome(LocationManager.getInstance().lat, LocationManager.getInstance().lng, page, mapOf())
            .compose(ioScheduler())
            .compose(ErrorTransformer())
            .doFinally { rvList.setRefreshing(false) }
            .subscribe({
                if (page == 1) {
                    // Page 1 replaces the shown shops; later pages append to them.
                    mListAdapter.clear()
                }
                mListAdapter.addAll(it)
                // A page of fewer than 10 shops ends load-more, e.g. 4 shops on page 2 means no
                // page 3 is requested.
                if (it.size < 10) {
                    mListAdapter.stopMore()
                }
                // Incremented only on success, so after an error the same page is asked for again.
                page++
                mListAdapter.notifyDataSetChanged()
            }, {
                it.printStackTrace()
                it.message?.myToast()
                mListAdapter.pauseMore()
            })
    }

    override fun onCreateVH(parent: ViewGroup, viewType: Int): ShopViewHolder {
        return object : ShopViewHolder(parent) {
            override fun itemClick() {
                // The clicked shop's id goes to the detail screen under key_id.
                startActivity<ShopDetailActivity>("key_id" to mListAdapter.getItem(getDataPosition()).id)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 10 matches the address picker started in onClick; only an OK result reloads, and a
        // cancel keeps the current list and address.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            onLocationChanged()
        }
    }

    fun onClick(view: View) {
        when (view.id) {
            R.id.tvAddress -> startActivityForResult<ChooseAddressActivity>(10)
            R.id.btnSearch -> startActivity<SearchActivity>()
            R.id.btnScan -> startActivity<ScanActivity>()
        }
    }

    inner class NavViewHolder(parent: ViewGroup) : MyRVAdapter.MyBaseViewHolder<HomeBean.NavsBean>(parent, R.layout.item_rv_home_nav) {
        private val ivIcon: ImageView = itemView.findViewById(R.id.ivIcon)
        private val tvName: TextView = itemView.findViewById(R.id.tvName)

        override fun setData(position: Int, data: HomeBean.NavsBean) {
            ImageLoader.load(data.icon, ivIcon)
            tvName.text = data.title
        }

        override fun onItemClick(position: Int) {
            val nav = navAdapter.getItem(position)
            // The nav's title, link_id and type go to the shop list under nickname, key_id and
            // type.
            startActivity<ShopListActivity>("nickname" to nav.title, "key_id" to nav.link_id, "type" to nav.type)
        }
    }
}
