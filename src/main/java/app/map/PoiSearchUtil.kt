/*
 * Starts AMap POI searches asynchronously and hands the results to a callback. Keyword search
 * within a city goes through PoiSearchCallback, and nearby search sets a circular bound and goes
 * through NearbySearchCallback. Both ask only for page 1 with up to size items. If starting a
 * search throws, block gets null at once.
 */
package app.map

import android.content.Context
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiSearch

object PoiSearchUtil {
    /**
     * 使用高德地图 - POI搜索
     * @param cityCode 城市编码
     */
    fun searchPoi(
        context: Context, cityCode: String, keyword: String, size: Int = 100,
        block: (List<PoiItem>?) -> Unit
    ) {
        val query = PoiSearch.Query(keyword, "", cityCode).also {
            it.pageNum = 1
            it.pageSize = size
        }
        val poiSearch = PoiSearch(context, query)
        poiSearch.setOnPoiSearchListener(PoiSearchCallback(block))
        try {
            poiSearch.searchPOIAsyn()
        } catch (e: Exception) {
            block.invoke(null)
        }
    }

    fun searchNearby(
        context: Context, lat: Double, lng: Double, radius: Int, size: Int = 100,
        block: (List<PoiItem>?) -> Unit
    ) {
        // Keyword, type and city are left empty, so only the circular bound set below limits the
        // results.
        val query = PoiSearch.Query("", "", "").also {
            it.pageNum = 1
            it.pageSize = size
        }
        val poiSearch = PoiSearch(context, query).also {
            it.bound = PoiSearch.SearchBound(LatLonPoint(lat, lng), radius)
            it.setOnPoiSearchListener(NearbySearchCallback(lat, lng, radius, block))
        }
        try {
            poiSearch.searchPOIAsyn()
        } catch (e: Exception) {
            block.invoke(null)
        }
    }
}
