/*
 * Shows an order's delivery on a map. setData places avatar markers for the customer address and
 * the shop, centres the camera on the address, and starts polling the courier's location. Each
 * response creates or moves one courier marker and updates a status label. While the status is 1
 * or 2, the next poll is scheduled on a Handler; otherwise the hosting activity is asked to
 * reload. isPolling gates polling: setData and onResume turn it on and onPause turns it off.
 * Tapping the map opens a full map screen with the order passed as JSON.
 */
package cn.solrolio.user.ui.order.detail

import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.view.View
import android.widget.ImageView
import app.common.ImageUtil
import app.common.SpanUtil
import app.common.TimeUtil
import app.map.MapCameraUtil
import app.map.MapGestureAdapter
import app.dialog.ioScheduler
import app.dialog.myToast
import cn.solrolio.user.R
import cn.solrolio.user.ui.order.OrderDetailActivity
import cn.solrolio.user.ui.order.OrderDetailMapActivity
import com.alibaba.fastjson.JSON
import com.amap.api.maps.AMap
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_order_detail_map.*
import module.base.BaseFragment
import module.bean.OrderDetailBean
import module.net.exception.ErrorTransformer
import module.net.getApi
import org.jetbrains.anko.find
import org.jetbrains.anko.support.v4.startActivityForResult

class MapFragment : BaseFragment() {
    override fun getContentViewId(): Int {
        return R.layout.fragment_order_detail_map
    }

    /**
     * Assigned in initData and used by setData and addMarker, so setData must run after initData.
     */
    private lateinit var mMap: AMap
    /**
     * Stays null until the first non-null location response, then is reused so that only one
     * courier marker exists.
     */
    private var courierMarker: Marker? = null
    /**
     * Kept so it can be disposed when a newer poll starts or the fragment is destroyed.
     */
    private var courierRequest: Disposable? = null
    private var isPolling: Boolean = false
    /**
     * Delayed polls are posted here, and removeCallbacksAndMessages(null) clears every queued one
     * at once.
     */
    private val mHandler = Handler()

    override fun initData(view: View?, savedInstanceState: Bundle?) {
        super.initData(view, savedInstanceState)
        // The map view gets onCreate here; the overrides below forward onResume, onPause,
        // onDestroy and onSaveInstanceState.
        mapView?.apply {
            onCreate(savedInstanceState)
            map.apply {
                uiSettings.setMyLocationButtonEnabled(false)
                isTrafficEnabled = false              // 禁用交通通道
                isMyLocationEnabled = false
                setAMapGestureListener(object :
                    MapGestureAdapter() {
                    override fun onSingleTap(p0: Float, p1: Float) {
                        // Before setData has delivered the order there is nothing to open.
                        if (!this@MapFragment::data.isInitialized) return
                        // Request code 30; the whole order is serialised to a JSON string under
                        // the key "bean".
                        startActivityForResult<OrderDetailMapActivity>(
                            30, "bean" to JSON.toJSONString(data)
                        )
                    }
                })
                mMap = this
            }
        }
    }

    private lateinit var data: OrderDetailBean
    fun setData(bean: OrderDetailBean) {
        riderOrderId = bean.order.rider_order_id
        // take_at is in seconds, so it is multiplied by 1000 to get the milliseconds that
        // formatTime receives.
        val time = TimeUtil.formatTime(
            "HH:mm",
            bean.order.take_at * 1000L
        )
        // Only the formatted time inside the label is coloured.
        tvTime.text = SpannableString("预计送达${time}").apply {
            SpanUtil.setSpanColor(this, time, 0xFF00A47C.toInt())
        }

        // The marker is added only from onResourceReady, so it appears after the camera move
        // below, and not at all if the avatar never loads.
        bean.address.let {
            Glide.with(mContext)
                .asBitmap()
                .load(it.avatar)
                .apply(
                    RequestOptions().placeholder(R.drawable.ic_avatar_default)
                        .priority(Priority.HIGH)
                )
                .apply(RequestOptions.circleCropTransform())
                .into<Target<Bitmap>>(object :
                    SimpleTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        addMarker(bean.address.lat, bean.address.lon, "我的位置", resource)
                    }
                })
        }

        bean.shop_info.let {
            Glide.with(mContext)
                .asBitmap()
                .load(it.avatar)
                .apply(
                    RequestOptions().placeholder(R.drawable.ic_avatar_default)
                        .priority(Priority.HIGH)
                )
                .apply(RequestOptions.circleCropTransform())
                .into<Target<Bitmap>>(object :
                    SimpleTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        addMarker(bean.shop_info.lat, bean.shop_info.lon, "商家位置", resource)
                    }
                })
        }
        // Centres on the customer address at zoom 15 right away, without waiting for the avatar
        // markers.
        MapCameraUtil.moveCamera(
            mMap,
            bean.address.lat,
            bean.address.lon,
            15f
        )

        // Assigned only here, which is why the tap handler checks isInitialized first.
        data = bean
        isPolling = true
        getData()
    }

    private var riderOrderId: Int = 0
    override fun getData() {
        if (!isPolling)
            return
        // riderOrderId stays 0 until setData, so an onResume that comes earlier fetches nothing.
        if (riderOrderId <= 0)
            return
        // One request at a time: a newer one replaces any still in flight.
        courierRequest?.dispose()
        courierRequest = getApi().orderDetailCourierLocation(riderOrderId)
            .compose(ioScheduler())
            .compose(ErrorTransformer())
            .subscribe({
                if (null != it) {
                    val status = it.rider_order_status
                    // 骑手状态 1.取货中 2.工人正在送货 3.已送达
                    if (null == courierMarker) {
                        // Created once, on the first non-null response; later responses move it.
                        courierMarker = addMarker(
                            it.lat, it.lon, "骑手位置",
                            ImageUtil.getBitmapByResource(mContext, R.drawable.ic_avatar_courier)
                        )
                    } else {
                        courierMarker?.position = LatLng(it.lat, it.lon)
                    }
                    try {
                        // Status 1 to 3 maps to index 0 to 2. For example, status 2 shows the
                        // second text. Any other status throws, and the label keeps its previous
                        // text.
                        tvStatus.text = statusTexts[status - 1]
                    } catch (e: Exception) {

                    }
                    // Statuses 1 and 2 schedule another poll after 101000 ms (101 s). Any other
                    // status ends the chain and asks OrderDetailActivity to reload its own data.
                    if (status == 1 || status == 2) {
                        // Replaces a poll already queued, so one chain runs.
                        mHandler.removeCallbacksAndMessages(null)
                        mHandler.postDelayed({
                            getData()
                        }, 101000L)
                    } else {
                        (mContext as OrderDetailActivity).getData()
                        mHandler.removeCallbacksAndMessages(null)
                    }
                }
            }, ErrorConsumer)
    }

    /**
     * Queued polls and the in-flight request are dropped before the map view is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacksAndMessages(null)
        courierRequest?.dispose()
        mapView?.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        mapView?.onPause()
        // Clearing the flag and the queue halts polling until onResume restarts it.
        isPolling = false
        mHandler.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()

        // Restarts with an immediate fetch rather than waiting for the next delay.
        isPolling = true
        getData()
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView?.onSaveInstanceState(outState)

    }

    /**
     * The marker's icon is rendered from the item_map_my_location layout with the bitmap inserted.
     * The marker is returned so the courier's marker can later be moved.
     */
    private fun addMarker(
        lat: Double, lon: Double,
        title: String,
        bitmap: Bitmap
    ): Marker {
        val options =
            MarkerOptions()
                .position(
                LatLng(lat, lon)
            ).title(title).draggable(false)
        // 自定义气泡View
        val customView = inflater.inflate(R.layout.item_map_my_location, null)
        customView.find<ImageView>(R.id.ivAvatar)
            .setImageBitmap(bitmap)
        // 设置为自定义气泡布局
        options.icon(BitmapDescriptorFactory.fromView(customView))
        return mMap.addMarker(options)
    }

    /**
     * Shared error handler for the location request. It logs the stack trace and toasts the
     * message only when one is present.
     */
    object ErrorConsumer : Consumer<Throwable> {
        override fun accept(it: Throwable) {
            it.printStackTrace()
            it.message?.let { myToast(it) }
        }
    }

    companion object {
        /**
         * Ordered so that courier status n reads entry n - 1.
         */
        private val statusTexts = listOf(
            "骑手取货中",
            "骑手正在送货",
            "配送已完成"
        )
    }
}
