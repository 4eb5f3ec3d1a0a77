/*
 * Lets the user pick a place on an AMap map and returns it to the calling screen as lat, lng,
 * location and address extras. initData sets up the map, the search box and two place lists, then
 * asks for location permission. A location fix sets the city and adCode, moves the camera and
 * fills the nearby list, and every finished map gesture repeats the nearby search at the camera
 * centre. A submitted keyword runs a search scoped to the stored adCode whose hits fill a second
 * list, while toPage switches between the plain map, the input overlay and the results list.
 * Picking a row in either list finishes with RESULT_OK.
 */
package module.ui

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.KeyboardUtils
import app.common.LocationHelper
import app.map.MapCameraUtil
import app.map.MapGestureAdapter
import app.map.PoiSearchUtil
import app.dialog.ErrorIgnorer
import app.dialog.myToast
import app.dialog.showPermissionDialog
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.maps.AMap
import com.amap.api.services.core.PoiItem
import com.jaeger.library.StatusBarUtil
import com.tbruyelle.rxpermissions2.RxPermissions
import com.xiaoqs.basic.R
import kotlinx.android.synthetic.main.activity_choose_address_on_map.*
import module.base.BaseActivity
import module.widget.LinearItemDecoration
import module.widget.MyRVAdapter
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.startActivityForResult

class ChooseAddressOnMapActivity : BaseActivity() {

    private lateinit var mMap: AMap
    /**
     * Adapter for places around the current fix or camera centre, refilled by getDataNearby.
     */
    private lateinit var mListAdapterPoi: MyRVAdapter<PoiItem>
    /**
     * Adapter for keyword hits, filled by getData and shown only on page 2.
     */
    private lateinit var mListAdapterResult: MyRVAdapter<PoiItem>
    /**
     * Last trimmed query; search must set it before getData reads it.
     */
    private var keyword: String = ""
    /**
     * Empty until a location fix or the city picker calls setCity, and passed unchanged to the
     * keyword search.
     */
    private var adCode: String = ""

    override fun getContentViewId(): Int = R.layout.activity_choose_address_on_map

    override fun initStatusBar() {
        super.initStatusBar()
        StatusBarUtil.setLightMode(this)
    }

    /**
     * The search callback may run off the main thread, so the dialog and list updates go through
     * runOnUiThread. Null or empty results only show a toast and leave the current page and the
     * old list as they were.
     */
    override fun getData() {
        showProgressDialog("搜索中...")
        PoiSearchUtil.searchPoi(mContext, adCode, keyword) {
            runOnUiThread {
                dismissProgressDialog()
                if (!it.isNullOrEmpty()) {
                    toPage(2)
                    mListAdapterResult.clear()
                    mListAdapterResult.addAll(it)
                    mListAdapterResult.notifyDataSetChanged()
                } else {
                    myToast("未搜索到结果")
                }
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The non-null assertion throws if the activity was started without an intent.
        intent!!.apply {
            setTitle(getStringExtra("title"))
        }

        // Any exception during map setup is swallowed, which leaves mMap unset and no gesture
        // listener. The search box, lists and permission request below still run.
        try {
            mapView?.apply {

                // The AMap MapView must get onCreate before its map is used; the other lifecycle
                // calls are forwarded in the overrides further down.
                onCreate(savedInstanceState)
                map.apply {
                    uiSettings.isMyLocationButtonEnabled = true
                    isTrafficEnabled = false
                    isMyLocationEnabled = false
                    // When a drag or zoom ends, the nearby list is reloaded around the new camera
                    // centre, so the list follows what the map shows.
                    setAMapGestureListener(object : MapGestureAdapter() {
                        override fun onGestureFinished() {
                            getDataNearby(cameraPosition.target.latitude,
                                    cameraPosition.target.longitude)
                        }
                    })
                    // mMap is set only if the map setup above completes without throwing. The
                    // moveCamera call on the location fix reads it once set.
                    mMap = this
                }
            }
        } catch (e: Exception) {
        }

        etSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(textView: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Runs on the send, done or search IME actions, or on a hardware Enter key-down.
                // Ignoring key-up stops one press from searching twice. Returning true consumes
                // the event, and false leaves it to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        actionId == EditorInfo.IME_ACTION_SEARCH ||
                        event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) {
                    KeyboardUtils.hideKeyboard(mContext, etSearch)
                    search()
                    return true
                }
                return false
            }
        })

        // Both adapters use the same row class. Only the adapter captured in isChecked differs,
        // compared against that adapter's itemPosition.
        mListAdapterPoi = object : MyRVAdapter<PoiItem>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PoiViewHolder {
                return object : PoiViewHolder(parent) {
                    override fun onItemSelected(position: Int) {
                        val data = getItem(position)
                        // lat and lng come from the place's point, location from its title and
                        // address from its snippet. finish then hands them to the caller.
                        setResult(RESULT_OK, intentFor<Any>(
                                "lat" to data.latLonPoint.latitude,
                                "lng" to data.latLonPoint.longitude,
                                "location" to data.title,
                                "address" to data.snippet))
                        finish()
                    }

                    override fun isChecked(position: Int): Boolean {
                        return mListAdapterPoi.itemPosition == position
                    }
                }
            }
        }

        rvListPoi.apply {
            addItemDecoration(LinearItemDecoration(getColorById(R.color.divider_default)).paddingHorizontal(getDimensionById(R.dimen.list_padding)))
            layoutManager = LinearLayoutManager(mContext)
            adapter = mListAdapterPoi
        }

        arrayListOf(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION)
                .run {

                    // RxPermissions requests both location permissions together and emits true
                    // only when all of them are granted.
                    RxPermissions(this@ChooseAddressOnMapActivity).request(*toTypedArray())
                }.subscribe(
                {
                    if (it == true) {
                        LocationHelper().apply {
                            // Fixes that arrive as null are dropped without any message.
                            startLocation(0L, true, AMapLocationClientOption.AMapLocationMode.Battery_Saving) { location ->
                                if (location != null) {
                                    runOnUiThread {
                                        location.apply {
                                            // Storing the fix's adCode scopes later keyword
                                            // searches to the user's city until the city picker
                                            // overrides it.
                                            setCity(city, adCode)
                                            // Zoom level 15 is used for the first fix only. After
                                            // that the camera follows the user's gestures.
                                            // Without a map (its setup threw) only the list follows the fix.
                                            if (this@ChooseAddressOnMapActivity::mMap.isInitialized) MapCameraUtil.moveCamera(mMap, latitude, longitude, 15f)
                                            getDataNearby(latitude, longitude)
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // Denial shows an explanation dialog, and the map stays without a fix or
                        // nearby list.
                        showPermissionDialog(this, "该功能要“定位”权限才能使用，如您已选择不再提示，则需要自行到系统对应的权限页面开启权限")
                    }
                },
                ErrorIgnorer
                )

        mListAdapterResult = object : MyRVAdapter<PoiItem>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PoiViewHolder {
                return object : PoiViewHolder(parent) {
                    override fun onItemSelected(position: Int) {
                        val data = getItem(position)
                        setResult(RESULT_OK, intentFor<Any>(
                                "lat" to data.latLonPoint.latitude,
                                "lng" to data.latLonPoint.longitude,
                                "location" to data.title,
                                "address" to data.snippet))
                        finish()
                    }

                    override fun isChecked(position: Int): Boolean {
                        return mListAdapterResult.itemPosition == position
                    }
                }
            }
        }

        rvListResult.apply {
            addItemDecoration(LinearItemDecoration(getColorById(R.color.divider_default)).paddingHorizontal(getDimensionById(R.dimen.list_padding)))
            layoutManager = LinearLayoutManager(mContext)
            adapter = mListAdapterResult
        }
    }

    /**
     * The list is cleared before the null check, so an empty or failed result leaves it empty
     * instead of stale. Unlike getData, no progress dialog or toast is shown.
     */
    private fun getDataNearby(lat: Double, lng: Double) {
        PoiSearchUtil.searchNearby(mContext, lat, lng, 5000) {
            runOnUiThread {
                mListAdapterPoi.apply {
                    clear()
                    if (!it.isNullOrEmpty()) {
                        addAll(it)
                    }
                }.notifyDataSetChanged()
            }
        }
    }

    /**
     *设置城市
     */
    private fun setCity(city: String, adCode: String) {
        // Only the code is stored; the city name lives solely in tvCity.
        this.adCode = adCode
        tvCity.setText(city)
    }

    /**
     *在指定城市搜索
     */
    private fun search() {
        // A blank query, after trimming, returns to page 0 without searching.
        keyword = etSearch.text.toString().trim()
        if (TextUtils.isEmpty(keyword)) {
            toPage(0)
        } else {
            getData()
        }
    }

    /**
     * Page 1 shows the input overlay and search button, page 2 shows the results list, and page 0
     * hides all three so only the map and nearby list remain. For example, toPage(2) hides
     * pageInput and btnSearch, shows rvListResult and hides the keyboard. Every page except 1
     * hides the keyboard.
     */
    private fun toPage(page: Int) {
        println("------------- toPage = $page")
        pageInput.visibility = if (page == 1) View.VISIBLE else View.GONE
        btnSearch.visibility = if (page == 1) View.VISIBLE else View.GONE
        rvListResult.visibility = if (page == 2) View.VISIBLE else View.GONE

        if (page != 1) {
            KeyboardUtils.hideKeyboard(mContext, etSearch)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Code 30 matches the city picker started from onClick. The extras are read with a
        // non-null assertion on data. If results are on screen, the same keyword is searched again
        // in the new city.
        if (resultCode == RESULT_OK && requestCode == 30) {
            val city = data!!.getStringExtra("city")
            val adCode = data.getStringExtra("adCode")
            setCity(city, adCode)
            if (rvListResult.visibility == View.VISIBLE) {
                search()
            }
        }
    }

    /**
     * Back steps out one layer: from results it clears the text and returns to page 0, from the
     * input overlay it returns to page 0, and only from page 0 does it leave the screen.
     */
    override fun onBackPressedSupport() {
        if (rvListResult.visibility == View.VISIBLE) {
            etSearch.setText("")
            toPage(0)
        } else if (pageInput.visibility == View.VISIBLE) {
            toPage(0)
        } else {
            super.onBackPressedSupport()
        }
    }

    /**
     * Clicks are routed by view id; ids not listed are ignored.
     */
    fun onClick(view: View) {
        when (view.id) {
            R.id.tvCity -> {
                startActivityForResult<ChooseCityActivity>(30)
            }
            R.id.etSearch -> toPage(1)
            R.id.btnSearch -> search()
            R.id.pageInput -> toPage(0)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The safe call skips forwarding when mapView is absent, here and in the three overrides
        // below.
        mapView?.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView?.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView?.onSaveInstanceState(outState)
    }

    /**
     * Inner, so rows can use the activity's colour lookup. Subclasses decide which row is marked
     * and what a tap does.
     */
    abstract inner class PoiViewHolder(viewGroup: ViewGroup) : MyRVAdapter.MyBaseViewHolder<PoiItem>(viewGroup, R.layout.item_rv_choose_address_on_map) {

        private val titleView: TextView = itemView.findViewById(R.id.tvTitle)
        private val infoView: TextView = itemView.findViewById(R.id.tvInfo)
        private val dotView = itemView.findViewById<ImageView>(R.id.ivDot)
        private val checkView = itemView.findViewById<ImageView>(R.id.ivCheck)

        /**
         * A checked row gets the primary title colour, the primary dot and a visible check mark.
         * Other rows get the default colour, the grey dot and an INVISIBLE check that still keeps
         * its space.
         */
        override fun setData(position: Int, data: PoiItem) {
            titleView.text = data.title
            infoView.text = data.snippet

            val checked = isChecked(position)
            titleView.setTextColor(getColorById(if (checked) R.color.colorPrimary else R.color.text_default))
            dotView.setImageResource(if (checked) R.drawable.shape_oval_solid_primary else R.drawable.shape_oval_solid_d8d8d8)
            checkView.visibility = if (checked) View.VISIBLE else View.INVISIBLE
        }

        /**
         * A tap on the row goes straight to the subclass's onItemSelected.
         */
        override fun onItemClick(position: Int) {
            onItemSelected(position)
        }

        abstract fun isChecked(position: Int): Boolean
        abstract fun onItemSelected(position: Int)
    }
}
