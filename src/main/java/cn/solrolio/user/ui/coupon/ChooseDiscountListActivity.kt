/*
 * Shows a one-page list of discounts that arrives as a JSON "bean" extra, grouped under section
 * titles, and hands the one the user taps back to the calling screen. initData calls getData once;
 * getData fills the adapter with a title row (type 0) before each non-empty group, in the order
 * cash coupons (103), shop activities (101), coupons (102). onCreateVH gives title rows a
 * TitleViewHolder and all other rows a ListViewHolder. ListViewHolder fills its views according to
 * the row type and reads a "nickname" extra. When a row is tapped, it returns that entry's id
 * under a type-specific key with RESULT_OK and closes.
 */
package cn.solrolio.user.ui.coupon

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.solrolio.user.R
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import app.common.SpanUtil
import app.common.TimeUtil
import app.dialog.AppUtils
import app.dialog.formatDouble
import app.dialog.formatMoney
import app.viewholder.ItemType
import module.base.BaseListActivity
import module.bean.DiscountBean
import module.widget.LinearItemDecoration

class ChooseDiscountListActivity : BaseListActivity<ItemType>() {
    // Item types: 0 section title, 101 shop activity, 102 coupon, 103 cash coupon
    override fun getData(isRefresh: Boolean) {
        // Clearing first means a repeated call rebuilds the list rather than appending duplicate
        // sections.
        mListAdapter.clear()
        // If parsing yields null, no rows are added, but stopMore and notifyDataSetChanged below
        // still run, so the list shows empty.
        JSON.parseObject(intent.getStringExtra("bean"), object : TypeReference<DiscountBean>() {
        })?.let { bean ->
            bean.cash_coupon?.let { it ->
                if (it.isNotEmpty()) {
                    // A null or empty group adds neither its title nor any rows, so a title never
                    // appears without entries under it.
                    mListAdapter.add(ItemType(0, "代金券"))
                    bean.cash_coupon.forEach { mListAdapter.add(ItemType(103, it)) }
                }
            }
            bean.activity?.let { it ->
                if (it.isNotEmpty()) {
                    mListAdapter.add(ItemType(0, "商家活动"))
                    bean.activity.forEach { mListAdapter.add(ItemType(101, it)) }
                }
            }
            bean.coupon?.let { it ->
                if (it.isNotEmpty()) {
                    mListAdapter.add(ItemType(0, "优惠券"))
                    bean.coupon.forEach { mListAdapter.add(ItemType(102, it)) }
                }
            }
        }
        // All data comes from the intent, so load-more is stopped straight away and no further
        // page is ever requested.
        mListAdapter.stopMore()
        mListAdapter.notifyDataSetChanged()
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        setTitle("选择优惠")
        rvList.setBackgroundColor(Color.WHITE)
        // Spacing between rows comes from the list_padding dimension.
        rvList.addItemDecoration(LinearItemDecoration().lineWidth(getDimensionById(R.dimen.list_padding)))
        getData(true)
    }

    /**
     * Pull-to-refresh is off because the list is built once from the intent extra.
     */
    override fun hasRefresh(): Boolean {
        return false
    }

    override fun hasNoMore(): Boolean {
        return false
    }

    override fun onCreateVH(parent: ViewGroup, viewType: Int): BaseViewHolder<ItemType> {
        // Type 0 is the only type that gets the title layout; types 101, 102 and 103 share one row
        // layout.
        if (viewType == 0) {
            return TitleViewHolder(parent)
        }
        return ListViewHolder(parent)
    }

    inner class TitleViewHolder(group: ViewGroup) : BaseViewHolder<ItemType>(group, R.layout.item_rv_choose_discount_list_title) {
        /**
         * The title layout's root view must itself be a TextView, or this cast throws when the
         * holder is created.
         */
        private val titleView: TextView = itemView as TextView
        override fun setData(data: ItemType) {
            titleView.text = data.data.toString()
        }
    }

    inner class ListViewHolder(group: ViewGroup) : BaseViewHolder<ItemType>(group, R.layout.item_rv_coupon_list_mine) {
        private val tvDiscount: TextView = itemView.findViewById(R.id.tvDiscount)
        private val tvDiscountKey: TextView = itemView.findViewById(R.id.tvDiscountKey)
        private val tvName: TextView = itemView.findViewById(R.id.tvName)
        private val tvType: TextView = itemView.findViewById(R.id.tvType)
        private val tvTime: TextView = itemView.findViewById(R.id.tvTime)
        override fun setData(data: ItemType) {
            // Holders are recycled across row types, so these defaults are set again on each bind:
            // 101 hides tvDiscountKey, 102 sets tvDiscount to 24sp and 103 sets tvName to 20sp,
            // and without this reset a reused view would keep those changes.
            tvDiscount.textSize = 15f
            tvDiscountKey.visibility = View.VISIBLE
            tvName.textSize = 15f
            when (data.type) {
                101 -> {
                    val b = data.data as DiscountBean.ActivityBean
                    tvDiscount.text = b.type_name
                    tvDiscountKey.visibility = View.GONE
                    when (b.type) {
                        1 -> {
                            tvType.text = "满${formatDouble(b.extra.satisfy_amount)}返券${formatMoney(b.extra.denomination)}"
                        }
                        2 -> {
                            // The stored discount is divided by 10 for display; for example, 85 is
                            // shown as 8.5.
                            tvType.text = "部分商品${formatDouble(b.extra.discount / 10f)}折"
                        }
                        3 -> {
                            tvType.text = b.rule
                        }
                        4 -> {
                            tvType.text = "满${formatDouble(b.extra.satisfy_amount)}得：${b.extra.present}"
                        }
                        5 -> {
                            tvType.text = "立减${formatMoney(b.extra.amount)}"
                        }
                        7 -> {
                            tvType.text = "减配送费${formatMoney(b.extra.amount)}"
                        }
                    }
                    tvName.text = intent.getStringExtra("nickname")
                    // start_at and end_at are multiplied by 1000, treating them as seconds, before
                    // they are formatted as millisecond dates.
                    tvTime.text = "${TimeUtil.formatDate("yyyy-MM-dd", b.start_at.times(1000L))} 至 ${TimeUtil.formatDate("yyyy-MM-dd", b.end_at.times(1000L))}"
                    tvTime.setTextColor(this@ChooseDiscountListActivity.getColorById(R.color.color_999999))
                }
                102 -> {
                    val b = data.data as DiscountBean.CouponBean
                    var money = SpannableString(formatDouble(b.denomination) + "元")
                    // Only the unit suffix is shrunk, so the amount itself stays at the 24sp set
                    // below.
                    SpanUtil.setSpanSize(money, "元", AppUtils.px2dp(12f))
                    tvDiscount.textSize = 24f
                    tvDiscount.text = money
                    tvDiscountKey.text = "满${formatDouble(b.min_amount)}减"
                    tvName.text = intent.getStringExtra("nickname")
                    tvType.text = "优惠券"
                    val t = b.expire_at.times(1000L)
                    // d is the day difference from now to expiry: 0, 1 and 2 get their own labels,
                    // anything above 2 shows the expiry date, and a negative value shows the
                    // expired label.
                    val d = TimeUtil.dayDiff(System.currentTimeMillis(), t)
                    tvTime.text = when (d) {
                        0 -> "今天即将过期"
                        1 -> "明天过期"
                        2 -> "后天过期"
                        else -> {
                            if (d > 2) {
                                "${TimeUtil.formatDate("yyyy-MM-dd", t)} 过期"
                            } else {
                                "已过期"
                            }
                        }
                    }
                    // The colour follows the same ranges: color_ff8151 for 0–2 days, color_999999
                    // beyond that, and color_ff0000 once expired.
                    tvTime.setTextColor(getColorById(if (d in 0..2) {
                        R.color.color_ff8151
                    } else if (d > 2) {
                        R.color.color_999999
                    } else {
                        R.color.color_ff0000
                    }))
                }
                103 -> {
                    val b = data.data as DiscountBean.CashCouponBean
                    tvDiscount.text = b.title
                    // The label is derived from the percentage off; for example, discount_percent
                    // 15 gives (100 − 15) / 10 = 8.5.
                    tvDiscountKey.text = "${formatDouble((100 - b.discount_percent) / 10f)}折"
                    // The remaining balance is the face value minus the amount already used; for
                    // example, 50 − 20 shows 30.
                    var money = SpannableString("余额：￥${formatDouble(b.denomination - b.used_amount)}")
                    SpanUtil.setSpanSize(money, "余额：￥", AppUtils.px2dp(12f))
                    tvName.textSize = 20f
                    tvName.text = money
                    tvType.text = "多商家可用"
                    // Cash coupons use end_at in seconds and are labelled and coloured exactly
                    // like coupons above.
                    val t = b.end_at.times(1000L)
                    val d = TimeUtil.dayDiff(System.currentTimeMillis(), t)
                    tvTime.text = when (d) {
                        0 -> "今天即将过期"
                        1 -> "明天过期"
                        2 -> "后天过期"
                        else -> {
                            if (d > 2) {
                                "${TimeUtil.formatDate("yyyy-MM-dd", t)} 过期"
                            } else {
                                "已过期"
                            }
                        }
                    }
                    tvTime.setTextColor(getColorById(if (d in 0..2) {
                        R.color.color_ff8151
                    } else if (d > 2) {
                        R.color.color_999999
                    } else {
                        R.color.color_ff0000
                    }))
                }
            }
        }

        init {
            itemView.setOnClickListener {
                // dataPosition is used to look up the clicked entry in the adapter.
                val data = mListAdapter.getItem(dataPosition)
                val intent = Intent()
                // Each type returns its id under a different key, so the caller can tell from the
                // key which kind of discount was chosen.
                when (data.type) {
                    101 -> {
                        intent.putExtra("activity_id", (data.data as DiscountBean.ActivityBean).id)
                    }
                    102 -> {
                        intent.putExtra("coupon_id", (data.data as DiscountBean.CouponBean).id)
                    }
                    103 -> {
                        intent.putExtra("cash_coupon_id", (data.data as DiscountBean.CashCouponBean).id)
                    }
                }
                // The result is set before finish so that the caller receives it in its activity
                // result.
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }
}
