/*
 * Animates an AMap camera to a point at the given zoom, with tilt and bearing reset to zero.
 */
package app.map

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng

object MapCameraUtil {
    /**
     * 地图摄像头(镜头转到指定地点)
     */
    fun moveCamera(aMap: AMap, lat: Double, lng: Double, mapZoom: Float) = aMap.animateCamera(
        CameraUpdateFactory.newCameraPosition(CameraPosition(LatLng(lat, lng), mapZoom, 0F, 0F))
    )
}
