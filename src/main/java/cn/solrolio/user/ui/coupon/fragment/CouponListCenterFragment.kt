/*
 * Shows a paged list of claimable coupons, split into cash coupons and shop coupons under title
 * rows, and lets the user claim one. getData loads a page from the API and appends rows tagged
 * with a view type: 0 for a title, 101 for a cash coupon and 102 for a shop coupon. onCreateVH
 * turns type 0 into a TitleViewHolder and every other type into a ListViewHolder, which fills its
 * views according to the type. Claiming a coupon calls the matching API, then sets the list
 * refreshing again and posts an EventBus string so other subscribers can react.
 */
package cn.solrolio.user.ui.coupon.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import butterknife.OnClick

import cn.solrolio.user.R
import cn.solrolio.user.location.LocationManager

import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import com.jude.easyrecyclerview.adapter.BaseViewHolder

import io.reactivex.functions.Action

import module.base.BaseListFragment
import module.bean.CouponCenterListBean
import app.viewholder.ItemType
import app.dialog.dp2px
import app.dialog.formatDouble
import app.dialog.ioScheduler
import app.dialog.myToast
import app.dialog.rxDialog
import module.net.exception.ErrorTransformer
import module.net.getApi
import app.common.DecimalFormatter
import module.widget.LinearItemDecoration

import org.greenrobot.eventbus.EventBus

class CouponListCenterFragment : BaseListFragment<ItemType>() {

    /**
     * Does nothing until the base fragment reports isInit. A refresh resets paging to page 1, and
     * doFinally stops the refresh spinner whether the request succeeds or fails.
     */
    override fun getData(isRefresh: Boolean) {
        if (!isInit) {
            return
        }
        if (isRefresh) {
            page = 1
        }
        getApi().couponCenterList(page)
                .compose(ioScheduler())
                .compose(ErrorTransformer())
                .doFinally(Action { rvList.setRefreshing(false) })
                .subscribe({

                    // The adapter is cleared only for the first page, so later pages are appended
                    // below the rows already shown.
                    if (page == 1) {
                        mListAdapter.clear()
                    }

                    if (it != null) {
                        var cashCouponList = it.cash_coupon_list
                        if (cashCouponList != null && cashCouponList.isNotEmpty()) {
                            // A title row of type 0 is added ahead of the cash coupon rows
                            // whenever this response's cash list is non-empty.
                            mListAdapter.add(ItemType(0, "代金券"))
                            for (bean in it.cash_coupon_list) {
                                mListAdapter.add(ItemType(101, bean))
                            }
                        }
                    }

                    if (it != null) {
                        var activityList = it.activity_list
                        if (activityList != null && activityList.isNotEmpty()) {
                            // The shop coupon title is added only on page 1, so the rows of later
                            // pages continue under the first title.
                            if (page == 1) {
                                mListAdapter.add(ItemType(0, "优惠券"))
                            }
                            for (bean in it.activity_list) {
                                mListAdapter.add(ItemType(102, bean))
                            }
                        }
                    }

                    // Only the shop coupon count decides whether more pages exist, and a null
                    // response counts as 0. For example, 7 shop coupons is below 10, so load-more
                    // stops.
                    val size = it?.activity_list?.size ?: 0
                    if (size < 10) {
                        mListAdapter.stopMore()
                    }
                    // The page advances after every successful load, including the last one.
                    page += 1
                    mListAdapter.notifyDataSetChanged()

                }, {
                    it.printStackTrace()
                    it.message?.let { msg -> myToast(msg) }
                    // Load-more is paused and page is not advanced, so the next attempt requests
                    // the same page again.
                    mListAdapter.pauseMore()
                })
    }

    /**
     * Sets the page background and a 10dp gap between rows. showStart(true) also puts a gap above
     * the first row.
     */
    override fun initDataLazy(view: View?, savedInstanceState: Bundle?) {
        super.initDataLazy(view, savedInstanceState)
        rvList.setBackgroundColor(getColorById(R.color.page_default))
        rvList.addItemDecoration(LinearItemDecoration()
                .lineWidth(dp2px(10f))
                .showStart(true)
        )
    }

    /**
     * Only viewType 0 becomes a title, so types 101 and 102 both use ListViewHolder.
     */
    override fun onCreateVH(parent: ViewGroup, viewType: Int): BaseViewHolder<ItemType> {
        return when (viewType) {
            0 -> TitleViewHolder(parent)
            else -> ListViewHolder(parent)
        }
    }

    inner class TitleViewHolder(viewGroup: ViewGroup) :
            BaseViewHolder<ItemType>(viewGroup, R.layout.item_rv_choose_discount_list_title) {

        /**
         * The cast assumes the root view of the title layout is a TextView.
         */
        private val titleView = itemView as TextView

        override fun setData(data: ItemType) {
            // 代金券、优惠券 标题类型
            titleView.text = data.data.toString()
        }
    }

    inner class ListViewHolder(viewGroup: ViewGroup) :
            BaseViewHolder<ItemType>(viewGroup, R.layout.item_rv_coupon_list_center) {

        private val courierTypeView: TextView = itemView.findViewById(R.id.tvCourierType)
        private val shopNameView: TextView = itemView.findViewById(R.id.tvShopName)
        private val areaView: TextView = itemView.findViewById(R.id.tvArea)
        private val discountView: TextView = itemView.findViewById(R.id.tvDiscount)
        private val conditionView: TextView = itemView.findViewById(R.id.tvCondition)
        private val takenView: TextView = itemView.findViewById(R.id.tvTaken)
        private val progressView: ProgressBar = itemView.findViewById(R.id.pbTaken)
        private val takeButton: TextView = itemView.findViewById(R.id.btnTake)

        init {
            // Views are looked up by hand, and the @OnClick handler on btnTake is wired here.
            takeButton.setOnClickListener { onClick(it) }
        }

        /**
         * Rows of type 101 read a CashCouponCenterBean and rows of type 102 read a
         * CouponCenterBean. Any other type leaves the recycled views unchanged.
         */
        override fun setData(data: ItemType) {
            if (data.type == 101) {
                val bean = data.data as CouponCenterListBean.CashCouponCenterBean
                courierTypeView.text = "外卖"
                shopNameView.text = bean.title
                areaView.text = bean.region_name
                discountView.text = bean.denomination.formatDouble()
                // Converts the percentage off into a 折 value. For example, discount_percent 20
                // gives (100 - 20) / 10 = 8, which is shown before 折.
                conditionView.text = (((100f - bean.discount_percent) / 10).formatDouble()) + "折"
                // A create_num of 0 is shown as unlimited with a full bar, which also avoids
                // dividing by zero below.
                if (bean.create_num == 0) {
                    takenView.text = "无限制"
                    progressView.progress = 100
                } else {
                    // Integer division truncates the percentage. For example, 1 sent of 300
                    // created gives 100 / 300 = 0, which is raised to 1 so that any claimed coupon
                    // shows a visible share.
                    var p = bean.send_num * 100 / bean.create_num
                    if (bean.send_num > 0) {
                        p = Math.max(p, 1)
                    }
                    takenView.text = "已领取$p%"
                    progressView.progress = p
                }
                // A coupon that is already claimed gets a disabled button, a grey background and
                // claimed text. Otherwise the button is enabled with an orange background.
                takeButton.isEnabled = bean.isIs_get.not()
                takeButton.setBackgroundResource(
                    if (bean.isIs_get) R.drawable.shape_rect_r12dp_solid_999999
                    else R.drawable.shape_rect_r12dp_solid_ff8151
                )
                takeButton.text = if (bean.isIs_get) "已领取" else "立即领取"
            } else if (data.type == 102) {
                val bean = data.data as CouponCenterListBean.CouponCenterBean
                courierTypeView.text = "外卖"
                shopNameView.text = bean.shop_info.name
                // AMapUtils.calculateLineDistance returns metres between the shop and the location
                // held by LocationManager. Dividing by 1000 gives kilometres, formatted to two
                // decimals.
                areaView.text = bean.shop_info.region_name + " " +
                        DecimalFormatter.format(AMapUtils.calculateLineDistance(
                            LatLng(bean.shop_info.lat, bean.shop_info.lon),
                            LatLng(LocationManager.getInstance().lat, LocationManager.getInstance().lng)
                        ) / 1000f, 2) + "km"

                val extra = bean.extra
                discountView.text = extra.denomination.formatDouble()
                // Shop coupons show a minimum-spend condition instead of the discount ratio used
                // for cash coupons.
                conditionView.text = "满${extra.min_amount.formatDouble()}元可用"
                if (extra.create_num == 0) {
                    takenView.text = "无限制"
                    progressView.progress = 100
                } else {
                    // Same share calculation as for cash coupons, using the counts in extra.
                    var p = extra.send_num * 100 / extra.create_num
                    if (extra.send_num > 0) {
                        p = Math.max(p, 1)
                    }
                    takenView.text = "已领取$p%"
                    progressView.progress = p
                }
                takeButton.isEnabled = bean.isIs_get.not()
                takeButton.setBackgroundResource(if (bean.isIs_get) R.drawable.shape_rect_r12dp_solid_999999 else R.drawable.shape_rect_r12dp_solid_ff8151)
                takeButton.text = if (bean.isIs_get) "已领取" else "立即领取"
            }

        }

        @OnClick(R.id.btnTake)
        fun onClick(view: View) {
            // dataPosition is read at click time, so the item is the one currently bound to this
            // holder.
            val item = mListAdapter.getItem(dataPosition)
            if (view.id == R.id.btnTake) {
                if (item.type == 101) {
                    val coupon = item.data as CouponCenterListBean.CashCouponCenterBean
                    val id = coupon.id
                    // rxDialog shows a progress dialog while the request runs. On success the list
                    // is set refreshing again so the claimed state is reloaded, a toast is shown
                    // and the string event is posted. Errors only show their message.
                    getApi().couponCashAdd(id)
                            .compose(ioScheduler())
                            .compose(ErrorTransformer())
                            .compose(rxDialog(mContext))
                            .subscribe({
                                // 领取刷新
                                rvList.setRefreshing(true, true)
                                myToast("已领取")
                                EventBus.getDefault().post("event_bus_coupon")
                            }, {
                                it.printStackTrace()
                                it.message?.let { msg -> myToast(msg) }
                            })

                } else if (item.type == 102) {
                    val coupon = item.data as CouponCenterListBean.CouponCenterBean
                    val id = coupon.id

                    // Shop coupons take the same path through couponAdd instead of couponCashAdd.
                    getApi().couponAdd(id)
                            .compose(ioScheduler())
                            .compose(ErrorTransformer())
                            .compose(rxDialog(mContext))
                            .subscribe({
                                // 领取刷新
                                rvList.setRefreshing(true, true)
                                myToast("已领取")
                                EventBus.getDefault().post("event_bus_coupon")
                            }, {
                                it.printStackTrace()
                                it.message?.let { msg -> myToast(msg) }
                            })
                }
            }
        }
    }
}
