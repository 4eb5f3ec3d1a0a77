/*
 * Shows a paged list of the user's orders of one type, fetched from the server. Each row gets a
 * status label, a color and a set of action buttons. getData requests one page at a time, at most
 * one request per 500 ms, and appends the result to the adapter. The row holder turns status, cook
 * status and take type into text and buttons, and its click handler runs the delete, cancel,
 * reorder, rate, pick-up and pay actions. Screens opened for a result use request codes 30, 40 and
 * 50, which onActivityResult turns into a detail screen or a list refresh.
 */
package cn.solrolio.user.ui.main.fragment

import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.common.image.ImageLoader
import app.dialog.AppUtils
import app.dialog.formatMoney
import app.dialog.isLoggedIn
import app.dialog.ioScheduler
import app.dialog.myToast
import app.dialog.rxDialog
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import cn.solrolio.user.R
import cn.solrolio.user.common.PayActivity
import cn.solrolio.user.ui.order.OrderDetailActivity
import cn.solrolio.user.ui.order.OrderQRCodeActivity
import cn.solrolio.user.ui.order.OrderRateActivity
import cn.solrolio.user.ui.shop.ShopDetailActivity
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import module.base.BaseListFragment
import module.bean.OrderBean
import module.net.getApi
import module.net.exception.ErrorTransformer
import module.widget.LinearItemDecoration
import module.widget.dialog.DialogWrapperKotlin
import org.jetbrains.anko.support.v4.startActivity
import org.jetbrains.anko.support.v4.startActivityForResult

class OrderListFragment : BaseListFragment<OrderBean>() {

    /**
     * Shared status-to-text and status-to-color mapping, callable without a fragment instance.
     */
    companion object OrderStatusHelper {
        /**
         * Only status 1 looks further. Cook status 0 or 1 gives its own text, and any other cook
         * status falls to takeType. For example, status 1, cookStatus 2, takeType 3 gives "待使用".
         * Any status other than 0 to 3 gives the cancelled text.
         */
        fun getStatusText(status: Int, cookStatus: Int, takeType: Int) = when(status) {
            0 -> "未付款"
            1 -> when(cookStatus) {
                0 -> "等待商家接单"
                1 -> "等待商家配餐"
                else -> when(takeType) {
                    1 -> "待收货"
                    2 -> "待取货"
                    else -> "待使用"
                }
            }
            2 -> "待评价"
            3 -> "已完成"
            else -> "已取消"
        }

        /**
         * The hex literals exceed Int and so are Long. toInt keeps their low 32 bits as an ARGB
         * color. Status 0 gets one color, 1 and 2 share a second, and everything else gets a
         * third.
         */
        fun getStatusColor(status: Int) = when(status) {
            0 -> 0xffff5c58
            1, 2 -> 0xffff8f00
            else -> 0xff9d9d9d
        }.toInt()
    }

    /**
     * Sent as the first argument of orderList. It is read from the "type" argument in initData and
     * stays 0 if that argument is absent.
     */
    private var orderType = 0

    /**
     * Remembers the order being paid, because onActivityResult only receives the request code 30
     * and not the order.
     */
    private var selectedOrderId = 0
    /**
     * Start time of the last request, used by getData's 500 ms guard. It is 0 at first, so the
     * first call always passes.
     */
    private var lastUpdateTime = 0L

    /**
     * Size and corner radius in pixels for the shop avatar drawn in each row.
     */
    private val imageLength = AppUtils.dp2px(55F)
    private val imageRadius = AppUtils.dp2px(8F)

    /**
     * Returns false. Loads here are started through refreshList, including the one made each time
     * the fragment becomes visible.
     */
    override fun autoRefresh() = false

    override fun getData(isRefresh: Boolean) {
        // Without a login no request is made and the list stays as it is; the indicator is turned off.
        if (!isLoggedIn()) {
            rvList.setRefreshing(false)
            return
        }
        // A call within 500 ms of the previous one returns without a request, so page is not reset
        // and the list is left as it is; the indicator goes off and a load-more pauses, as after a request.
        if (System.currentTimeMillis() - lastUpdateTime < 500) { // 防止频繁刷新
            rvList.setRefreshing(false)
            if (!isRefresh) mListAdapter.pauseMore()
            return
        }
        // Set before the request goes out, so the 500 ms window counts from the start of the
        // previous request, not from its end.
        lastUpdateTime = System.currentTimeMillis()
        if (isRefresh) {
            // A refresh restarts at page 1. A load-more keeps the page left by the last success.
            page = 1
        }
        getApi().orderList(orderType, page).compose(ioScheduler()).compose(ErrorTransformer())
                .doFinally { rvList.setRefreshing(false) }
                .subscribe({
                    // On page 1 the old rows are dropped only once new data arrives, so a failed
                    // refresh keeps the current list.
                    if (page == 1) mListAdapter.clear()
                    it?.let {
                        mListAdapter.addAll(it)
                    }
                    // A page shorter than 10 items is taken as the last one. For example, 7 items
                    // stop load-more, while 10 items leave it on for page + 1.
                    if (it.size < 10) {
                        mListAdapter.stopMore()
                    }
                    // page advances only on success, so after an error the next load-more asks for
                    // the same page again.
                    page++
                    mListAdapter.notifyDataSetChanged()
                }, {
                    it.printStackTrace()
                    it.message?.let { msg ->
                        myToast(msg)
                    }
                    // Pausing rather than stopping lets the user retry load-more after a failure.
                    mListAdapter.pauseMore()
                })
    }

    override fun onCreateVH(parent: ViewGroup, viewType: Int): ListViewHolder {
        return ListViewHolder(parent)
    }

    inner class ListViewHolder(parent:ViewGroup) : BaseViewHolder<OrderBean>(parent, R.layout.item_rv_order) {
        private val tvName: TextView = itemView.findViewById(R.id.tvName)

        private val tvStatus: TextView = itemView.findViewById(R.id.tvStatus)

        private val ivIcon: ImageView = itemView.findViewById(R.id.ivIcon)

        private val tvTime: TextView = itemView.findViewById(R.id.tvTime)

        private val tvPrice: TextView = itemView.findViewById(R.id.tvPrice)

        private val btnDelete: TextView = itemView.findViewById(R.id.btnDelete)
        private val btnCancel: TextView = itemView.findViewById(R.id.btnCancel)
        private val btnReorder: TextView = itemView.findViewById(R.id.btnReorder)
        private val btnRate: TextView = itemView.findViewById(R.id.btnRate)
        private val btnTake: TextView = itemView.findViewById(R.id.btnTake)
        private val btnPay: TextView = itemView.findViewById(R.id.btnPay)

        init {
            ButterKnife.bind(this, itemView)
            itemView.setOnClickListener {
                // dataPosition is read at click time, so it matches the row currently shown in
                // this recycled holder. A RESULT_OK from the detail screen (code 50) refreshes the
                // list.
                val order = mListAdapter.getItem(dataPosition)
                startActivityForResult<OrderDetailActivity>(50, "key_id" to order.id)
            }
        }

        @OnClick(R.id.btnDelete, R.id.btnCancel, R.id.btnReorder, R.id.btnRate, R.id.btnTake, R.id.btnPay)
        fun onClick(v: View) {
            val order = mListAdapter.getItem(dataPosition)
            when (v.id) {
                R.id.btnDelete -> {
                    // Reuses the cancel dialog, changing its message and OK label through onUI for
                    // deletion.
                    object : CancelOrderDialog(mContext) {
                        override fun onUI(tvMsg: TextView, btnCancel: TextView, btnOk: TextView) {
                            tvMsg.text = "确定删除该订单吗？"
                            btnOk.text = "删除"
                        }

                        override fun onOk() {
                            getApi().orderDelete(order.id)
                                    .compose(ioScheduler()).compose(ErrorTransformer())
                                    .compose(rxDialog(mContext, "删除订单中..."))
                                    .subscribe({
                                        // A successful delete removes the row locally instead of
                                        // reloading, so page and the rest of the list are
                                        // unchanged.
                                        mListAdapter.remove(dataPosition)
                                        mListAdapter.notifyDataSetChanged()
                                    }, {
                                        it.printStackTrace()
                                        it.message?.let { msg ->
                                            myToast(msg)
                                        }
                                    })
                        }
                    }.show()
                }
                R.id.btnCancel -> {
                    object : CancelOrderDialog(mContext) {
                        override fun onOk() {
                            getApi().orderCancel(order.id)
                                    .compose(ioScheduler()).compose(ErrorTransformer())
                                    .compose(rxDialog(mContext, "取消订单中..."))
                                    .subscribe({
                                        // After a cancel the whole list is reloaded, since the
                                        // order's status, text and buttons change.
                                        refreshList()
                                    }, {
                                        it.printStackTrace()
                                        it.message?.let { msg ->
                                            myToast(msg)
                                        }
                                    })
                        }
                    }.show()
                }
                R.id.btnReorder -> {
                    getApi().reorder(order.id)
                            .compose(ioScheduler()).compose(ErrorTransformer())
                            .compose(rxDialog(mContext))
                            .subscribe({
                                // Opens the shop only after the reorder call succeeds, passing the
                                // shop id and a "reorder" flag.
                                startActivity<ShopDetailActivity>("key_id" to order.shop_id, "reorder" to true)
                            }, {
                                it.printStackTrace()
                                it.message?.let { msg ->
                                    myToast(msg)
                                }
                            })
                }
                R.id.btnRate -> {
                    // Request code 40: a RESULT_OK from rating triggers a refresh.
                    startActivityForResult<OrderRateActivity>(40,
                            "key_id" to order.id,
                            "name" to order.shop_info.name,
                            "avatar" to order.shop_info.avatar,
                    )
                }
                R.id.btnTake -> {
                    startActivity<OrderQRCodeActivity>("key_id" to order.id)
                }
                R.id.btnPay -> {
                    // Stored before leaving because the payment result arrives in onActivityResult
                    // without the order id.
                    selectedOrderId = order.id
                    startActivityForResult<PayActivity>(30,
                            "order_id" to order.id,
                            "trade_type" to "goods_order",
                            "price" to order.total_price.toString(),
                            "info" to (order.shop_info.name + " - 外卖订单"),
                    )
                }
            }
        }

        override fun setData(value: OrderBean) {
            // Every button is hidden before the switch below because holders are reused. Without
            // the reset, a row would keep buttons from the order it showed before.
            val status = value.status
            val takeType = value.take_type
            val cookStatus = value.cook_status

            // 基本数据
            tvName.text = value.shop_info.name
            ImageLoader.load(value.shop_info.avatar, ivIcon, imageLength, imageLength, imageRadius)
            tvTime.text = ("下单时间：" + value.created_at)
            tvPrice.text = ("总计：" + value.total_price.formatMoney())
            tvStatus.setTextColor(getStatusColor(status))
            tvStatus.text = getStatusText(status, cookStatus, takeType)

            // 按钮
            // 1. 先重置显示状态
            btnDelete.visibility = View.GONE
            btnCancel.visibility = View.GONE
            btnReorder.visibility = View.GONE
            btnRate.visibility = View.GONE
            btnTake.visibility = View.GONE
            btnPay.visibility = View.GONE

            // 2. 根据条件的不同present不一样的按钮
            when (status) {
                0 -> { // 未支付
                    btnCancel.visibility = View.VISIBLE
                    btnPay.visibility = View.VISIBLE
                }
                1 -> when (cookStatus) { // 已支付
                    0 -> { // 等待商家接单
                        btnCancel.visibility = View.VISIBLE
                    }
                    1 -> { // 等待商家配餐
                    }
                    // Only take types 2 to 4 get the pick-up button. Type 1 and any other value
                    // show no button once preparation is done.
                    2 -> when (takeType) { // 商家配餐完成
                        in 2..4 -> {
                            btnTake.visibility = View.VISIBLE
                            // Take type 2 reads "去取货", and 3 or 4 read "去使用". For example,
                            // takeType 4 gives "去使用".
                            btnTake.text = if (takeType == 2) "去取货" else "去使用"
                        }
                    }
                }
                2 -> { // 待评价
                    btnDelete.visibility = View.VISIBLE
                    btnReorder.visibility = View.VISIBLE
                    btnRate.visibility = View.VISIBLE
                }
                3 -> { // 已完成
                    btnDelete.visibility = View.VISIBLE
                    btnReorder.visibility = View.VISIBLE
                }
                // Only the exact value 10 gets buttons here. Other unknown statuses show no
                // buttons, though getStatusText still labels them as cancelled.
                10 -> { // 已取消
                    btnDelete.visibility = View.VISIBLE
                    btnReorder.visibility = View.VISIBLE
                }
            }

        }
    }

    /**
     * Confirmation dialog for cancel and delete. Subclasses must supply onOk and may restyle the
     * texts in onUI.
     */
    abstract class CancelOrderDialog(context:Context) : DialogWrapperKotlin(context) {
        @BindView(R.id.tvMsg)
        lateinit var tvMsg: TextView
        @BindView(R.id.btnCancel)
        lateinit var btnCancel: TextView
        @BindView(R.id.btnOk)
        lateinit var btnOk: TextView

        abstract fun onOk()
        open fun onUI(tvMsg: TextView, btnCancel: TextView, btnOk: TextView) {}

        init {
            val view = View.inflate(context, R.layout.dialog_cancel_order, null)
            ButterKnife.bind(this, view)
            contentView(view)
                    .width(0F)
                    .animations(R.style.dialog_anim_zoom)

            // onUI runs last in construction, after ButterKnife has filled the views, so the views
            // it receives are set. The cancel case keeps the layout's own texts by not overriding
            // it.
            onUI(tvMsg, btnCancel, btnOk)
        }

        @OnClick(R.id.btnCancel, R.id.btnOk, R.id.flClose)
        fun onClick(v: View) {
            // Every button closes the dialog first. Only btnOk then runs onOk, while btnCancel and
            // flClose just close it.
            dismiss()
            if (v.id == R.id.btnOk) {
                onOk()
            }
        }
    }

    override fun initData(view: View?, savedInstanceState: Bundle?) {
        super.initData(view, savedInstanceState)
        // A missing arguments bundle or a missing "type" key both leave orderType at its default
        // of 0.
        orderType = arguments?.getInt("type", orderType) ?: orderType

        rvList.addItemDecoration(LinearItemDecoration().lineWidth(AppUtils.dp2px(2F)))
        rvList.setEmptyView(R.layout.empty_view_order)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK, such as a cancelled payment, leave the list untouched.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                30 -> {
                    // After a successful payment the paid order's detail opens with code 50. A
                    // RESULT_OK from that detail screen refreshes the list, so the chain is pay,
                    // then detail, then refresh.
                    startActivityForResult<OrderDetailActivity>(50, "key_id" to selectedOrderId)
                }
                40 -> {
                    refreshList()
                }
                50 -> {
                    refreshList()
                }
            }
        }
    }

    /**
     * Reloads each time the fragment becomes visible, so status changes made elsewhere show up.
     * Quick repeat calls fall under getData's 500 ms guard.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        refreshList()
    }

    /**
     * Shows the refresh indicator, and the second true also asks the list to fire its refresh
     * callback. Cancel, rating and detail results and each visibility change come through here.
     */
    fun refreshList() {
        rvList.setRefreshing(true, true)
    }
}
