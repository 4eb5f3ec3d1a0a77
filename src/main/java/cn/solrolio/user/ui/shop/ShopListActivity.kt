/*
 * Shows a paged list of shops near the device's current position, filtered by a link id and a type
 * taken from the launching intent. initData fills linkId and shopType, which getData then sends
 * with the position and the current page. Each successful response clears the adapter on page 1,
 * appends the rows and advances page. Tapping a row opens ShopDetailActivity for that shop's id.
 */
package cn.solrolio.user.ui.shop

import android.os.Bundle
import android.view.ViewGroup
import app.dialog.dp2px
import app.dialog.ioScheduler
import app.dialog.myToast
import cn.solrolio.user.location.LocationManager
import cn.solrolio.user.viewholder.ShopViewHolder
import module.base.BaseListActivity
import module.bean.ShopBean
import module.net.exception.ErrorTransformer
import module.net.getApi
import module.widget.LinearItemDecoration
import org.jetbrains.anko.startActivityForResult

class ShopListActivity : BaseListActivity<ShopBean>() {
    override fun getData(isRefresh: Boolean) {
        getApi().shopListHome(
            LocationManager.getInstance().lat,
            LocationManager.getInstance().lng,
            page,
            mutableMapOf(Pair("link_id", linkId), Pair("type", shopType))
        )
            .compose(ioScheduler())
            .compose(ErrorTransformer())
            .doFinally { rvList.setRefreshing(false) }
            .subscribe({
                if (page == 1) {
                    mListAdapter.clear()
                }
                if (it != null) {
                    mListAdapter.addAll(it)
                }
                // A page with fewer than 10 rows is taken as the last one, so the adapter stops
                // loading more; for example, 7 rows on page 3 ends paging.
                if (it.size < 10) {
                    mListAdapter.stopMore()
                }
                page++//页数
                mListAdapter.notifyDataSetChanged()
            }, {
                it.printStackTrace()
                it.message?.myToast()
                // On failure, page is not advanced, so the next load-more request asks for the
                // same page again.
                mListAdapter.pauseMore()
            })
    }

    private var linkId: String = ""

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        title = intent.getStringExtra("nickname")
        // The !! makes the screen throw at start if the intent has no key_id; the same holds for
        // type on the next line.
        linkId = intent.getStringExtra("key_id")!!
        shopType = intent.getStringExtra("type")!!
        rvList.addItemDecoration(LinearItemDecoration().lineWidth(5f.dp2px()).showStart(true))
    }

    override fun onCreateVH(parent: ViewGroup, viewType: Int): ShopViewHolder {

        return object : ShopViewHolder(parent) {
            override fun itemClick() {
                startActivityForResult<ShopDetailActivity>(40, "key_id" to mListAdapter.getItem(getDataPosition()).id)
            }
        }
    }

    private var shopType: String = ""
}
