/*
 * Binds a ShopBean to one shop row: avatar, name, open status, sales, time and distance, and
 * minimum price. The row also has two wrapping tag lists, one for take types and one for
 * discounts. Subclasses supply itemClick, which runs for a click on the row, a click on any tag,
 * or a tap on either tag list. The tag adapters are built once in init and refilled on each
 * setData call, so a recycled holder shows only the current bean's tags.
 */
package cn.solrolio.user.viewholder

import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.solrolio.user.R
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.beloo.widget.chipslayoutmanager.SpacingItemDecoration
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.decoration.SpaceDecoration
import kotlin.math.abs
import module.bean.ShopBean
import app.dialog.AppUtils
import app.dialog.formatMoney
import app.dialog.formatTakeType
import app.common.DistanceFormatter
import app.common.image.ImageLoader
import module.widget.MyRVAdapter

abstract class ShopViewHolder(parent: ViewGroup) : BaseViewHolder<ShopBean>(parent, R.layout.item_rv_shop) {

    /**
     * Where the last ACTION_DOWN landed on either tag list; both touch listeners share these
     * fields to tell a tap from a drag.
     */
    private var touchDownX = 0F
    private var touchDownY = 0F
    private val tvSales: TextView = itemView.findViewById(R.id.tvSales)
    private val tvTimeDistance: TextView = itemView.findViewById(R.id.tvTimeDistance)
    private val tvPriceInfo: TextView = itemView.findViewById(R.id.tvPriceInfo)
    private val rvListTakeTypes: RecyclerView = itemView.findViewById(R.id.rvListTakeTypes)
    private val listAdapterTakeTypes: MyRVAdapter<String>
    private val rvListDiscount: RecyclerView = itemView.findViewById(R.id.rvListDiscount)
    private val listAdapterDiscount: MyRVAdapter<String>
    private val ivIcon: ImageView = itemView.findViewById(R.id.ivIcon)
    private val tvStatus: TextView = itemView.findViewById(R.id.tvStatus)
    private val tvName: TextView = itemView.findViewById(R.id.tvName)

    init {
        itemView.setOnClickListener {
            itemClick()
        }
        // A tap (not a scroll) on the tag list counts as a click on the item
        rvListTakeTypes.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                touchDownX = event.x
                touchDownY = event.y
            }
            if (event.action == MotionEvent.ACTION_UP) {
                when (v.id) {
                    0 -> {
                    }
                    else -> {
                        // Counts as a tap only if the finger moved at most 10 pixels on each axis;
                        // for example, down at (40,12) and up at (47,18) moves 7 and 6, so
                        // itemClick runs.
                        if (abs(touchDownX - event.x) <= 10 && abs(touchDownY - event.y) <= 10) {
                            itemClick()
                        }
                    }
                }
            }
            // Returning false leaves the event unconsumed, so the list can still scroll and its
            // tag cells still receive touches.
            false
        }
        listAdapterTakeTypes = object : MyRVAdapter<String>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = TakeTypeViewHolder(parent)
        }
        rvListTakeTypes.apply {
            setHasFixedSize(true)
            // With nested scrolling off, the tag list does not take part in scrolling the outer
            // list.
            isNestedScrollingEnabled = false
            addItemDecoration(SpaceDecoration(AppUtils.dp2px(5F)))
            addItemDecoration(SpacingItemDecoration(0, AppUtils.dp2px(5F)))
            // ChipsLayoutManager lays the tags out in rows that wrap, like chips.
            layoutManager = ChipsLayoutManager.newBuilder(context)
                    .build()
            adapter = listAdapterTakeTypes
        }
        // Uses the same tap check as the take-type list and writes to the same shared touch-down
        // fields.
        rvListDiscount.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                touchDownX = event.x
                touchDownY = event.y
            }
            if (event.action == MotionEvent.ACTION_UP) {
                when (v.id) {
                    0 -> {
                    }
                    else -> {
                        if (abs(touchDownX - event.x) <= 10 && abs(touchDownY - event.y) <= 10) {
                            itemClick()
                        }
                    }
                }
            }
            false
        }
        listAdapterDiscount = object : MyRVAdapter<String>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = DiscountViewHolder(parent)
        }
        rvListDiscount.apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            addItemDecoration(SpaceDecoration(AppUtils.dp2px(5F)))
            addItemDecoration(SpacingItemDecoration(0, AppUtils.dp2px(5F)))
            layoutManager = ChipsLayoutManager.newBuilder(context)
                    .build()
            adapter = listAdapterDiscount
        }
    }

    abstract fun itemClick()

    override fun setData(bean: ShopBean) {
        ImageLoader.load(bean.avatar, ivIcon)
        // The status label is hidden only when both is_business and in_business are 1; any other
        // combination shows it.
        tvStatus.visibility = when (bean.is_business == 1 && 1 == bean.in_business) {
            true -> View.GONE
            false -> View.VISIBLE
        }
        tvName.text = bean.name
        tvSales.text = "月销量：${bean.month_order}"
        // cook_time is divided by 60 and distance is multiplied by 1000 before formatting; for
        // example, cook_time 1800 shows 30 and distance 2 is passed as 2000.
        tvTimeDistance.text = "${bean.cook_time / 60}分钟 | ${DistanceFormatter.format(bean.distance * 1000)}"
        tvPriceInfo.text = "起送价" + formatMoney(bean.start_price)
        listAdapterTakeTypes.apply {
            // Clearing before the refill keeps a recycled holder from showing the previous shop's
            // tags.
            clear()
            addAll(bean.take_types.formatTakeType())
            notifyDataSetChanged()
        }
        listAdapterDiscount.apply {
            clear()
            // Activity type names are added first, then cash coupon titles; either part is skipped
            // when deduct or that list is null.
            if (null != bean.deduct?.activity) {
                bean.deduct!!.activity.forEach {
                    add(it.type_name)
                }
            }
            if (null != bean.deduct?.cash_coupon) {
                bean.deduct!!.cash_coupon.forEach {
                    add(it.title)
                }
            }
            notifyDataSetChanged()
        }
        // Hidden when no discount tags were added, so shops without offers leave no gap for the
        // list.
        rvListDiscount.visibility = when (listAdapterDiscount.count > 0) {
            true -> View.VISIBLE
            false -> View.GONE
        }
    }

    /**
     * Plain tag cell; tapping a tag forwards to the outer holder's itemClick.
     */
    inner class TakeTypeViewHolder(parent: ViewGroup) : MyRVAdapter.MyBaseViewHolder<String>(parent, R.layout.item_rv_shop_tag) {

        private val tvTag: TextView = itemView as TextView

        override fun setData(position: Int, bean: String) {
            tvTag.text = bean
        }

        override fun onItemClick(position: Int) {
            itemClick()
        }
    }

    /**
     * Same cell as the take-type tag, but restyled in init with its own stroked background and
     * text color.
     */
    inner class DiscountViewHolder(parent: ViewGroup) : MyRVAdapter.MyBaseViewHolder<String>(parent, R.layout.item_rv_shop_tag) {

        private val tvTag: TextView = itemView as TextView

        init {
            tvTag.apply {
                setBackgroundResource(R.drawable.shape_rect_r5dp_stroke_w0_5dp_ff5e5e)
                setTextColor(Color.parseColor("#FF5E5E"))
            }
        }

        override fun setData(position: Int, bean: String) {
            tvTag.text = bean
        }

        override fun onItemClick(position: Int) {
            itemClick()
        }
    }
}
