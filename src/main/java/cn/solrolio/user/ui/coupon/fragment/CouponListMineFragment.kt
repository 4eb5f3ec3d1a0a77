/*
 * Lists the user's coupons page by page. getData asks couponList for the current page. On page 1
 * it clears the adapter and adds the cash-coupon title and rows, then the shop-coupon title. It
 * then appends the shop coupons of every page. An ItemType with type 0 gets the title holder, and
 * any other type gets the coupon holder, which tells 102 apart from the rest. The coupon event
 * starts a refresh that runs the same path from page 1.
 */
package cn.solrolio.user.ui.coupon.fragment

import android.view.ViewGroup
import android.widget.TextView

import cn.solrolio.user.R

import com.jude.easyrecyclerview.adapter.BaseViewHolder

import io.reactivex.functions.Action

import app.common.TimeUtil
import app.dialog.formatDouble
import app.dialog.ioScheduler
import app.dialog.myToast
import app.viewholder.ItemType

import module.base.BaseListFragment
import module.bean.CouponListBean
import module.net.exception.ErrorTransformer
import module.net.getApi

/**
 * 我的卡券: cash coupons (type 103) and shop coupons (type 102) under their titles (type 0).
 */
class CouponListMineFragment : BaseListFragment<ItemType>() {

    override fun getData(isRefresh: Boolean) {
        // Nothing is requested until isInit is set.
        if (!isInit) {
            return
        }
        if (isRefresh) {
            // A refresh restarts at page 1, which is the branch that clears the list and puts the
            // titles back.
            page = 1
        }
        getApi().couponList(1, page)
                .compose(ioScheduler())
                .compose(ErrorTransformer())
                .doFinally(Action { rvList.setRefreshing(false) })
                .subscribe({
                    // Titles and cash coupons come with the first page only.
                    if (page == 1) {
                        mListAdapter.clear()
                        // An empty or missing cash list adds neither its title nor any rows.
                        it?.cash_coupon_list?.takeIf { list -> list.isNotEmpty() }?.let { list ->
                            mListAdapter.add(ItemType(0, "代金券"))
                            list.forEach { bean -> mListAdapter.add(ItemType(103, bean)) }
                        }
                        // The shop-coupon title is added only when this first page has shop
                        // coupons; later pages append under it.
                        if (!it?.coupon_list.isNullOrEmpty()) {
                            mListAdapter.add(ItemType(0, "优惠券"))
                        }
                    }
                    it?.coupon_list?.forEach { bean -> mListAdapter.add(ItemType(102, bean)) }
                    // Fewer than 10 shop coupons marks the last page, e.g. 7 rows stops loading
                    // more; cash coupons do not count toward this.
                    if ((it?.coupon_list?.size ?: 0) < 10) {
                        mListAdapter.stopMore()
                    }
                    // The page advances only after a success.
                    page += 1
                    mListAdapter.notifyDataSetChanged()
                }, {
                    it.printStackTrace()
                    it.message?.let { msg -> myToast(msg) }
                    // The page counter stays as it was here, so the next load asks for the same
                    // page again.
                    mListAdapter.pauseMore()
                })
    }

    override fun useEventBus() = true

    /** A coupon claimed in the coupon center shows up here. */
    override fun onMsgReceived(msg: String) {
        if (msg == "event_bus_coupon" && isInit) {
            // Only the coupon event reloads this list, and only once the fragment is set up.
            rvList.setRefreshing(true, true)
        }
    }

    override fun onCreateVH(parent: ViewGroup, viewType: Int): BaseViewHolder<ItemType> {
        // Type 0 uses the title layout; 102 and 103 share the coupon layout.
        return if (viewType == 0) TitleViewHolder(parent) else ListViewHolder(parent)
    }

    inner class TitleViewHolder(group: ViewGroup) : BaseViewHolder<ItemType>(group, R.layout.item_rv_choose_discount_list_title) {
        override fun setData(data: ItemType) {
            (itemView as TextView).text = data.data.toString()
        }
    }

    inner class ListViewHolder(group: ViewGroup) : BaseViewHolder<ItemType>(group, R.layout.item_rv_coupon_list_mine) {
        private val tvDiscount: TextView = itemView.findViewById(R.id.tvDiscount)
        private val tvDiscountKey: TextView = itemView.findViewById(R.id.tvDiscountKey)
        private val tvName: TextView = itemView.findViewById(R.id.tvName)
        private val tvType: TextView = itemView.findViewById(R.id.tvType)
        private val tvTime: TextView = itemView.findViewById(R.id.tvTime)

        override fun setData(data: ItemType) {
            if (data.type == 102) {
                // Shop coupon: face value in 元, the spend threshold from min_amount, and the
                // expiry in seconds.
                val b = data.data as CouponListBean.CouponBean
                tvDiscount.text = formatDouble(b.denomination) + "元"
                tvDiscountKey.text = "满${formatDouble(b.min_amount)}减"
                tvName.text = b.shop_info?.name
                tvType.text = "优惠券"
                // expire_at is multiplied by 1000 because TimeUtil formats epoch milliseconds.
                tvTime.text = "${TimeUtil.formatDate("yyyy-MM-dd", b.expire_at * 1000L)} 过期"
            } else {
                val b = data.data as CouponListBean.CashCouponCenterBean
                tvDiscount.text = b.title
                // The 折 rate is (100 - discount_percent) / 10, e.g. 15 gives 8.5 and shows "8.5折";
                // 0 gives "10折", because formatDouble drops the ".0".
                tvDiscountKey.text = "${formatDouble((100 - b.discount_percent) / 10f)}折"
                // The balance is face value minus the used amount, e.g. 50 and 12.5 show
                // "余额：￥37.5".
                tvName.text = "余额：￥${formatDouble(b.denomination - b.used_amount)}"
                tvType.text = "多商家可用"
                tvTime.text = "${TimeUtil.formatDate("yyyy-MM-dd", b.end_at * 1000L)} 过期"
            }
        }
    }
}
