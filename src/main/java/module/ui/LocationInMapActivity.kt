/*
 * Shows one person's position on an AMap map. The coordinates, title and avatar come from the
 * launching intent, and a marker with a circular avatar icon is placed at that point while the
 * camera moves there at zoom level 15. initData sets up the TextureMapView and stores its map in
 * mMap before any marker is added, because setLocation draws onto that map. The avatar is either a
 * bundled courier drawable, which is used at once, or an image loaded by Glide, whose marker is
 * added later from the load callback. The lifecycle overrides pass each activity event on to the
 * map view.
 */
package module.ui

import android.graphics.Bitmap
import android.os.Bundle
import android.widget.ImageView
import app.common.ImageUtil
import app.map.MapCameraUtil
import com.amap.api.maps.AMap
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.xiaoqs.basic.R
import module.base.BaseActivity

class LocationInMapActivity : BaseActivity() {

    /**
     * Set from the map view in initData. setLocation and the camera move both read it, so it must
     * be assigned before either of them runs.
     */
    private lateinit var mMap: AMap

    override fun getContentViewId(): Int {
        return R.layout.activity_location_in_map
    }

    override fun initData(savedInstanceState: Bundle?) {
        setTitle(intent.getStringExtra("nickname"))
        // Missing extras fall back to 0.0, so the map then shows latitude 0, longitude 0.
        val lat = intent.getDoubleExtra("lat", 0.0)
        val lng = intent.getDoubleExtra("lng", 0.0)

        println("--------------- lat = $lat , lng = $lng")

        findViewById<TextureMapView>(R.id.mapView)?.let {
            // Passes the saved state on so the map view can restore itself. This must run before
            // the map is used.
            it.onCreate(savedInstanceState)
            it.map.apply {
                uiSettings.isMyLocationButtonEnabled = true
                isTrafficEnabled = false
                isMyLocationEnabled = true
                // a "no center" location type: the camera is not moved on location updates
                myLocationStyle = MyLocationStyle().myLocationType(6)
                mMap = this
            }
        }

        val deliveryAvatar = intent.getStringExtra("avatar")
        // The literal "avatar_courier" selects the bundled drawable, so no load is needed and the
        // marker is added right away. Any other value is handed to Glide to load.
        if (deliveryAvatar == "avatar_courier") {
            val nickname = intent.getStringExtra("nickname")
            val avatar = ImageUtil.getBitmapByResource(mContext, R.drawable.ic_avatar_courier)
            setLocation(lat, lng, nickname, avatar)
        } else {
            Glide.with(mContext)
                    .asBitmap()
                    .load(deliveryAvatar)
                    .apply(
                            RequestOptions()
                                    .placeholder(R.drawable.shape_oval_solid_default)
                                    .priority(Priority.HIGH)
                    )
                    .apply(RequestOptions.circleCropTransform())
                    .into(object : SimpleTarget<Bitmap>() {
                        // Only this callback adds the marker, so no marker appears until the load
                        // completes. It runs after initData has returned.
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            setLocation(lat, lng, intent.getStringExtra("nickname"), resource)
                        }
                    })
        }

        // This runs right after setup, not after the marker is added, so with a Glide avatar the
        // camera can move before the marker appears.
        MapCameraUtil.moveCamera(this.mMap, lat, lng, 15f)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Each lifecycle override looks the map view up again and forwards the event after the
        // activity's own handling.
        findViewById<TextureMapView>(R.id.mapView)?.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        findViewById<TextureMapView>(R.id.mapView)?.onPause()
    }

    override fun onResume() {
        super.onResume()
        findViewById<TextureMapView>(R.id.mapView)?.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        findViewById<TextureMapView>(R.id.mapView)?.onSaveInstanceState(outState)
    }

    private fun setLocation(lat: Double, lng: Double, tip: String, avatar: Bitmap): MarkerOptions {
        val markerOption = MarkerOptions()
        markerOption.position(LatLng(lat, lng))
        markerOption.title(tip)
        markerOption.draggable(false)

        // The avatar layout is inflated without a parent, filled with the bitmap and turned into
        // the marker icon, so the icon is a snapshot of this view.
        val view = inflater.inflate(R.layout.item_map_my_location, null)
        view.findViewById<ImageView>(R.id.ivAvatar).setImageBitmap(avatar)
        markerOption.icon(BitmapDescriptorFactory.fromView(view))
        mMap.addMarker(markerOption)
        return markerOption
    }
}
