/*
 * Lets the user pick a delivery location from saved addresses, points of interest near the current
 * fix, or a keyword search; choosing any entry writes coordinates and an address into the
 * LocationManager singleton, sets RESULT_OK and finishes. The three lists share one layout and are
 * switched by setPage, where page 0 is the default view, 1 the input panel and 2 the search
 * results. The city and adCode fields are shared state: the location fix or the city picker fills
 * them, the keyword search is scoped by adCode, and search results copy city on selection.
 * initData must build every adapter before loadMyLocations and loadNearbyLocations run, because
 * their callbacks fill those lateinit adapters.
 */
package cn.solrolio.user.ui.address

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import butterknife.OnClick

import cn.solrolio.user.R
import cn.solrolio.user.location.LocationManager
import cn.solrolio.user.ui.login.LoginActivity

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.PoiItem
import com.tbruyelle.rxpermissions2.RxPermissions

import app.dialog.dp2px
import app.dialog.formatAddress
import app.dialog.isLoggedIn
import app.dialog.myToast
import app.dialog.showPermissionDialog
import app.common.DistanceFormatter
import app.common.KeyboardUtils
import app.map.PoiSearchUtil

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_choose_address.*

import module.base.BaseActivity
import module.bean.AddressBean
import module.ui.ChooseCityActivity
import module.widget.LinearItemDecoration
import module.widget.MyRVAdapter

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

class ChooseAddressActivity : BaseActivity() {

    /**
     * Display name of the active city; updateCity keeps it equal to tvCity's text, and
     * SearchLocationViewHolder copies it into LocationManager when a result is picked.
     */
    private var city = ""
    /**
     * Area code that scopes keyword searches in getData; it stays empty until the location fix or
     * the city picker calls updateCity.
     */
    private var adCode = ""
    /**
     * Trimmed search text, written only by search() just before getData reads it.
     */
    private var keyword = ""
    /**
     * Saved addresses from LocationManager; its allData is sent as JSON to EditAddressActivity
     * when adding or editing.
     */
    private lateinit var myLocationAdapter: MyRVAdapter<AddressBean>
    private lateinit var nearbyAdapter: MyRVAdapter<PoiItem>
    private lateinit var resultAdapter: MyRVAdapter<PoiItem>

    override fun getContentViewId(): Int {
        return R.layout.activity_choose_address
    }

    /**
     * Runs the keyword search within adCode. The callback is wrapped in runOnUiThread before
     * touching views. A non-empty result switches to page 2 and replaces the list's contents; a
     * null or empty result keeps the current page and only shows a toast.
     */
    override fun getData() {
        showProgressDialog("")
        PoiSearchUtil.searchPoi(mContext, adCode, keyword,
            block = {
                runOnUiThread {
                    dismissProgressDialog()
                    if (!it.isNullOrEmpty()) {
                        setPage(2)
                        resultAdapter.clear()
                        resultAdapter.addAll(it)
                        resultAdapter.notifyDataSetChanged()
                    } else {
                        myToast("未搜索到结果")
                    }
                }
            })
    }

    override fun initData(savedInstanceState: Bundle?) {
        title = "选择收货地址"

        // Treats the IME search, done or send actions, or a hardware Enter key-down, as a submit;
        // returning true consumes the event, and any other action returns false so the default
        // handling still runs.
        etSearch.setOnEditorActionListener { _, actionId, event ->
            val isSearchAction = actionId == EditorInfo.IME_ACTION_SEARCH
                    || actionId == EditorInfo.IME_ACTION_DONE
                    || actionId == EditorInfo.IME_ACTION_SEND
                    || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER
                    && event.action == KeyEvent.ACTION_DOWN)
            if (isSearchAction) {
                KeyboardUtils.hideSoftInput(mContext, etSearch)
                search()
                true
            } else {
                false
            }
        }

        // 初始化我的定位列表
        myLocationAdapter = object : MyRVAdapter<AddressBean>() {
            override fun onCreateViewHolder(view: ViewGroup, viewType: Int): MyLocationViewHolder {
                return MyLocationViewHolder(view)
            }
        }
        rvListMyLocation.run {
            isNestedScrollingEnabled = false
            setHasFixedSize(true)
            addItemDecoration(
                LinearItemDecoration(getColorById(R.color.divider_default))
                    .paddingHorizontal(dp2px(30f))
            )
            layoutManager = LinearLayoutManager(mContext)
            adapter = myLocationAdapter
        }
        // Runs only after myLocationAdapter is assigned above, since its callback fills that
        // adapter.
        loadMyLocations()


        // 初始化搜索附近列表
        nearbyAdapter = object : MyRVAdapter<PoiItem>() {
            override fun onCreateViewHolder(view: ViewGroup, viewType: Int): SearchLocationViewHolder {
                return SearchLocationViewHolder(view)
            }
        }
        rvListNearbyLocation.run {
            isNestedScrollingEnabled = false
            setHasFixedSize(true)
            addItemDecoration(
                LinearItemDecoration(getColorById(R.color.divider_default))
                    .paddingHorizontal(dp2px(30f))
            )
            layoutManager = LinearLayoutManager(mContext)
            adapter = nearbyAdapter
        }
        // Asks for location permission first; the nearby list stays empty until a fix arrives.
        loadNearbyLocations()

        //结果列表
        resultAdapter = object : MyRVAdapter<PoiItem>() {
            override fun onCreateViewHolder(view: ViewGroup, viewType: Int): SearchLocationViewHolder {
                return SearchLocationViewHolder(view)
            }
        }
        rvListResult.run {
            isNestedScrollingEnabled = false
            setHasFixedSize(true)
            addItemDecoration(
                LinearItemDecoration(getColorById(R.color.divider_default))
                    .paddingHorizontal(dp2px(30f))
            )
            layoutManager = LinearLayoutManager(mContext)
            adapter = resultAdapter
        }

    }

    /**
     * Only RESULT_OK results are handled; a cancelled child activity leaves every list unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                ADDRESS_ADD -> {
                    // 刷新我的收货地址列表
                    loadMyLocations()
                }
                ADDRESS_EDIT -> {
                    if (data != null) {
                        // A missing or empty "bean" extra means the address was deleted, so the id
                        // comes from "key_id" (0 if absent); otherwise the JSON is parsed back
                        // into an AddressBean and saved as an edit.
                        val addressBeanStr: String? = data.getStringExtra("bean")
                        if (TextUtils.isEmpty(addressBeanStr)) {
                            // 删除条目
                            val deleteId = data.getIntExtra("key_id", 0)
                            LocationManager.getInstance().delete(deleteId)
                            // Both branches refetch the whole list from LocationManager after
                            // changing it, instead of patching the adapter row.
                            LocationManager.getInstance().getDataAddress { addressBeans ->
                                myLocationAdapter.clear()
                                myLocationAdapter.addAll(addressBeans)
                                myLocationAdapter.notifyDataSetChanged()
                            }
                        } else {
                            val addressBean: AddressBean =
                                JSON.parseObject(
                                    addressBeanStr,
                                    object : TypeReference<AddressBean>() {})
                            LocationManager.getInstance().edit(addressBean)
                            LocationManager.getInstance().getDataAddress { addressBeans ->
                                myLocationAdapter.clear()
                                myLocationAdapter.addAll(addressBeans)
                                myLocationAdapter.notifyDataSetChanged()
                            }
                        }

                    }
                }
                // The picked city replaces the current one, and a search is rerun only when
                // results are on screen, so the list reflects the new adCode.
                CITY_CODE -> {
                    val city = data!!.getStringExtra("city")!!
                    val adCode = data.getStringExtra("adCode")!!
                    updateCity(city, adCode)
                    // 更新地址列表
                    if (rvListResult.visibility == View.VISIBLE) {
                        search()
                    }
                }
            }
        }
    }


    /**
     * Back steps out of the results page (also clearing the search text) or the input panel to
     * page 0 before the default behaviour leaves the screen.
     */
    override fun onBackPressedSupport() {
        if (rvListResult.visibility == View.VISIBLE) {
            etSearch.setText("")
            setPage(0)
        } else if (pageInput.visibility == View.VISIBLE) {
            setPage(0)
        } else {
            super.onBackPressedSupport()
        }
    }


    /**
     * RxPermissions emits true only when every requested permission is granted. On a fix from
     * locateIfNeed, the city and address label are updated and a nearby search runs with 5000 as
     * its range around LocationManager's lat and lng. The nearby list is cleared even when nothing
     * comes back, so stale entries never remain.
     */
    @SuppressLint("CheckResult")
    private fun loadNearbyLocations() {
        val rxPermission = RxPermissions(this)
        rxPermission
            .request(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            .subscribe(Consumer<Boolean> { granted ->
                if (granted == true) {
                    // 用户已经同意该权限
                    // 刷新定位
                    tvCurrLocation.text = ""
                    LocationManager.getInstance().locateIfNeed {
                        updateCity(
                            LocationManager.getInstance().city,
                            LocationManager.getInstance().adCode
                        )
                        tvCurrLocation.text = LocationManager.getInstance().address
                        PoiSearchUtil.searchNearby(
                            mContext,
                            LocationManager.getInstance().lat,
                            LocationManager.getInstance().lng,
                            5000,
                            block = { list ->
                                nearbyAdapter.clear()
                                if (!list.isNullOrEmpty()) {
                                    nearbyAdapter.addAll(list)
                                }
                                nearbyAdapter.notifyDataSetChanged()
                            }
                        )
                    }
                } else {
                    showPermissionDialog(
                        this,
                        "该功能要“定位”权限才能使用，如您已选择不再提示，则需要自行到系统对应的权限页面开启权限"
                    )
                }
            }, Consumer<Throwable> {

            })
    }

    /**
     * Blank input such as "   " trims to an empty keyword and returns to page 0 instead of
     * searching.
     */
    private fun search() {
        keyword = etSearch.text.toString().trim()
        if (TextUtils.isEmpty(keyword)) {
            setPage(0)
        } else {
            getData()
        }
    }


    /**
     * When logged out the saved-address list is left untouched; otherwise resetAddress runs before
     * getDataAddress, and the callback replaces the adapter's contents.
     */
    private fun loadMyLocations() {
        if (!isLoggedIn()) return
        LocationManager.getInstance().resetAddress()
        LocationManager.getInstance().getDataAddress { addressBeans ->
            myLocationAdapter.clear()
            myLocationAdapter.addAll(addressBeans)
            myLocationAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Keeps the two fields and the city label in step; every city change in this screen goes
     * through here except the current-location click, which sets only tvCity.
     */
    private fun updateCity(city: String, adCode: String) {
        this.adCode = adCode
        this.city = city
        tvCity.text = city
    }

    /**
     * The input panel and search button are visible only on page 1, and the result list only on
     * page 2. For example, setPage(2) hides the panel and button, shows the results and hides the
     * keyboard; setPage(0) hides all three.
     */
    private fun setPage(toPage: Int) {
        println("------------- toPage = $toPage")
        pageInput.visibility = if (toPage == 1) View.VISIBLE else View.GONE
        btnSearch.visibility = if (toPage == 1) View.VISIBLE else View.GONE
        rvListResult.visibility = if (toPage == 2) View.VISIBLE else View.GONE
        if (toPage != 1) {
            KeyboardUtils.hideSoftInput(mContext, etSearch)
        }
    }

    /**
     * Dispatches the screen's clicks by view id.
     */
    @OnClick(
        R.id.clCurrLocation,
        R.id.tvCity,
        R.id.btnPageInputClose,
        R.id.clSearch,
        R.id.btnSearch,
        R.id.btnAddLocation
    )
    @SuppressLint("CheckResult")
    fun onClick(view: View) {
        when (view.id) {
            R.id.clCurrLocation -> {
                val rxPermission = RxPermissions(this)
                rxPermission
                    .request(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    )
                    .subscribe(Consumer<Boolean> { granted ->
                        if (granted == true) {
                            // 用户已经同意该权限
                            // 刷新定位
                            tvCurrLocation.text = ""
                            // Uses locate instead of locateIfNeed, and once the callback fires,
                            // the screen closes with RESULT_OK, leaving the fresh fix in
                            // LocationManager as the selection.
                            LocationManager.getInstance().locate {
                                tvCity.text = LocationManager.getInstance().city
                                tvCurrLocation.text = LocationManager.getInstance().address
                                this.setResult(RESULT_OK)
                                finish()
                            }
                        } else {
                            showPermissionDialog(
                                this,
                                "该功能要“定位”权限才能使用，如您已选择不再提示，则需要自行到系统对应的权限页面开启权限"
                            )
                        }
                    }, Consumer<Throwable> {

                    })
            }
            R.id.tvCity -> {
                // The city chosen comes back through onActivityResult under CITY_CODE.
                startActivityForResult<ChooseCityActivity>(CITY_CODE)
            }
            R.id.btnPageInputClose -> {
                setPage(0)
            }
            R.id.clSearch -> {
                setPage(1)
            }
            R.id.btnSearch -> {
                search()
            }
            R.id.btnAddLocation -> {
                // Adding needs a login: a logged-in user gets EditAddressActivity with the current
                // list as JSON, and anyone else is sent to LoginActivity with "toMain" set to
                // false.
                if (isLoggedIn()) {
                    startActivityForResult<EditAddressActivity>(
                        ADDRESS_ADD,
                        "list" to JSON.toJSONString(myLocationAdapter.allData)
                    )
                } else {
                    startActivity<LoginActivity>("toMain" to false)
                }
            }
        }
    }

    /**
     * Shared row for all three lists; btnEdit and tvDistance are switched on by the subclass that
     * needs them.
     */
    open class LocationViewHolder<M>(parent: ViewGroup) :
        MyRVAdapter.MyBaseViewHolder<M>(parent, R.layout.item_rv_choose_address) {

        val btnEdit: View = itemView.findViewById(R.id.btnEdit)
        val tvDistance: TextView = itemView.findViewById(R.id.tvDistance)
        val tvAddress: TextView = itemView.findViewById(R.id.tvAddress)
        val tvName: TextView = itemView.findViewById(R.id.tvName)

    }

    /**
     * Declared inner so that selection can read the activity's city field.
     */
    inner class SearchLocationViewHolder(parent: ViewGroup) :
        LocationViewHolder<PoiItem>(parent) {

        init {
            tvDistance.visibility = View.VISIBLE
        }

        override fun setData(position: Int, data: PoiItem) {
            tvName.text = data.title
            tvAddress.text = data.snippet
            // Straight-line distance in metres between the POI and LocationManager's current lat
            // and lng, passed to DistanceFormatter for display.
            tvDistance.text = DistanceFormatter.format(
                AMapUtils.calculateLineDistance(
                    LatLng(
                        data.latLonPoint.latitude,
                        data.latLonPoint.longitude
                    ), LatLng(
                        LocationManager.getInstance().lat,
                        LocationManager.getInstance().lng
                    )
                )
            )
        }


        /**
         * Stores the POI's coordinates, its title as the address and its adCode, but takes city
         * from the activity's field rather than from the POI.
         */
        override fun onItemClick(position: Int) {
            val poiItem = (bindingAdapter as MyRVAdapter<PoiItem>).getItem(position)
            LocationManager.getInstance().lat = poiItem.latLonPoint.latitude
            LocationManager.getInstance().lng = poiItem.latLonPoint.longitude
            LocationManager.getInstance().address = poiItem.title
            LocationManager.getInstance().city = city
            LocationManager.getInstance().adCode = poiItem.adCode
            setResult(RESULT_OK)
            finish()
        }
    }

    /**
     * Row for a saved address; the edit button is shown and routed to this holder's own onClick.
     */
    inner class MyLocationViewHolder(container: ViewGroup) :
        LocationViewHolder<AddressBean>(container) {

        init {
            btnEdit.setOnClickListener { onClick(it) }
            btnEdit.visibility = View.VISIBLE
        }

        override fun setData(position: Int, data: AddressBean) {
            tvName.text = data.formatAddress()
            tvAddress.text = ChooseAddressDialog.describe(data)
        }


        /**
         * Copies only lat, lon and location into LocationManager; city and adCode keep their
         * previous values.
         */
        override fun onItemClick(position: Int) {
            val addressBean = myLocationAdapter.getItem(position)
            LocationManager.getInstance().lat = addressBean.lat
            LocationManager.getInstance().lng = addressBean.lon
            LocationManager.getInstance().address = addressBean.location
            setResult(RESULT_OK)
            finish()
        }

        @OnClick(R.id.btnEdit)
        fun onClick(view: View) {
            if (view.id == R.id.btnEdit) {
                val addressBean = myLocationAdapter.getItem(adapterPosition)
                (mContext as Activity).startActivityForResult<EditAddressActivity>(
                    ADDRESS_EDIT,
                    "list" to JSON.toJSONString(myLocationAdapter.allData), "bean" to JSON.toJSONString(addressBean)
                )
            }
        }
    }

    /**
     * Distinct request codes let onActivityResult tell the add, edit and city-picker results
     * apart.
     */
    companion object {
        private const val ADDRESS_ADD = 40
        const val ADDRESS_EDIT = 50
        const val CITY_CODE = 30
    }
}
