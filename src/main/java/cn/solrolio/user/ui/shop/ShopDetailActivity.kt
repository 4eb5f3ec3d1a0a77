/*
 * Shows one shop's detail screen. It reads the shop id from the intent, sets up the discount chip
 * list, then asks `loadShopInfo` for the shop. `loadShopInfo` returns the cached `bean` when there
 * is one, otherwise it fetches the shop and caches it. The success callback fills the header,
 * turns the shop's activities and coupons into discount labels, and builds the three pages behind
 * the tabs. A failure shows the error page.
 */
package cn.solrolio.user.ui.shop

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import cn.solrolio.user.R
import cn.solrolio.user.location.LocationManager
import cn.solrolio.user.ui.shop.fragment.GoodsFragment
import cn.solrolio.user.ui.shop.fragment.InfoFragment
import cn.solrolio.user.ui.shop.fragment.RateFragment

import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.beloo.widget.chipslayoutmanager.SpacingItemDecoration
import com.jaeger.library.StatusBarUtil
import com.jude.easyrecyclerview.decoration.SpaceDecoration

import app.common.DistanceFormatter
import app.common.image.ImageLoader
import app.dialog.AppUtils
import app.dialog.formatDouble
import app.dialog.formatMoney
import app.dialog.ioScheduler
import app.dialog.myToast
import app.dialog.rxDialog

import io.reactivex.functions.Consumer

import kotlin.math.min

import kotlinx.android.synthetic.main.activity_shop_detail.*

import module.base.BaseActivity
import module.base.BaseFragment
import module.bean.ShopBean
import module.net.exception.ErrorTransformer
import module.net.getApi
import module.widget.MyPagerAdapter
import module.widget.MyRVAdapter

class ShopDetailActivity : BaseActivity() {
    override fun getContentViewId(): Int {
        return R.layout.activity_shop_detail
    }

    /**
     * Shop id sent to the API; it stays 0 when the intent carries no "key_id" extra.
     */
    var id = 0
    private var bean: ShopBean? = null
    private val tabTexts = listOf("点菜", "评价", "商家")
    /**
     * Pages for the pager, in the same order as `tabTexts`, filled on a successful load.
     */
    private val fragments = mutableListOf<BaseFragment>()
    private lateinit var discountAdapter: MyRVAdapter<String>

    override fun initData(savedInstanceState: Bundle?) {
        title = ""
        id = intent.getIntExtra("key_id", id)

        // Pull the avatar card up by half the avatar height so it overlaps the header
        cvAvatar.run {
            val params = layoutParams as ConstraintLayout.LayoutParams
            params.topMargin -= ivAvatar.layoutParams.height / 2
        }

        discountAdapter = object : MyRVAdapter<String>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyBaseViewHolder<String> {
                return DiscountViewHolder(parent)
            }
        }
        rvListDiscount.run {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            // Chip spacing comes from two decorations, each sized at 5dp converted to pixels.
            addItemDecoration(SpaceDecoration(AppUtils.dp2px(5f)))
            addItemDecoration(SpacingItemDecoration(0, AppUtils.dp2px(5f)))
            // The chips layout lets labels of different widths wrap onto new rows like tags.
            layoutManager = ChipsLayoutManager.newBuilder(mContext).build()
            adapter = discountAdapter
        }

        getData()
    }

    override fun initStatusBar() {
        StatusBarUtil.setTranslucentForImageView(mContext, cvAvatar)
        StatusBarUtil.setTranslucentForImageView(mContext, toolbar)
        StatusBarUtil.setDarkMode(mContext)
    }

    override fun getData() {
        // Failure swaps in the error page; success shows the normal page first and then fills it.
        loadShopInfo(fail = {
            showErrorPage()
        }) {
            showNormalPage()

            tvName.text = it.name
            ImageLoader.load(it.avatar, ivAvatar)
            // Only the first dining image is shown, and only when the list is non-empty.
            if (!it.dining_images.isNullOrEmpty()) {
                ImageLoader.load(it.dining_images[0], ivImage)
            }

            // Straight-line distance between the shop's coordinates and the position currently
            // held by `LocationManager`, passed to `DistanceFormatter` for display.
            val distance = AMapUtils.calculateLineDistance(LatLng(it.lat, it.lon),
                LatLng(LocationManager.getInstance().lat, LocationManager.getInstance().lng))
            // `cook_time / 60` is integer division, so 1500 gives 25 and any remainder is dropped.
            tvInfo.text = "${it.cook_time / 60}分钟 | ${DistanceFormatter.format(distance)}    月销量：${it.month_order}"

            discountAdapter.run {
                // Cleared first so that labels from an earlier fill don't pile up.
                clear()

                val discountBean = it.deduct
                if (discountBean != null && !discountBean.activity.isNullOrEmpty()) {
                    // Lowest store-wide discount, shown once after the loop
                    var minAllDiscount = Int.MAX_VALUE
                    for (activityBean in discountBean.activity!!) {
                        // Types 1, 4 and 6 use their own name, 3 uses its rule text, and 5 and 7
                        // format an amount. Type 2 only updates the running minimum, and any other
                        // type adds nothing.
                        when (activityBean.type) {
                            1 -> add(activityBean.type_name)
                            2 -> minAllDiscount = min(minAllDiscount, activityBean.extra.discount)
                            3 -> {
                                val rule = activityBean.rule
                                // A rule such as "a;b" becomes two separate chips.
                                if (rule.contains(";"))
                                    addAll(rule.split(";"))
                                else
                                    add(rule)
                            }
                            4 -> add(activityBean.type_name)
                            5 -> add("新客立减${activityBean.extra.amount.formatMoney()}")
                            6 -> add(activityBean.type_name)
                            7 -> add("减配送费${activityBean.extra.amount.formatMoney()}")
                        }
                    }
                    // `Int.MAX_VALUE` still here means no type-2 activity was seen. With discounts
                    // 85 and 90 the minimum is 85, and 85 / 10f = 8.5 is formatted before the "折起"
                    // suffix.
                    if (minAllDiscount < Int.MAX_VALUE)
                        add("${(minAllDiscount / 10f).formatDouble()}折起")
                }
                // Coupon titles come after the activity labels and are added even when the
                // activity list is empty.
                if (discountBean != null && !discountBean.cash_coupon.isNullOrEmpty()) {
                    for (item in discountBean.cash_coupon!!) {
                        add(item.title)
                    }
                }

                // The adapter is notified once, after all labels are added.
                notifyDataSetChanged()
            }
            // The chip row is hidden when no label was produced.
            rvListDiscount.visibility = if (discountAdapter.count > 0) View.VISIBLE else View.GONE

            // The goods page gets this activity's "reorder" flag (default false) and "goods_id"
            // (default 0).
            fragments.add(
                GoodsFragment().put("reorder", intent.getBooleanExtra("reorder", false)).put("goods_id", intent.getIntExtra("goods_id", 0))
            )
            fragments.add(RateFragment())
            fragments.add(InfoFragment())
            vpList.adapter = MyPagerAdapter(supportFragmentManager, fragments, tabTexts)
            // With three tabs the limit is 2, so every page stays alive while switching tabs.
            vpList.offscreenPageLimit = tabTexts.size - 1

            // Bound after the pager adapter is set, so the tabs can read the page titles.
            tabs.setViewPager(vpList)
            tabs.setTextSelectColor(getColorById(R.color.colorPrimary))
            tabs.setTextUnselectColor(Color.BLACK)
        }
    }

    // Reuses the already loaded shop, otherwise requests it
    fun loadShopInfo(fail: (() -> Unit)? = null, succeed: (ShopBean) -> Unit) {
        // `let` yields Unit when `bean` is set, so the elvis branch (the request) runs only when
        // nothing is cached. A cached shop reaches `succeed` at once, with no dialog. A fetched
        // shop is stored in `bean` before `succeed` runs.
        bean?.let(succeed) ?: getApi().shopInfo(id).compose(ioScheduler()).compose(ErrorTransformer()).compose(rxDialog(mContext)).subscribe(object : Consumer<ShopBean> {
            override fun accept(t: ShopBean) {
                bean = t
                succeed(t)
            }
        }, ErrorConsumer(fail))
    }

    /**
     * Prints the error, toasts its message only when it has one, then runs the optional `fail`
     * callback.
     */
    private class ErrorConsumer(private val fail: (() -> Unit)?) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            t.printStackTrace()
            t.message?.run { myToast(this) }
            fail?.invoke()
        }
    }

    /**
     * Each chip's layout root is cast straight to `TextView`, so the item layout must be a single
     * `TextView`.
     */
    inner class DiscountViewHolder(parent: ViewGroup) : MyRVAdapter.MyBaseViewHolder<String>(parent, R.layout.item_rv_shop_detail_discount) {
        private val textView = itemView as TextView

        override fun setData(position: Int, bean: String?) {
            textView.text = bean
        }

    }
}
