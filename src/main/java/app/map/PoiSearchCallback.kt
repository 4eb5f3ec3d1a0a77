/*
 * Passes an AMap POI search result to block. It sends the pois list when responseCode is 1000 and
 * the list exists, and null in every other case.
 */
package app.map

import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch

class PoiSearchCallback(private val block: (List<PoiItem>?) -> Unit) : PoiSearch.OnPoiSearchListener {
    override fun onPoiSearched(poiResult: PoiResult?, responseCode: Int) {
        println("--------------------------- onPoiSearched: code = $responseCode")
        if (responseCode == 1000 && poiResult != null) { //搜索成功
            // An empty list still counts as success; only a missing result or missing list becomes
            // null.
            poiResult.pois?.apply {
                block(this)
                return
            }
        }
        block(null)
    }

    override fun onPoiItemSearched(poiItem: PoiItem?, responseCode: Int) {}
}
