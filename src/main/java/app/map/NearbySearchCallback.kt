/*
 * Passes an AMap POI search result to the callback. It sends the POI list when responseCode is
 * 1000 and the list exists, and null otherwise.
 */
package app.map

import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch

class NearbySearchCallback(
    lat: Double,
    lng: Double,
    radius: Int,
    private val callback: (List<PoiItem>?) -> Unit
) : PoiSearch.OnPoiSearchListener {
    override fun onPoiItemSearched(poiItem: PoiItem?, responseCode: Int) {}

    override fun onPoiSearched(result: PoiResult?, responseCode: Int) {
        println("--------------------------- onPoiSearched: code = $responseCode")
        if (responseCode == 1000 && result != null) { //搜索成功
            // The return inside apply sends the list and exits, so only a null pois list falls
            // through to callback(null).
            result.pois?.apply {
                callback(this)
                return
            }
        }
        callback(null)
    }
}
