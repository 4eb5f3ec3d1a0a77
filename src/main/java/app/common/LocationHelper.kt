package app.common

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import module.base.BaseApp

/**
 * AMap location: one fix when [once] is set, otherwise one every [interval] ms. A failed fix reaches
 * the callback as null; a one-off client is released after its fix.
 */
class LocationHelper {
    fun startLocation(interval: Long, once: Boolean, mode: AMapLocationClientOption.AMapLocationMode,
                      callback: (AMapLocation?) -> Unit) {
        val client = AMapLocationClient(BaseApp.get())
        client.setLocationOption(AMapLocationClientOption().setInterval(interval).setOnceLocation(once).setLocationMode(mode))
        client.setLocationListener { location ->
            callback(if (location != null && location.errorCode == 0) location else null)
            if (once) client.onDestroy()
        }
        client.startLocation()
    }
}
