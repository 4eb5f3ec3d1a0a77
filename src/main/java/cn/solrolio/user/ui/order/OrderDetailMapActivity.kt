/*
 * Shows an order on a map with markers for the user's address, the shop and the courier, and keeps
 * polling the courier's position. initData parses the order from the bean intent extra, sets up
 * the map, loads both avatars asynchronously and starts polling. getData fetches the courier
 * location, then either adds or moves the courier marker and queues its own next call on the
 * handler. onResume sets isPolling and onPause clears it, and the handler holds at most one queued
 * poll. The MapView's lifecycle calls are forwarded from the matching activity callbacks.
 */
package cn.solrolio.user.ui.order

import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import app.common.ImageUtil
import app.map.MapCameraUtil
import app.dialog.ioScheduler
import app.dialog.myToast
import cn.solrolio.user.R
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.amap.api.maps.AMap
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_order_detail_map.*
import module.base.BaseActivity
import module.bean.CourierLocationBean
import module.bean.OrderDetailBean
import module.net.exception.ErrorTransformer
import module.net.getApi

class OrderDetailMapActivity : BaseActivity() {
    private lateinit var map: AMap
    /**
     * Stays 0 until initData reads it from the order, and getData does nothing while it is 0 or
     * negative.
     */
    private var riderOrderId = 0
    private var isPolling = false
    /**
     * Null until the first successful location response; after that, getData only moves this
     * marker.
     */
    private var courierMarker: Marker? = null
    private var courierRequest: Disposable? = null
    private val handler = Handler()


    override fun getContentViewId(): Int {
        return R.layout.activity_order_detail_map
    }

    private class OrderDetailTypeReference : TypeReference<OrderDetailBean>()

    override fun initData(savedInstanceState: Bundle?) {

        /**
         * Parses the order JSON passed in the bean extra into an OrderDetailBean through the
         * private type reference.
         */
        val bean = JSON.parseObject(intent.getStringExtra("bean"), OrderDetailTypeReference())

        riderOrderId = bean.order.rider_order_id

        // 初始化地图
        mapView?.let {
            it.onCreate(savedInstanceState)
            map = it.map
            map.uiSettings.isMyLocationButtonEnabled = false
            map.isTrafficEnabled = false
            map.isMyLocationEnabled = false
        }
        /**
         * The marker is added only when Glide delivers the circle-cropped bitmap, so it can appear
         * after the camera move below; if the load fails, no marker is added.
         */
        Glide.with(mContext).asBitmap().load(bean.address.avatar)
            .apply(RequestOptions().placeholder(R.drawable.ic_avatar_default).priority(Priority.HIGH))
            .apply(RequestOptions.circleCropTransform())
                        .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    addMarker(bean.address.lat, bean.address.lon,"我的位置", resource)
                }
            })

        Glide.with(mContext).asBitmap().load(bean.shop_info.avatar)
            .apply(RequestOptions().placeholder(R.drawable.ic_avatar_default).priority(Priority.HIGH))
            .apply(RequestOptions.circleCropTransform())
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    addMarker(bean.shop_info.lat, bean.shop_info.lon,"商家位置", resource)
                }
            })
        MapCameraUtil.moveCamera(map, bean.address.lat, bean.address.lon, 15f)
        isPolling = true
        /**
         * onResume calls getData again right after this on first start, and the dispose at the top
         * of getData keeps only one request running.
         */
        getData()
    }

    override fun getData() {
        if (!isPolling) {
            return
        }
        if (riderOrderId <= 0) {
            return
        }
        // One request at a time: a newer one replaces any still in flight.
        courierRequest?.dispose()
        // Only the latest subscription is kept, so onDestroy can dispose it.
        courierRequest = getApi().orderDetailCourierLocation(riderOrderId)
            .compose(ioScheduler())
            .compose(ErrorTransformer())
            .subscribe(Consumer<CourierLocationBean> { bean ->
                if (bean != null) {
                    val riderOrderStatus = bean.rider_order_status
                    // The first response adds the courier marker; later ones move it.
                    if (courierMarker == null) {
                        courierMarker = addMarker(bean.lat, bean.lon,"骑手位置", ImageUtil.getBitmapByResource(mContext,R.drawable.ic_avatar_courier))
                    } else {
                        courierMarker?.position = LatLng(bean.lat, bean.lon)
                    }
                    // Any status other than 1 or 2 ends polling after this last marker update; for
                    // example, status 3 moves the marker and posts nothing more.
                    if (riderOrderStatus != 1 && riderOrderStatus != 2) {
                        // 停止轮询
                        handler.removeCallbacksAndMessages(null)
                        return@Consumer
                    }
                    // 定时更新位置, replacing a poll already queued, so one chain runs
                    handler.removeCallbacksAndMessages(null)
                    // The next poll runs after 101000 ms, and if onPause has cleared isPolling by
                    // then, getData returns at once and the chain ends.
                    handler.postDelayed(object : Runnable {
                        override fun run() {
                            getData()
                        }
                    }, 101000)
                }
                           }, ErrorConsumer)
    }

    /**
     * Prints the trace and shows the message as a toast if there is one. No next poll is posted on
     * failure, so polling restarts only from onResume or the refresh button.
     */
    private object ErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            t.printStackTrace()
            t.message?.let { myToast(it) }
        }
    }

    fun onClick(v: View) {
        when (v.id) {
            R.id.btnClose -> finish()
            // A manual refresh passes the same guards, and a successful response restarts the
            // timed chain.
            R.id.btnRefresh -> getData()
        }
    }

    // 当地图被销毁时需要移除所有的 callback
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        courierRequest?.dispose()
        mapView?.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        mapView?.onPause()
        // 停止轮询
        isPolling = false
        handler.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()

        isPolling = true
        getData()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView?.onSaveInstanceState(outState)
    }

    /**
     * Adds the marker to map at once and returns it for later position changes.
     */
    private fun addMarker(lat: Double, lon: Double,title: String, bitmap: Bitmap): Marker {
        val markerOptions = MarkerOptions()
        markerOptions.position(LatLng(lat, lon))
        markerOptions.title(title)
        markerOptions.draggable(false)
        val markerLayout = inflater.inflate(R.layout.item_map_my_location, null)
        markerLayout.findViewById<ImageView>(R.id.ivAvatar).apply {
            setImageBitmap(bitmap)
        }
        markerOptions.icon(BitmapDescriptorFactory.fromView(markerLayout))
        // The courier marker keeps this return value for later moves, while the two avatar callers
        // ignore it.
        return map.addMarker(markerOptions)
    }

}
