/*
 * Shows an order's price and details, lets the user pick one of two payment options, and starts
 * that payment. Pressing the pay button checks the selection, asks the server for payment
 * parameters through getApi().pay, then either sends a WeChat request through wxApi or runs an
 * Alipay task on a background thread. The Alipay thread stores its outcome in paySuccess and
 * messages resultHandler, which posts "event_bus_pay" on EventBus. onMsgReceived, enabled by
 * useEventBus, then reads paySuccess to decide between finishing with RESULT_OK and a failure
 * toast. The chosen row lives in listAdapter.itemPosition, shared by the view holders and the pay
 * flow.
 */
package cn.solrolio.user.common

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.solrolio.user.App
import cn.solrolio.user.R

import com.alipay.sdk.app.PayTask
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import app.common.isAppInstalled
import app.common.setDrawableLeft
import app.common.setDrawableRight

import app.dialog.ioScheduler
import app.dialog.myToast
import app.dialog.rxDialog

import kotlin.concurrent.thread

import module.base.BaseActivity
import module.bean.PayBean
import module.net.exception.ErrorTransformer
import module.net.getApi
import module.widget.LinearItemDecoration
import module.widget.MyRVAdapter
import module.widget.dialog.DialogUtil

import org.greenrobot.eventbus.EventBus

class PayActivity : BaseActivity() {

    companion object {
        /**
         * Titles and icons are indexed by list position, so position 0 is WeChat and 1 is Alipay
         * throughout; both lists must keep the same length and order.
         */
        private val payTitles = listOf("微信支付", "支付宝支付")
        private val payIcons = listOf(R.drawable.ic_pay_wx, R.drawable.ic_pay_alipay)
    }

    private lateinit var listAdapter: MyRVAdapter<Any>
    private var wxApi: IWXAPI = WXAPIFactory.createWXAPI(App.getInstance(), "WX_APP_ID_PLACEHOLDER")
    @SuppressLint("HandlerLeak")
    private val resultHandler = PayResultHandler()
    /**
     * Starts true and only the Alipay thread rewrites it, so an "event_bus_pay" message that
     * arrives without an Alipay run counts as success.
     */
    private var paySuccess = true

    override fun initData(savedInstanceState: Bundle?) {
        setTitle("支付订单")
        // 设置价格和详情
        findViewById<TextView>(R.id.tvPrice).text = intent?.getStringExtra("price")
        findViewById<TextView>(R.id.tvInfo).text = intent?.getStringExtra("info")
        // 设置列表展示
        listAdapter = object : MyRVAdapter<Any>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListViewHolder {
                return ListViewHolder(parent)
            }
        }.apply { repeat(payIcons.size) { add(Any()) }; itemPosition = 0 }
        findViewById<RecyclerView>(R.id.rvList).run {
            setHasFixedSize(false)
            isNestedScrollingEnabled = false
            val padding = getDimensionById(R.dimen.list_padding)
            addItemDecoration(LinearItemDecoration(getColorById(R.color.divider_default)).paddingLeft(padding).paddingRight(padding))
            layoutManager = LinearLayoutManager(mContext)
            adapter = listAdapter
        }
    }

    fun onClick(view: View) {
        if (view.id == R.id.btnPay) {
            if (listAdapter.itemCount <= 0) return
            val position = listAdapter.itemPosition
            // An itemPosition of -1 means no row is selected.
            if (position == -1) {
                myToast("请选择一个充值金额")
                return
            }
            // 是否安装了微信
            if (position == 0 && !isAppInstalled(mContext, "com.tencent.mm")) {
                DialogUtil.showMsgDialog(mContext, "您未安装微信，无法使用微信支付", null, "我知道了", DismissClickListener)
                return
            }
            // 发起支付
            val method = if (listAdapter.itemPosition != 0) "alipay" else "wechat"
            // A missing order_id extra becomes 0 and a missing trade_type becomes "goods_order"; a
            // null intent throws here.
            getApi().pay(intent!!.getIntExtra("order_id", 0), method, intent?.getStringExtra("trade_type") ?: "goods_order")
                    .compose(ioScheduler())
                    .compose(ErrorTransformer())
                    .compose(rxDialog(mContext))
                    .subscribe({ bean ->
                        when (listAdapter.itemPosition) {
                            0 -> wxpay(bean) // 微信支付
                            // The Alipay path asks for READ_PHONE_STATE first; a denial only shows
                            // a toast and no payment starts.
                            1 -> RxPermissions(this).request("android.permission.READ_PHONE_STATE").subscribe({
                                if (it == true)
                                    alipay(bean)
                                else
                                    myToast("您需要该权限来支付")
                            }, {})
                        }
                    }, { it.printStackTrace(); it.message?.run { myToast(this) } })
        }
    }

    override fun getContentViewId(): Int = R.layout.activity_common_pay

    override fun useEventBus(): Boolean = true

    override fun onMsgReceived(msg: String) {
        println("---------------------------- onMsgReceived $msg")
        when (msg) {
            "event_bus_pay" -> if (paySuccess) {
                myToast("支付成功")
                setResult(Activity.RESULT_OK)
                finish()
            } else myToast("支付失败")
            "event_bus_pay_fail" -> myToast("支付失败")
        }
    }

    /**
     * Copies the server's fields into a PayReq; this method neither waits for nor reads the
     * payment outcome.
     */
    private fun wxpay(pay: PayBean) {
        val req = PayReq().apply {
            appId = "WX_APP_ID_PLACEHOLDER"
            partnerId = pay.partnerid
            prepayId = pay.prepayid
            nonceStr = pay.noncestr
            timeStamp = pay.timestamp
            packageValue = pay.`package`
            sign = pay.sign
        }
        wxApi.sendReq(req)
    }

    private fun alipay(pay: PayBean) {
        // payV2 blocks, so it runs on a new thread instead of the UI thread.
        thread {
            val alipay = PayTask(mContext)
            val result = alipay.payV2(pay.alipay_response, true)
            println("-------- alipay result = $result")
            // For example, resultStatus "9000" gives true, while any other value or a missing key
            // gives false.
            paySuccess = result["resultStatus"] == "9000"
            val message = Message()
            message.what = 0
            message.obj = result
            // resultHandler was created with the activity, so handleMessage runs on that thread's
            // looper, not on this worker thread.
            resultHandler.sendMessage(message)
        }
    }

    /**
     * Ignores the message contents and always posts "event_bus_pay", leaving success or failure to
     * paySuccess.
     */
    class PayResultHandler : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            EventBus.getDefault().post("event_bus_pay")
        }
    }

    inner class ListViewHolder(parent: ViewGroup) : MyRVAdapter.MyBaseViewHolder<Any>(parent, R.layout.item_rv_common_pay) {
        private val payOption = itemView as TextView
        override fun setData(position: Int, model: Any?) {
            payOption.apply {
                text = payTitles[position]
                setDrawableLeft(this, getDrawableById(payIcons[position]))
                // Only the row matching itemPosition gets the checked drawable.
                setDrawableRight(this, getDrawableById(if (listAdapter.itemPosition == position) R.drawable.cb_default_checked else R.drawable.cb_default))
            }
        }

        override fun onItemClick(itemPosition: Int) {
            listAdapter.itemPosition = itemPosition
            // Rebinding every row clears the checkmark on the previously selected row.
            listAdapter.notifyDataSetChanged()
        }
    }

    private object DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, i: Int) {
            di.dismiss()
        }

    }
}
