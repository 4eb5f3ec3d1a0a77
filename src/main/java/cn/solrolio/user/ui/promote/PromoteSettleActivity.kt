/*
 * Shows one month's promotion settlement. The selected year and month and the stored promote city
 * id go to getSpreadFunds, and the response fills the order list, the income total and the fund
 * status. year and month start at the current month and change when a month is picked, which
 * reloads the data. servicePoint is saved from each response and read by the inner view holder to
 * work out each row's commission.
 */
package cn.solrolio.user.ui.promote

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView

import app.common.SharedPreferencesUtil
import app.common.TimeUtil
import app.dialog.CalendarUtil
import app.dialog.formatPrice
import app.dialog.initMYDatePicker
import app.dialog.ioScheduler
import app.dialog.myToast

import cn.solrolio.user.R

import com.jude.easyrecyclerview.adapter.BaseViewHolder

import datepicker.view.TimePickerView

import io.reactivex.functions.Consumer

import java.util.Calendar

import kotlinx.android.synthetic.main.activity_promote_settle.*

import module.base.BaseApp
import module.base.BaseListActivity
import module.bean.PromoteSettleBean
import module.net.exception.ErrorTransformer
import module.net.getApi
import module.widget.LinearItemDecoration

class PromoteSettleActivity : BaseListActivity<PromoteSettleBean.OrderListDTO>() {

    override fun getContentViewId(): Int = R.layout.activity_promote_settle
    /**
     * Read from shared preferences on first use, with an empty default. Because it is lazy, it is
     * read once per activity instance, so a later change to the preference is not seen.
     */
    val cityId by lazy { SharedPreferencesUtil.get("promote_city_id", "") }
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        setTitle("我的推广结算")
        year = Calendar.getInstance().get(Calendar.YEAR)
        // Calendar months are zero-based
        month = Calendar.getInstance().get(Calendar.MONTH) + 1

        tvPromoteTime.text = ("$year" + "年" + month + "月")

        tvPromoteTime.setOnClickListener {
            TimePickerView(mContext, 1).apply {
                // The picker works with zero-based months, so month - 1 goes in and currentMonth +
                // 1 comes out. For example, picking index 2 in 2024 shows 2024年3月 and queries
                // month 3. The selectable range starts in 2020 and ends ten years after the
                // current year.
                initMYDatePicker(
                    CalendarUtil.createCalendar(year, month - 1),
                    CalendarUtil.createCalendar(2020),
                    CalendarUtil.createCalendar(Calendar.getInstance().get(Calendar.YEAR) + 10, 11, 31)
                ) { currentYear, currentMonth ->
                    tvPromoteTime.text = "${currentYear}年" + (currentMonth + 1) + "月"
                    year = currentYear
                    month = currentMonth + 1
                    // Refetches the whole month for the newly chosen date.
                    getData(true)
                }
                show()
            }
        }

        rvList.addItemDecoration(
            LinearItemDecoration(getColorById(R.color.divider_default))
                .paddingHorizontal(getDimensionById(R.dimen.list_padding))
        )
    }

    /**
     * year and month are 1-based and sent to the API as they are. Both are 0 until initData fills
     * them.
     */
    var year = 0
    var month = 0
    /**
     * The commission rate from the last successful response. It stays 0.0 until then, so rows
     * bound earlier show zero commission.
     */
    var servicePoint = 0.0
    @SuppressLint("CheckResult")
    override fun getData(isRefresh: Boolean) {
        // isRefresh is ignored, and every call reloads the full month. The refresh spinner stops
        // once the request ends, whether it succeeds or fails.
        getApi().getSpreadFunds(BaseApp.getClientType(), cityId, year, month)
            .compose(ioScheduler())
            .compose(ErrorTransformer())
            .doAfterTerminate { rvList.setRefreshing(false) }
            .subscribe(Consumer {
                // The list is cleared before the null check, so a null body leaves it empty.
                // stopMore follows because all orders arrive in one response.
                mListAdapter.clear()
                it?.run {
                    mListAdapter.addAll(it.orderList)
                    servicePoint = it.spreadServicePoint
                    tvPromoteIncome.text = "收入:" + formatPrice(it.totalAmount)
                    tvPromoteType.text = it.fundsStatus
                }
                mListAdapter.stopMore()
                mListAdapter.notifyDataSetChanged()
            }, Consumer {
                // On failure the current rows stay. The error message is toasted if there is one,
                // and load-more is paused.
                it.printStackTrace()
                it.message?.myToast()
                mListAdapter.pauseMore()
            })
    }


    override fun onCreateVH(parent: ViewGroup, viewType: Int): BaseViewHolder<PromoteSettleBean.OrderListDTO> {
        return PromoteSettleViewHolder(parent)
    }


    inner class PromoteSettleViewHolder(parent: ViewGroup) :
        BaseViewHolder<PromoteSettleBean.OrderListDTO>(parent, R.layout.item_rv_promote_settle) {
        private val tvPromoteItemId = itemView.findViewById<TextView>(R.id.tvPromoteItemId)
        private val tvPromoteItemTime = itemView.findViewById<TextView>(R.id.tvPromoteItemTime)
        private val tvPromoteItemCost = itemView.findViewById<TextView>(R.id.tvPromoteItemCost)
        private val tvPromoteItemCommission = itemView.findViewById<TextView>(R.id.tvPromoteItemCommission)

        override fun setData(bean: PromoteSettleBean.OrderListDTO?) {
            bean?.run {
                tvPromoteItemId.text = "$userId"
                // paidAt is in seconds, so it is scaled to milliseconds before being formatted.
                tvPromoteItemTime.text = TimeUtil.formatTime("yyyy-MM-dd", paidAt.toLong() * 1000L)
                tvPromoteItemCost.text = "消费:" + formatPrice(totalPrice)
                // Commission is the order total times the current rate. For example, 200.0 * 0.05
                // gives 10.0.
                tvPromoteItemCommission.text = "佣金:" + formatPrice(totalPrice * this@PromoteSettleActivity.servicePoint)
            }
        }
    }

}
