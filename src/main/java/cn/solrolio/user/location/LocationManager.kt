/*
 * Keeps one shared instance that holds the last device position and a cached address list. locate
 * asks the location helper for a fix, copies the coordinates and a display name into the public
 * fields, then runs the callback. getDataAddress loads the list from the API once and serves the
 * cache until resetAddress sets the flag again. edit and delete patch the cache in place.
 */
package cn.solrolio.user.location

import android.text.TextUtils
import com.amap.api.location.AMapLocationClientOption
import io.reactivex.functions.Consumer
import module.bean.AddressBean
import app.dialog.ioScheduler
import app.dialog.myToast
import module.net.exception.ErrorTransformer
import module.net.getApi
import app.common.LocationHelper

class LocationManager {

    companion object {

        /**
         * The custom getter creates the instance on first read, so getInstance never sees null.
         */
        private var singleton: LocationManager? = null
            get() {
                if (null == field) {
                    field = LocationManager()
                }
                return field
            }

        fun getInstance() = singleton!!
    }

    private val locationUtil = LocationHelper()

    private val addressList = mutableListOf<AddressBean>()

    /**
     * Starts true so the first getDataAddress call reaches the API; it is cleared only after a
     * successful load.
     */
    private var needRefresh = true

    /**
     * Default coordinates, kept until locate receives a non-null location.
     */
    var lat: Double = 29.529069
    var lng: Double = 106.563826
    var address: String = ""
    var adCode: String = ""
    var city: String = ""

    /**
     * Stays true until a location has set a non-empty address; locateIfNeed relies on it to skip
     * locating.
     */
    fun isEmpty() = TextUtils.isEmpty(address)

    fun resetAddress() {
        needRefresh = true
    }

    fun locateIfNeed(block: () -> Unit) {
        when (isEmpty()) {
            true -> locate(block)
            false -> block.invoke()
        }
    }

    fun locate(block: () -> Unit) {
        locationUtil.startLocation(0L, true, AMapLocationClientOption.AMapLocationMode.Battery_Saving) { location ->
            if (null != location) {
                lat = location.latitude
                lng = location.longitude
                // Prefer the AOI name, then the POI name, then the district
                address = when {
                    !TextUtils.isEmpty(location.aoiName.trim()) -> location.aoiName.trim()
                    !TextUtils.isEmpty(location.poiName.trim()) -> location.poiName.trim()
                    else -> location.district.trim()
                }
                adCode = location.adCode
                city = location.city
            }
            // Runs even when location is null, so callers go on with the previous or default
            // values.
            block.invoke()
        }
    }

    fun getDataAddress(block: (list: List<AddressBean>) -> Unit) {
        when (needRefresh) {
            true -> getApi().addressList()
                    .compose(ioScheduler())
                    .compose(ErrorTransformer())
                    .subscribe({
                        addressList.apply {
                            clear()
                            addAll(it)
                        }
                        block.invoke(addressList)
                        // Set only on success; after an error the flag stays true and the next
                        // call retries the request.
                        needRefresh = false
                    }, ErrorLogger)
            false -> block.invoke(addressList)
        }
    }

    fun edit(bean: AddressBean) {
        // Replaces the entry with the same id at its position, or appends the bean when none
        // matches; for example, id 7 found at index 2 is swapped in at index 2.
        val index = addressList.indexOfFirst { it.id == bean.id }
        when (index >= 0) {
            true -> addressList.apply {
                removeAt(index)
                add(index, bean)
            }
            false -> addressList.add(bean)
        }
    }

    fun delete(id: Int) {
        addressList.forEachIndexed { index, bean ->
            if (bean.id == id) {
                addressList.removeAt(index)
                // Returning right after the first match leaves the loop, so only one entry with
                // that id is removed.
                return
            }
        }
    }

    /**
     * Error handler for the address request: prints the stack trace and shows the message as a
     * toast when there is one.
     */
    private object ErrorLogger : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            e.printStackTrace()
            e.message?.myToast()
        }
    }
}
