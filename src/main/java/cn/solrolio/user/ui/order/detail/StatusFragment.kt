/*
 * Shows the status panel of an order detail page: a status title, a hint line and a set of action
 * buttons chosen from the order's status, cook status and take type. The host activity calls
 * setData with each loaded OrderDetailBean; setData stores the bean and rebuilds the panel, and
 * the button clicks read that stored bean. Any action that changes the order sets the host
 * OrderDetailActivity's changed flag, then either reloads through getData or finishes the page.
 * Pay and rate open other screens, and their OK results come back through onActivityResult, which
 * also reloads.
 */
package cn.solrolio.user.ui.order.detail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.solrolio.user.R
import cn.solrolio.user.common.PayActivity
import cn.solrolio.user.ui.main.fragment.OrderListFragment
import cn.solrolio.user.ui.order.OrderDetailActivity
import cn.solrolio.user.ui.order.OrderQRCodeActivity
import cn.solrolio.user.ui.order.OrderRateActivity
import cn.solrolio.user.ui.shop.ShopDetailActivity

import com.jaeger.library.StatusBarUtil

import app.dialog.ioScheduler
import app.dialog.myToast
import app.dialog.rxDialog

import io.reactivex.functions.Consumer

import module.base.BaseFragment
import module.bean.OrderDetailBean
import module.net.getApi
import module.net.exception.ErrorTransformer

import org.jetbrains.anko.support.v4.startActivity
import org.jetbrains.anko.support.v4.startActivityForResult

class StatusFragment : BaseFragment() {

    /**
     * Assigned only in setData, so onClick must not run before the first setData or this lateinit
     * read throws.
     */
    private lateinit var orderDetail: OrderDetailBean

    override fun initStatusBar() {
        val iv = view?.findViewById<ImageView>(R.id.ivTopBar)
        // Called before super so the top image gets the translucent status bar treatment; if the
        // view is not created yet, iv is null.
        StatusBarUtil.setTranslucentForImageViewInFragment(mContext, iv)
        super.initStatusBar()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed pay and rate screens leave the order and the changed flag untouched.
        if (resultCode != Activity.RESULT_OK) return

        // 30 is the request code used for PayActivity and 40 for OrderRateActivity in onClick;
        // both are handled the same way, and any other code is ignored.
        when (requestCode) {
            30 -> {
                // The host must be OrderDetailActivity, or this cast throws. changed is
                // set before reloading so the change is kept even if the reload fails.
                val activity = mContext as OrderDetailActivity
                activity.changed = true
                activity.getData()
            }
            40 -> {
                val activity = mContext as OrderDetailActivity
                activity.changed = true
                activity.getData()
            }
        }
    }

    override fun getContentViewId() = R.layout.fragment_order_detail_status

    override fun initData(view: View?, savedInstanceState: Bundle?) {
        super.initData(view, savedInstanceState)
        // Registers the same handler on all six buttons; setData decides which of them are
        // visible.
        listOf(R.id.btnDelete, R.id.btnCancel, R.id.btnPay, R.id.btnRate, R.id.btnTake, R.id.btnReorder)
            .forEach { view?.findViewById<View>(it)?.setOnClickListener { onClick(it) } }
    }

    fun onClick(view: View) {
        // All branches use the id of the order from the last setData call.
        val id = orderDetail.order.id
        when (view.id) {
            R.id.btnDelete -> {
                DeleteOrderDialog(this, id, mContext).show()
            }
            R.id.btnCancel -> {
                CancelOrderConfirmDialog(this, id, mContext).show()
            }
            R.id.btnPay -> {
                // The price is passed as a string and the info text is the shop name plus a fixed
                // suffix; the OK result returns under request code 30.
                startActivityForResult<PayActivity>(
                    30,
                    "order_id" to id,
                    "trade_type" to "goods_order",
                    "price" to orderDetail.order.total_price.toString(),
                    "info" to "${orderDetail.shop_info.name} - 外卖订单"
                )
            }
            R.id.btnRate -> {
                startActivityForResult<OrderRateActivity>(
                    40,
                    "key_id" to orderDetail.order.id,
                    "name" to orderDetail.shop_info.name,
                    "avatar" to orderDetail.shop_info.avatar
                )
            }
            R.id.btnTake -> {
                startActivity<OrderQRCodeActivity>("key_id" to id)
            }
            R.id.btnReorder -> {
                // On success the shop page opens with reorder = true and this detail page closes;
                // failures go to ReorderErrorHandler.
                getApi().reorder(id)
                    .compose(ioScheduler())
                    .compose(ErrorTransformer())
                    .compose(rxDialog(mContext))
                    .subscribe({
                        startActivity<ShopDetailActivity>("key_id" to orderDetail.shop_info.id, "reorder" to true)
                        // 关闭当前界面
                        val activity = mContext as OrderDetailActivity
                        activity.finish()
                    }, ReorderErrorHandler)
            }
        }
    }

    /**
     * 订阅失败回调
     */
    object ReorderErrorHandler : Consumer<Throwable> {
        /**
         * Prints the stack trace and shows the message as a toast, or shows nothing when the
         * message is null.
         */
        override fun accept(error: Throwable) {
            error.printStackTrace()
            error.message?.myToast()
        }
    }

    /**
     * 删除订单的dialog
     */
    class DeleteOrderDialog(fragment: StatusFragment, private val orderId: Int, context: Context) :
        OrderListFragment.CancelOrderDialog(context) {
        /**
         * Reuses the parent dialog layout and only changes the message and the OK label to delete
         * wording.
         */
        override fun onUI(tvMsg: TextView, btnCancel: TextView, btnOk: TextView) {
            tvMsg.text = "确定删除该订单吗？"
            btnOk.text = "删除"
        }

        /**
         * On success the detail page closes instead of reloading. changed = true lets the caller
         * know the order is gone.
         */
        override fun onOk() {
            getApi().orderDelete(orderId)
                .compose(ioScheduler())
                .compose(ErrorTransformer())
                .compose(rxDialog(mContext, "删除订单中..."))
                .subscribe({
                    val activity = mContext as OrderDetailActivity
                    activity.changed = true
                    activity.finish()
                }, DeleteErrorHandler)
        }

        /**
         * 订阅失败回调
         */
        object DeleteErrorHandler : Consumer<Throwable> {
            override fun accept(error: Throwable) {
                error.printStackTrace()
                error.message?.myToast()
            }
        }
    }

    /**
     * 取消订单的dialog
     */
    class CancelOrderConfirmDialog(fragment: StatusFragment, private val orderId: Int, context: Context) :
        OrderListFragment.CancelOrderDialog(context) {
        /**
         * Keeps the parent dialog's text; on success the page reloads, so setData then shows the
         * cancelled status instead of closing.
         */
        override fun onOk() {
            getApi().orderCancel(orderId)
                .compose(ioScheduler())
                .compose(ErrorTransformer())
                .compose(rxDialog(mContext, "取消订单中..."))
                .subscribe({
                    val activity = mContext as OrderDetailActivity
                    activity.changed = true
                    activity.getData()
                }, CancelErrorHandler)
        }

        /**
         * 订阅失败回调
         */
        object CancelErrorHandler : Consumer<Throwable> {
            override fun accept(error: Throwable) {
                error.printStackTrace()
                error.message?.myToast()
            }
        }
    }

    /**
     * Needs the fragment's view to exist, since requireView throws otherwise; it is safe to call
     * again on every reload because the panel is fully rebuilt each time.
     */
    fun setData(bean: OrderDetailBean) {
        orderDetail = bean

        val status = bean.order.status
        val takeType = bean.order.take_type
        val cookStatus = bean.order.cook_status

        // The title text comes from the shared list helper, so the list and the detail page show
        // the same wording for the same three values.
        requireView().findViewById<TextView>(R.id.tvStatus).text = OrderListFragment.getStatusText(status, cookStatus, takeType)

        val tvInfo = requireView().findViewById<TextView>(R.id.tvInfo)
        tvInfo.text =
            if (status == 0) {
                "付款后商家就能制作您的菜品了哦"
            } else if (status == 1) {
                // Within status 1 the hint appears only for take type 1 with no rider order yet;
                // for example status 1, cookStatus 2, takeType 1, rider_order_id 0 shows the
                // rider-waiting text, while the same order with rider_order_id 15 shows an empty
                // line.
                if (cookStatus == 0) {
                    ""
                } else if (takeType == 1 && bean.order.rider_order_id <= 0) {
                    // 配送
                    "等待骑手接单"
                } else {
                    ""
                }
            } else if (status in 2..3) {
                "感谢您对随心点外卖的信任，期待您的再次光临"
            } else {
                ""
            }

        // Every button is hidden first so a reload with a new status never leaves buttons from the
        // previous one visible.
        requireView().findViewById<TextView>(R.id.btnDelete).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.btnCancel).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.btnReorder).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.btnRate).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.btnTake).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.btnPay).visibility = View.GONE
        // Statuses without a branch here, such as 4, end with all six buttons hidden.
        when (status) {
            0 -> {
                // 取消
                requireView().findViewById<TextView>(R.id.btnCancel).visibility = View.VISIBLE
                // 支付
                requireView().findViewById<TextView>(R.id.btnPay).visibility = View.VISIBLE
            }
            1 -> {
                // Cook status 1, or any value other than 0 and 2, shows no button in status 1.
                if (cookStatus == 0) {
                    requireView().findViewById<TextView>(R.id.btnCancel).visibility = View.VISIBLE
                } else if (cookStatus == 2) {
                    // Take type 1 has no branch, so with cook status 2 it shows no button; types
                    // 2, 3 and 4 share btnTake with different labels.
                    when (takeType) {
                        2 -> {
                            // 取货
                            requireView().findViewById<TextView>(R.id.btnTake).visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.btnTake).text = "去取货"
                        }
                        3, 4 -> {
                            requireView().findViewById<TextView>(R.id.btnTake).visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.btnTake).text = "去使用"
                        }
                    }
                }
            }
            2 -> {
                // 删除
                requireView().findViewById<TextView>(R.id.btnDelete).visibility = View.VISIBLE
                // 再次购买
                requireView().findViewById<TextView>(R.id.btnReorder).visibility = View.VISIBLE
                // 评价
                requireView().findViewById<TextView>(R.id.btnRate).visibility = View.VISIBLE
            }
            3 -> {
                // 删除
                requireView().findViewById<TextView>(R.id.btnDelete).visibility = View.VISIBLE
                // 再次购买
                requireView().findViewById<TextView>(R.id.btnReorder).visibility = View.VISIBLE
            }
            10 -> {
                // 删除
                requireView().findViewById<TextView>(R.id.btnDelete).visibility = View.VISIBLE
                // 再次购买
                requireView().findViewById<TextView>(R.id.btnReorder).visibility = View.VISIBLE
            }
        }
    }
}
