/*
 * Shows one order's details. initData sets up the toolbar, the two embedded fragments, the goods
 * list and pull-to-refresh. getData runs on every onResume and on each pull: it loads the order
 * for the id taken from the intent and fills every section from the response. Depending on the
 * order status and whether a rider has taken the order, either the map fragment or the status
 * fragment is shown, with the app bar styled to match. The loaded bean is kept in orderDetail,
 * which the click handler and the call-permission callbacks read for the shop location and the
 * phone numbers.
 */
package cn.solrolio.user.ui.order

import android.Manifest
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.viewholder.OrderGoodsViewHolder
import app.common.PhoneUtil
import app.common.SpanUtil
import app.common.TimeUtil
import app.common.image.ImageLoader
import app.dialog.formatAddress
import app.dialog.formatDouble
import app.dialog.formatMoney
import app.dialog.ioScheduler
import app.dialog.myToast
import app.dialog.rxDialog
import app.dialog.showPermissionDialog
import app.dialog.sp2px
import cn.solrolio.user.R
import cn.solrolio.user.ui.address.ChooseAddressDialog
import cn.solrolio.user.ui.order.detail.MapFragment
import cn.solrolio.user.ui.order.detail.StatusFragment
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_order_detail.*
import module.base.BaseActivity
import module.bean.OrderDetailBean
import module.bean.OrderGoodsBean
import module.net.exception.ErrorTransformer
import module.net.getApi
import module.ui.CustomerServiceActivity
import module.ui.LocationInMapActivity
import module.widget.MyRVAdapter
import org.jetbrains.anko.appcompat.v7.navigationIconResource
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.startActivity

/**
 * 订单详情
 */
class OrderDetailActivity : BaseActivity() {

  private lateinit var statusFragment: StatusFragment
  private lateinit var mapFragment: MapFragment
  /**
   * Holds the goods rows; getData clears and refills it on every successful load.
   */
  private lateinit var listAdapter: MyRVAdapter<OrderGoodsBean>
  /**
   * Assigned only at the end of a successful getData, so onClick and the call callbacks depend on
   * at least one load having finished.
   */
  private lateinit var orderDetail: OrderDetailBean
  private lateinit var swipeRefreshLayout: SwipeRefreshLayout

  override fun getContentViewId() = R.layout.activity_order_detail

  /**
   * Stays 0 when the intent carries no "key_id" extra.
   */
  private var orderId = 0
  // 是否有状态改变
  var changed = false

  /**
   * The caller receives RESULT_OK only when changed is true; otherwise no result is set here.
   */
  override fun finish() {
    if (changed) setResult(RESULT_OK)
    super.finish()
  }

  override fun initData(bundle: Bundle?) {
    toolbar.navigationIconResource = R.drawable.ic_back_order_detail
    title = "订单详情"
    orderId = intent.getIntExtra("key_id", orderId)
    // Both fragments are declared in the layout, so they are looked up by id rather than created
    // here.
    statusFragment = supportFragmentManager.findFragmentById(R.id.statusFragment) as StatusFragment
    mapFragment = supportFragmentManager.findFragmentById(R.id.mapFragment) as MapFragment

    listAdapter = GoodsListAdapter()
    rvList.run {
      setHasFixedSize(true)
      // Nested scrolling is off so the list scrolls together with the surrounding page instead of
      // on its own.
      isNestedScrollingEnabled = false
      layoutManager = LinearLayoutManager(mContext)
      adapter = listAdapter
    }

    // pageNormal is the layout's normal-content view, which here is expected to be a
    // SwipeRefreshLayout; the cast fails otherwise.
    swipeRefreshLayout = pageNormal as SwipeRefreshLayout
    swipeRefreshLayout.setOnRefreshListener { getData() } // 设置刷新监听
  }

  override fun getData() {
    // The refresh spinner is stopped at once, before the request starts.
    swipeRefreshLayout.isRefreshing = false
    getApi().orderDetail(orderId)
      .compose(ioScheduler())
      .compose(ErrorTransformer())
      .compose(rxDialog(mContext))
      .subscribe(Consumer<OrderDetailBean> {
        showNormalPage()
        val order_status = it.order.status
        val take_type = it.order.take_type
        val isDelivery = it.order.take_type == 1 // 是否需要配送
        // A rider counts as having taken the order only for delivery orders (take_type 1) whose
        // rider_order_id is positive.
        val isCourierAlreadyContact = isDelivery && it.order.rider_order_id > 0 // 配送员是否已接单（可以拨打电话）
        // 状态为1且骑手已接单时，显示配送地图
        if (order_status == 1 && isCourierAlreadyContact) {
          // Map mode: with status 1 and a rider assigned, the map replaces the status card, the
          // app bar turns transparent and the title is cleared so the map shows through.
          showHideFragment(mapFragment, statusFragment)
          mapFragment.setData(it)

          appBar.backgroundColor = Color.TRANSPARENT
          title = ""
        } else {
          showHideFragment(statusFragment, mapFragment)
          statusFragment.setData(it)

          appBar.backgroundColor = Color.WHITE
          title = "订单详情"
        }
        if (isCourierAlreadyContact) {
          llCourier.visibility = View.VISIBLE
          tvCourier.text = it.rider_info.name
          // The call-rider button is hidden when the rider has no mobile number.
          btnCallCourier.visibility = if (TextUtils.isEmpty(it.rider_info.mobile)) View.GONE else View.VISIBLE
        } else {
          llCourier.visibility = View.GONE
        }

        // 商家信息
        ImageLoader.load(it.shop_info.avatar, ivShop)
        tvShop.text = it.shop_info.name
        btnCallShop.visibility = if (TextUtils.isEmpty(it.shop_info.contact_phone)) View.GONE else View.VISIBLE
        btnCallShop2.visibility = if (TextUtils.isEmpty(it.shop_info.contact_phone)) View.GONE else View.VISIBLE
        // The shop name is followed by a hint, which is drawn at 14sp in grey.
        val strShop = SpannableString("${it.shop_info.name} (点击查看详情)")
        SpanUtil.setSize(strShop, "(点击查看详情)", sp2px(14F))
        SpanUtil.setColor(strShop, "(点击查看详情)", Color.parseColor("#999999"))
        tvShopName.text = strShop
        // 备注
        tvRemark.visibility = if (TextUtils.isEmpty(it.order.note)) View.GONE else View.VISIBLE
        tvRemark.text = it.order.note

        // 商品信息
        listAdapter.clear()
        listAdapter.addAll(it.order_goods)
        listAdapter.notifyDataSetChanged()

        // 人数
        val isShowPeopleCount = it.order.customer_num > 0
        // Rows hidden by setRowVisibility keep their previous text; only their visibility changes.
        setRowVisibility(isShowPeopleCount,llPeopleCount,tvPeopleCount,
           "${it.order.customer_num}人"
        )

        // 打包费
        val isShowWarePrice = take_type in 1..2
        // Packaging fee applies to take_type 1 or 2, delivery fee only to 1, and the per-person
        // meal fee to 3 or 4.
        setRowVisibility(isShowWarePrice,llWarePrice,tvWarePrice,
           buildMoneyText(it.balance.package_cost)
        )

        // 商品小计
        tvGoodsPrice.text = buildMoneyText(it.balance.goods_cost)

        // 配送费  只有配送才有
        val isShowCourierPrice = take_type == 1
        setRowVisibility(isShowCourierPrice,llCourierPrice,tvCourierPrice,
           buildMoneyText(it.balance.delivery_cost)
        )

        // 人数费
        val isShowPeoplePrice = take_type in 3..4
        setRowVisibility(isShowPeoplePrice,llPeopleCountPrice,tvPeopleCountPrice,
           buildMoneyText(it.balance.meal_cost)
        )

        // 总计
        val isShowTotal = it.balance.total_deduct > 0
        // Shows the amount before deductions, e.g. total_deduct 5 plus total_price 30 gives 35;
        // the row is hidden when nothing was deducted.
        setRowVisibility(isShowTotal,llTotalPrice,tvTotalPrice,
           buildMoneyText(it.balance.total_deduct + it.order.total_price)
        )

        // 优惠信息
        val sizeActivity = it.deduct?.activity?.size ?: 0
        val sizeCoupon = it.deduct?.coupon?.size ?: 0
        val sizeCashCoupon = it.deduct?.cash_coupon?.size ?: 0
        // The discount row appears if any activity, coupon or cash coupon exists, or if the
        // platform discount is positive.
        val isShowDiscount = sizeActivity + sizeCoupon > 0 || sizeCashCoupon > 0 || it.balance.discount_deduct > 0
        if (isShowDiscount) {
          llDiscount.visibility = View.VISIBLE
          val act = it.deduct?.activity
          val coupon = it.deduct?.coupon
          val cashCoupon = it.deduct?.cash_coupon

          // Only one discount line is shown, picked in this order: the first activity, then the
          // first coupon, then a cash coupon, then the platform discount.
          if (!act.isNullOrEmpty()) {
            val am = act[0]
            tvDiscountKey.text = am.type_name //活动
            // Activity type 4 shows its rule text instead of a deducted amount.
            tvDiscount.text = if (am.type == 4) am.rule else buildSpannableText("-" + it.balance.activity_deduct.formatMoney())
          } else if (!coupon.isNullOrEmpty()) {
            val cp = coupon[0]
            // Builds a "spend X, save Y" coupon label from min_amount and denomination, both
            // passed through formatDouble.
            tvDiscountKey.text = "满${cp.min_amount.formatDouble()}减${cp.denomination.formatDouble()}优惠券"
            tvDiscount.text = buildSpannableText("-" + it.balance.coupon_deduct.formatMoney()) //优惠券
          } else if (!cashCoupon.isNullOrEmpty()) {
            tvDiscountKey.text = "代金券"
            tvDiscount.text = buildSpannableText("-" + it.balance.cash_coupon_deduct.formatMoney())//代金券
          } else {
            if (it.balance.discount_deduct > 0) {
              tvDiscountKey.text = "平台折扣"
              tvDiscount.text = buildSpannableText("-" + it.balance.discount_deduct.formatMoney())
            } else {
              tvDiscountKey.text = "折扣"
              tvDiscount.text = buildSpannableText("-" + it.balance.total_deduct.formatMoney())
            }
          }
        } else {
          llDiscount.visibility = View.GONE
        }

        // The "小计￥" prefix is shrunk to 14sp so the amount stands out.
        val totalText = SpannableString("小计￥" + it.order.total_price.formatDouble())
        SpanUtil.setSize(totalText, "小计￥", sp2px(14F))
        tvTotalPricePay.text = totalText

        tvCourierTimeKey.text = if (isDelivery) "配送时间" else "取货时间"
        // take_at is in seconds and is multiplied by 1000 to give the milliseconds that
        // TimeUtil.format receives.
        tvCourierTime.text = TimeUtil.format("yyyy-MM-dd HH:mm",it.order.take_at * 1000L) // 配送或自提
        llCustomerAddress.visibility = if (isDelivery) View.VISIBLE else View.GONE
        // The address text is set only when an address is present; the row's visibility depends
        // only on isDelivery.
        it.address?.let {address->
          tvCustomerAddress.text = "${ChooseAddressDialog.describe(address)}\n${address.formatAddress()}"
        }
        tvOrderNo.text = it.order.order_sn
        tvOrderTime.text = it.order.created_at
        llPayType.visibility = if (TextUtils.isEmpty(it.order.pay_type)) View.GONE else View.VISIBLE
        tvPayType.text = it.order.pay_type

        orderDetail = it
      }, Consumer<Throwable> {
        it.printStackTrace()
        // The error toast is skipped when the throwable has no message.
        it.message?.let { message -> myToast(message) }
        showErrorPage()
      })
  }

  class GoodsListAdapter : MyRVAdapter<OrderGoodsBean>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderGoodsViewHolder {
      return OrderGoodsViewHolder(parent)
    }
  }

  fun onClick(view: View) {
    when (view.id) {
      // Opens the shop's location on a map, passing its name, avatar and coordinates from the last
      // loaded order.
      R.id.llShop, R.id.tvShopName -> {
        startActivity<LocationInMapActivity>(
          "nickname" to orderDetail.shop_info.name,
          "avatar" to orderDetail.shop_info.avatar,
          "lat" to orderDetail.shop_info.lat,
          "lng" to orderDetail.shop_info.lon
        )
      }
      R.id.btnCallCourier -> {
        // The phone call is placed only after CALL_PHONE is granted; errors from the permission
        // request go to an ignorer that does nothing.
        RxPermissions(this)
          .request(Manifest.permission.CALL_PHONE)
          .subscribe(CallPhonePermissionCallback(this), CallErrorIgnorer)
      }
      R.id.btnCallShop, R.id.btnCallShop2 -> {
        RxPermissions(this)
          .request(Manifest.permission.CALL_PHONE)
          .subscribe(ShopCallPermissionCallback(this), ShopCallErrorIgnorer)
      }
    }
  }

  class CallPhonePermissionCallback(private val fragmentActivity: FragmentActivity) : Consumer<Boolean> {
    override fun accept(granted: Boolean?) {
      if (granted == true) {
        // fragmentActivity is cast back to OrderDetailActivity to read mContext and orderDetail,
        // so this callback works only with this activity.
        with(fragmentActivity as OrderDetailActivity) {
          PhoneUtil.call(mContext, orderDetail.rider_info.mobile)
        }
      } else {
        // Runs when permission is denied or the result is null.
        showPermissionDialog(fragmentActivity, "该功能要“拨打电话”权限才能使用，如您已选择不再提示，则需要自行到系统对应的权限页面开启权限")
      }
    }
  }

  /**
   * Swallows any error from the rider-call permission request.
   */
  object CallErrorIgnorer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
    }
  }
  class ShopCallPermissionCallback(private val fragmentActivity: FragmentActivity) : Consumer<Boolean> {
    override fun accept(granted: Boolean?) {
      if (granted == true) {
        with(fragmentActivity as OrderDetailActivity) {
          // Dials the shop's contact_phone; the buttons that lead here are hidden when that number
          // is empty.
          PhoneUtil.call(mContext, orderDetail.shop_info.contact_phone)
        }
      } else {
        showPermissionDialog(fragmentActivity, "该功能要“拨打电话”权限才能使用，如您已选择不再提示，则需要自行到系统对应的权限页面开启权限")
      }
    }
  }

  /**
   * Swallows any error from the shop-call permission request.
   */
  object ShopCallErrorIgnorer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
    }
  }


  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    menuInflater.inflate(R.menu.menu_1, menu)
    val menuItem = menu.findItem(R.id.item_1)
    // Replaces the menu item with a custom image view, so clicks are handled by the listener below
    // rather than onOptionsItemSelected.
    menuItem.setActionView(R.layout.toolbar_action_view_image)
    val action = menuItem.actionView.findViewById<ImageView>(R.id.image)
    action.imageResource = R.drawable.ic_customer_service_order_detail
    action.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
        // Opens the customer service screen.
        this@OrderDetailActivity.startActivity<CustomerServiceActivity>()
      }
    })
    return super.onCreateOptionsMenu(menu)
  }

  override fun onResume() {
    super.onResume()
    // The order is reloaded each time the screen resumes, so returning from another screen shows
    // fresh data.
    getData()
  }

  // 行是否显示
  private fun setRowVisibility(show: Boolean, row: View, valueView: TextView, text: CharSequence) {
    if (show) {
      row.visibility = View.VISIBLE
      valueView.text = text
    } else {
      row.visibility = View.GONE
    }
  }

  // 获取金额的富文本
  private fun buildMoneyText(money: Double) : SpannableString {
    // Formats the amount with formatMoney and passes SpanUtil.moneySpan an 11sp size.
    return SpanUtil.moneySpan(money.formatMoney(), sp2px(11F))
  }

  // 前两个字符使用小号字体
  private fun buildSpannableText(content: String): SpannableString {
    // Shrinks characters 0 to 2 to 11sp, e.g. the minus sign and the character after it in the "-"
    // + formatMoney strings used for discounts.
    return SpannableString(content).apply {
      SpanUtil.setSizeRange(this, 0, 2, sp2px(11F))
    }
  }


}
