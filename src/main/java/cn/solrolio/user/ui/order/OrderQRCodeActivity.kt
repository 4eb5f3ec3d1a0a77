/*
 * Shows a scannable code for one order along with its shop address, pickup or dining time, item
 * count, price and goods list. initData reads the order id from the intent, attaches an adapter to
 * the RecyclerView, then calls getData. getData fetches the order detail off the main thread
 * behind a loading dialog and fills every view in the success callback. On failure it shows the
 * error message as a toast and switches to the error page. The adapter must be created before
 * getData runs, because the callback refills it.
 */
package cn.solrolio.user.ui.order

import android.os.Bundle
import android.text.SpannableString
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.solrolio.user.R

import app.viewholder.OrderGoodsViewHolder
import app.common.QRCodeUtils
import app.common.SpanUtil
import app.common.TimeUtil
import app.dialog.dp2px
import app.dialog.formatDouble
import app.dialog.ioScheduler
import app.dialog.myToast
import app.dialog.px2dp
import app.dialog.rxDialog

import module.base.BaseActivity
import module.bean.OrderGoodsBean
import module.net.exception.ErrorTransformer
import module.net.getApi
import module.widget.MyRVAdapter

class OrderQRCodeActivity : BaseActivity() {

    /**
     * Order id, kept at 0 when the intent carries no "key_id"; it is both sent to orderDetail and
     * embedded in the QR link.
     */
    private var id = 0
    private lateinit var mListAdapter: MyRVAdapter<OrderGoodsBean>

    override fun getContentViewId(): Int {
        return R.layout.activity_order_qrcode
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The current value doubles as the default, so a missing extra or a null intent leaves id
        // at 0.
        id = intent?.getIntExtra("key_id", id) ?: id

        mListAdapter = object : MyRVAdapter<OrderGoodsBean>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderGoodsViewHolder {
                return OrderGoodsViewHolder(parent)
            }
        }

        val rvList = findViewById<RecyclerView>(R.id.rvList)
        rvList.let {
            it.setHasFixedSize(true)
            it.isNestedScrollingEnabled = false
            it.layoutManager = LinearLayoutManager(mContext)
            it.adapter = mListAdapter
        }

        getData()
    }

    override fun getData() {
        getApi().orderDetail(id)
                .compose(ioScheduler())
                .compose(ErrorTransformer())
                .compose(rxDialog(mContext))
                .subscribe({ bean ->
                    showNormalPage()

                    // One size is used for width and height, giving a square bitmap 50 dp across
                    // in pixels.
                    val size = dp2px(50f)
                    // The link is built from id alone, so the code is drawn even when bean is
                    // null.
                    findViewById<ImageView>(R.id.ivQRCode).setImageBitmap(QRCodeUtils.createQRCode(mContext, "exampleshop://app/order?id=" + id, size, size, 0))

                    bean?.let {
                        val order = it.order
                        val takeType = order.take_type
                        // Only take_type 2 gets the pickup wording; every other value, including
                        // 3, gets the usage wording.
                        setTitle(if (takeType == 2) "取货码" else "使用码")
                        findViewById<TextView>(R.id.tvTip).text =
                                if (takeType == 2) "您的货品已经准备好啦，赶紧去取~" else "您的货品已经准备好啦，赶紧去使用~"

                        it.shop_info?.let {
                            findViewById<TextView>(R.id.tvAddress).text = it.address
                        }
                        // The time row shows only for take_type 2 or 3; a value such as 1 or 4
                        // hides both the label and the time.
                        if (takeType !in 2..3) {
                            findViewById<TextView>(R.id.tvTimeKey).visibility = View.GONE
                            findViewById<TextView>(R.id.tvTime).visibility = View.GONE
                        } else {
                            findViewById<TextView>(R.id.tvTimeKey).text = (if (takeType == 2) "取餐时间" else "就餐时间")
                            // take_at is in seconds, so it is multiplied by 1000 to get the
                            // milliseconds TimeUtil formats as HH:mm.
                            findViewById<TextView>(R.id.tvTime).text = "约" + TimeUtil.format("HH:mm", it.order.take_at * 1000L)
                        }

                        it.order_goods?.let {
                            findViewById<TextView>(R.id.tvTotalCount).text = "共" + it.size + "件商品"
                        }

                        it.order?.let {
                            var ss = SpannableString("付款￥" + formatDouble(it.total_price))
                            SpanUtil.setColor(ss, "付款", getColorById(R.color.text_default))
                            // "付款" and "￥" get their own smaller sizes, and only "付款" is
                            // recolored; the amount keeps the TextView's own style.
                            SpanUtil.setSize(ss, "付款", 12f.px2dp())
                            SpanUtil.setSize(ss, "￥", 13f.px2dp())
                            findViewById<TextView>(R.id.tvTotalPrice).text = ss
                        }

                        mListAdapter.run {
                            // Clearing first means a repeated getData replaces the goods instead
                            // of appending duplicates.
                            clear()
                            addAll(it.order_goods)
                            notifyDataSetChanged()
                        }
                    }
                }, {
                    it.printStackTrace()
                    it.message?.let { myToast(it) }
                    showErrorPage()
                })
    }
}
