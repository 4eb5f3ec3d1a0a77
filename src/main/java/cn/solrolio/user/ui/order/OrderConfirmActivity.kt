/*
 * Order confirmation screen. It loads the shop, default address, supported take types, cart and
 * available discounts for one shop, asks the server to price the order for the chosen take type,
 * address, people count and discount ids, then submits it and opens payment. The field takeType
 * drives nearly everything: which rows setView shows, what setAddress and setTime display, which
 * costs setPrice fills and which keys commit sends. initData must set shopId and any dine-in desk
 * serial before getData runs, and getData must finish before discount choices or pricing can use
 * shopBean and discountBean. Child screens report back through request codes 30 (address list), 40
 * (remark), 60 (discount picker) and 50 (payment).
 */
package cn.solrolio.user.ui.order

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import cn.solrolio.user.R
import cn.solrolio.user.common.PayActivity
import cn.solrolio.user.location.LocationManager
import cn.solrolio.user.ui.address.ChooseAddressDialog
import cn.solrolio.user.ui.coupon.ChooseDiscountListActivity

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference

import app.dialog.DiningMode
import app.dialog.applyDialog
import app.dialog.formatAddress
import app.dialog.formatDouble
import app.dialog.formatMoney
import app.dialog.ioSchedule
import app.dialog.myToast
import app.dialog.sp2px
import app.common.SpanUtil
import app.common.TimeUtil
import app.common.ViewUtil

import wheelpicker.picker.OptionPicker

import java.util.Calendar

import kotlin.math.max
import kotlin.math.min

import kotlinx.android.synthetic.main.activity_order_confirm.*

import module.base.BaseActivity
import module.bean.AddressBean
import module.bean.DiscountBean
import module.bean.KVBean
import module.bean.OrderCommitDiscountBean
import module.bean.OrderGoodsBean
import module.bean.ShopBean
import module.net.getApi
import module.net.exception.ErrorTransformer
import module.widget.LinearItemDecoration
import module.widget.MyRVAdapter
import module.widget.dialog.DialogUtil
import module.widget.dialog.DialogWrapperKotlin

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

class OrderConfirmActivity : BaseActivity() {

    /**
     * Read from the intent extra "key_id" and sent with every confirm, pricing and commit request.
     */
    private var shopId = 0
    /**
     * Filled from the commit response so the order detail screen can be opened when payment
     * returns.
     */
    private var orderId = 0

    private lateinit var listAdapter: MyRVAdapter<OrderGoodsBean>

    private var addressBean: AddressBean? = null
    private var chooseAddressDialog: ChooseAddressDialog? = null

    private var initReceiveTime = 0 // 初始化收货时间 秒（外卖）
    private var receiveTime = 0 // 最后选择的收货时间 秒（外卖、自取、自提），堂食存 当前时间 表示下单时间

    private var peopleCount = 0 // 用餐人数
    private var discountBean: DiscountBean? = null // 优惠
    /**
     * Sum of activity, coupon and cash coupon entries; above zero it shows the discount row and
     * makes checkout ask before submitting without a discount.
     */
    private var discountCount = 0 // 可用个数

    /**
     * Selected discount ids from request 60; 0 means none chosen, and only positive ids are sent
     * to pricing and commit.
     */
    private var activityId = 0
    private var couponId = 0
    private var cashCouponId = 0

    // 1 外卖，2 自取，3 预订，4 堂食
    private var takeType = 1
    /**
     * Picker entries whose key is the display name and whose value is the take type number as a
     * string.
     */
    private val takeTypeList = mutableListOf<KVBean>()
    private var remark = "" // 备注

    /**
     * Replaced by the server's shop_info; supplies business hours for the time dialog and the
     * address and phone shown for non-delivery types.
     */
    private var shopBean = ShopBean()
    /**
     * A non-empty value forces dine-in in initData and is sent as desk_serial on commit.
     */
    private var deskSerial: String? = ""

    /**
     * Latest totals from the pricing request; total_price is the amount handed to the payment
     * screen.
     */
    private var balanceBean = OrderCommitDiscountBean.BalanceBean()

    companion object {

        // 就餐人数
        private val peopleCountList = (1..20).map { KVBean("$it", it.toString()) }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_order_confirm
    }

    /**
     * Loads the confirm data, picks the take type, fills the goods list and discount summary, then
     * chains into getDataDiscount for the first price calculation; a failed request shows the
     * error page.
     */
    override fun getData() {

        getApi().orderConfirm(shopId)
            .compose(ioSchedule())
            .compose(ErrorTransformer())
            .subscribe({

                showNormalPage()

                // A null response keeps the normal page but fills nothing and skips pricing.
                it ?: return@subscribe

                shopBean = it.shop_info!! // 店铺

                // Only an id above zero counts as a real default address; otherwise addressBean
                // keeps its current value.
                if ((it.address?.id ?: 0) > 0) { // 存在地址，取默认
                    addressBean = it.address
                }

                // Take types arrive as strings and are sorted ascending, e.g. ["2","1"] becomes
                // [1,2], so takeType becomes 1 unless dine-in was already forced.
                it.shop_info?.take_types?.map {
                    it.toInt()
                }?.sortedWith(IntegerComparator)?.apply {
                    // 取支持的第一种方式
                    if (takeType != 4)
                        takeType = get(0)

                    // 赋值
                    takeTypeList.addAll(map {
                        // DiningMode.modes is indexed by type minus one, so type 2 reads modes[1].
                        KVBean(DiningMode.modes[it - 1], "$it")
                    })

                    // 展示
                    tvTakeType.text = KVBean.getKeyByValue(takeTypeList, "$takeType")
                }

                // Dine-in hides the take type selector so it cannot be switched away from.
                if (takeType == 4) {
                    llTakeType.visibility = View.GONE
                } else {
                    llTakeType.visibility = View.VISIBLE
                }

                if (takeType == 4) { // 堂食，无时间
                    llTime.visibility = View.GONE
                    // Dine-in has no chosen time; receiveTime holds the server's init_take_at or,
                    // without it, the current epoch seconds.
                    receiveTime = it.other?.init_take_at ?: (System.currentTimeMillis() / 1000).toInt()
                } else {
                    it.other?.apply {
                        initReceiveTime = init_take_at
                        // setTime also stores the value in receiveTime, so the dialog can mark it
                        // as selected.
                        setTime(initReceiveTime)
                    }
                }

                // Runs after shopBean is assigned, because non-delivery types display the shop's
                // address and phone.
                setAddress(addressBean) // 地址
                setView() // 界面的展示

                // 商品展示

                listAdapter.clear()

                // Each cart entry is copied into an OrderGoodsBean so the list can use the same
                // adapter as order goods; attr_val is copied into a new list.
                it.cart_list.forEach { cartBean ->

                    val orderGoodsBean = OrderGoodsBean()

                    orderGoodsBean.snap_goods_info = OrderGoodsBean.SnapGoodsInfoBean().apply {
                        image = cartBean.image
                        title = cartBean.title
                    }

                    orderGoodsBean.goods_spec_val = cartBean.spec_item_val

                    orderGoodsBean.attr_val = mutableListOf<String>().apply {
                        addAll(cartBean.attr_val)
                    }

                    orderGoodsBean.num = cartBean.num

                    orderGoodsBean.price = cartBean.price

                    listAdapter.add(orderGoodsBean)
                }

                listAdapter.notifyDataSetChanged()

                discountBean = it.deduct

                // Example: 2 activities, 1 coupon and 0 cash coupons give 3.
                discountCount = (discountBean?.activity?.size ?: 0) + (discountBean?.coupon?.size ?: 0) + (discountBean?.cash_coupon?.size ?: 0)

                llDiscount.visibility = if (discountCount > 0) View.VISIBLE else View.GONE

                tvDiscountPrice.visibility = if (discountCount <= 0) View.GONE else View.VISIBLE

                if (discountCount > 0) {
                    tvDiscount.text = "$discountCount"
                }

                // 获取支持的优惠

                getDataDiscount()

            }, { t ->
                t.printStackTrace()

                t.message?.myToast()

                // Shown only when the request itself fails.
                showErrorPage()
            })
    }

    /**
     * Reads the shop id and desk serial before getData, since getData treats takeType 4 as already
     * fixed.
     */
    override fun initData(bundle: Bundle?) {

        setTitle("")

        // Falls back to 0 when the extra is missing.
        shopId = intent.getIntExtra("key_id", shopId)

        deskSerial = intent?.getStringExtra("desk_serial")

        if (!TextUtils.isEmpty(deskSerial)) {
            takeType = 4
        }

        // 列表

        listAdapter = OrderGoodsAdapter()

        rvList.isNestedScrollingEnabled = false
        rvList.setHasFixedSize(true)
        rvList.layoutManager = LinearLayoutManager(mContext)
        rvList.adapter = listAdapter


        // 获取数据
        getData()
    }

    // 参数校验
    override fun inputCheck(): Boolean {

        if (isCourier()) { // 外卖地址

            if ((addressBean?.id ?: 0) == 0) {
                "请选择收货地址".myToast()
                return false
            }
        }

        // The range 3..4 covers reservation and dine-in, which both need a people count.
        if (3 <= takeType && 4 >= takeType && peopleCount <= 0) {
            "请选择就餐人数".myToast()
            return false
        }

        return true
    }

    /**
     * Codes 30, 40 and 60 are handled only for RESULT_OK with data; code 50 is handled afterwards
     * whatever the payment screen returned.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                30 -> {
                    val item = data.getStringExtra("bean")

                    // An empty "bean" extra means the address was deleted in the list, with its id
                    // in "key_id".
                    if (TextUtils.isEmpty(item)) { // 列表中的删除地址

                        val id = data.getIntExtra("key_id", 0)
                        LocationManager.getInstance().delete(id)

                        // Reloads addresses and refreshes the open address dialog with the new
                        // list.
                        LocationManager.getInstance().getDataAddress {
                            chooseAddressDialog?.run {
                                setData(it)
                            }
                        }

                        // The selection is cleared only when the deleted address was the chosen
                        // one.
                        if (id == (addressBean?.id ?: 0)) { // 等于则未选择
                            addressBean = null
                            setAddress(null)
                        }

                    } else {
                        // 编辑地址
                        val bean = JSON.parseObject(item, object : TypeReference<AddressBean>() {})
                        // An edited address is saved, the dialog closed and the edited bean shown
                        // and stored as the selection.
                        LocationManager.getInstance().edit(bean)
                        chooseAddressDialog?.dismiss()
                        setAddress(bean)
                    }
                }

                40 -> {
                    // Requires the remark screen to return a "remark" extra.
                    remark = data.getStringExtra("remark")!!
                    tvOrderRemark.text = this.remark
                }

                // Each id defaults to 0 when absent. When several are set, each matching block
                // overwrites tvDiscount, so a cash coupon label wins over a coupon, and a coupon
                // over an activity.
                60 -> {
                    activityId = data.getIntExtra("activity_id", 0)
                    couponId = data.getIntExtra("coupon_id", 0)
                    cashCouponId = data.getIntExtra("cash_coupon_id", 0)

                    if (activityId > 0) {
                        // Needs discountBean from getData; the loop stops at the first matching
                        // id.
                        for (item in discountBean!!.activity) {
                            if (item!!.id == activityId) {


                                // Label by activity type: 1 shows the denomination, 2 the discount
                                // divided by ten (85 gives 8.5), 3 the rule text, 4 the threshold
                                // plus the present, 5 and 7 the amount.
                                when (item.type) {
                                    1 -> {
                                        tvDiscount.text = "" + (item.extra.denomination.formatMoney()) + ""
                                    }

                                    2 -> {
                                        tvDiscount.text = "" + ((item.extra.discount.toFloat() / 10f).formatDouble()) + ""
                                    }

                                    3 -> {
                                        tvDiscount.text = item.rule
                                    }

                                    4 -> {
                                        tvDiscount.text = "" + (item.extra.satisfy_amount.formatDouble()) + "" + item.extra.present + ""
                                    }

                                    5, 7 -> {
                                        tvDiscount.text = "" + (item.extra.amount.formatMoney()) + ""
                                    }
                                }

                                break
                            }
                        }
                    }

                    if (couponId > 0) {
                        for (item in discountBean!!.coupon) {
                            if (item!!.id == couponId) {
                                tvDiscount.text = "" + (item.min_amount.formatDouble()) + "" + item.denomination.formatDouble() + ""
                                break
                            }
                        }
                    }


                    if (cashCouponId > 0) {
                        for (item in discountBean!!.cash_coupon) {
                            if (item!!.id == cashCouponId) {
                                // Label is (100 - discount_percent) / 10, e.g. 20 gives 8.0.
                                tvDiscount.text = "" + ((100 - item.discount_percent).toFloat() / 10f).formatDouble() + ""
                                break
                            }
                        }
                    }


                    // Re-prices with the new selection so the totals match the label just shown.
                    getDataDiscount()
                }


            }
        }

        // After payment closes, opens the order detail, reports OK to the caller, finishes and
        // posts "event_bus_new_order" on EventBus.
        if (requestCode == 50) {
            startActivity<OrderDetailActivity>("key_id" to orderId)

            setResult(Activity.RESULT_OK)
            finish()

            EventBus.getDefault().post("event_bus_new_order")
        }
    }

    /**
     * Dispatches taps by view id.
     */
    fun onClick(view: View) {
        when (view.id) {
            R.id.llRemark -> startActivityForResult<OrderRemarkActivity>(40, "remark" to remark)

            R.id.llTakeType -> {
                DialogUtil.showPickerDialog(mContext, tvTakeType.text.toString(), takeTypeList, object : OptionPicker.OnOptionPickListener() {
                    override fun onOptionPicked(index: Int, item: String) {
                        // The picked index maps into takeTypeList; time, address, row visibility
                        // and price are then refreshed because each depends on takeType.
                        takeType = takeTypeList[index].value.toInt()
                        tvTakeType.text = takeTypeList[index].key

                        // Re-renders the current time with the labels of the new type.
                        setTime(receiveTime)

                        setAddress(addressBean)

                        setView()

                        getDataDiscount()
                    }
                })
            }

            R.id.llTime -> { // 堂食无法选择
                // The dialog builds its time slots when it is constructed.
                ChooseTimeDialog(mContext).show()
            }

            R.id.llPeoples -> {
                DialogUtil.showPickerDialog(mContext, tvPeopleCount.text.toString(), peopleCountList, object : OptionPicker.OnOptionPickListener() {
                    override fun onOptionPicked(index: Int, item: String) {
                        tvPeopleCount.text = item
                        peopleCount = peopleCountList[index].value.toInt() // 设置就餐人数 计算

                        // Only reservation and dine-in have a meal cost that depends on people
                        // count, so only they re-query; other types just redraw.
                        if (3 <= takeType && 4 >= takeType) { // 需要计算则计算，不需要展示现有的人数
                            getDataDiscount()
                        } else { // 其余的只展示
                            setPrice()
                        }
                    }
                })
            }

            R.id.llDiscount -> chooseDiscount()
            R.id.clAddress -> {
                // The address picker opens only for delivery; other types show the shop address
                // and the tap does nothing.
                if (isCourier()) {
                    LocationManager.getInstance().getDataAddress {
                        chooseAddressDialog = ChooseAddressDialog(mContext, addressBean?.id ?: 0).apply {
                            setData(it)
                            // Re-prices after a pick because the address id is part of the pricing
                            // request.
                            setCallback {
                                setAddress(it)

                                getDataDiscount()
                            }

                            show()
                        }
                    }
                }
            }

            R.id.btnCheck -> {

                if (!inputCheck()) {
                    return
                }

                // Discounts are available but none is chosen: the dialog commits on button 0 and
                // opens the picker on button 1.
                if (discountCount > 0 && activityId == 0 && couponId == 0 && cashCouponId == 0) {
                    DialogUtil.showMsgDialog(
                        mContext,
                        "确定不使用优惠吗？您有${discountCount}种优惠可用哦。",
                        "", "",
                        DialogInterface.OnClickListener { dialog, which ->
                            dialog.dismiss()

                            if (which == 0) commit()
                            if (which == 1) chooseDiscount()
                        }).canceledOnTouchOutside(false)
                } else {
                    commit()
                }
            }
        }
    }

    // 提交订单
    private fun commit() {

        // Extra keys depend on take type: 1 sends address_id, 3 sends customer_num, 4 sends
        // customer_num and desk_serial, and 2 sends none.
        val body = mutableMapOf<String, Any>()

        when (takeType) {
            1 -> { // 配送地址
                body["address_id"] = addressBean?.id ?: 0
            }

            3 -> { // 预订信息
                body["customer_num"] = peopleCount
            }

            4 -> { // 堂食信息
                body["customer_num"] = peopleCount
                // Requires deskSerial to be non-null for dine-in.
                body["desk_serial"] = deskSerial!!
            }
        }

        // 优惠信息

        if (activityId > 0) {
            body["activity_id"] = activityId
        }

        if (couponId > 0) {
            body["coupon_id"] = couponId
        }

        if (cashCouponId > 0) {
            body["cash_coupon_id"] = cashCouponId
        }

        getApi()
            .orderCommit(shopId, takeType, receiveTime, remark, body)
            .compose(ioSchedule())
            .compose(ErrorTransformer())
            .compose(applyDialog(mContext, ""))
            .subscribe({

                // The remark is added to history only after a successful commit.
                OrderRemarkActivity.addHistory(remark)

                // Kept for the payment result; payment gets the priced total_price, not a locally
                // computed sum.
                orderId = it.order_id
                // 调起支付
                startActivityForResult<PayActivity>(
                    50,
                    "order_id" to it.order_id,
                    "trade_type" to it.trade_type,
                    "price" to balanceBean.total_price.toString(),
                    "info" to (shopBean.name + "")
                )
            }, ErrorToastConsumer)
    }

    // 获取优惠信息
    private fun getDataDiscount() {

        // Sends only positive discount ids; the result replaces balanceBean and redraws the
        // prices.
        val body = mutableMapOf<String,Any>()

        if (activityId > 0) {
            body["activity_id"] = activityId
        }

        if (couponId > 0) {
            body["coupon_id"] = couponId
        }

        if (cashCouponId > 0) {
            body["cash_coupon_id"] = cashCouponId
        }

        // People count is sent as at least 1, so pricing works before a count is picked, e.g. 0 is
        // sent as 1.
        getApi().orderConfirmDiscount(
            shopId,
            takeType,
            addressBean?.id ?: 0, max(peopleCount, 1), body
        )
            .compose(ioSchedule())
            .compose(ErrorTransformer())
            .compose(applyDialog(mContext, ""))
            .subscribe({

                // 总费用
                balanceBean = it.balance

                setPrice()


            }, { t ->

                t.printStackTrace()

                t.message?.myToast()

                // The failure dialog cannot be cancelled: button 0 leaves the screen, button 1
                // retries the same request.
                DialogUtil.showMsgDialog(
                    mContext,
                    "计算失败，可重试",
                    "", "", DialogInterface.OnClickListener { dialog, which ->
                        dialog.dismiss()
                        if (which == 0) {
                            finish()
                        } else if (which == 1) {
                            getDataDiscount()
                        }
                    }).cancelable(false)
            })
    }


    /**
     * Only type 1 (delivery) counts; it gates the address requirement, address picker and time
     * labels.
     */
    private fun isCourier() = takeType == 1

    // 价格展示触发
    private fun setPrice() {
        // Type-specific rows: 1 fills package and delivery cost, 2 package cost, 3 and 4 meal
        // cost; goods and total are filled for every type.
        when (takeType) {
            1 -> {
                tvWarePrice.text = SpanUtil.moneySpan(balanceBean.package_cost.formatMoney(), sp2px(11F))
                tvCourierPrice.text = SpanUtil.moneySpan(balanceBean.delivery_cost.formatMoney(), sp2px(11F))
            }

            2 -> {
                tvWarePrice.text = SpanUtil.moneySpan(balanceBean.package_cost.formatMoney(), sp2px(11F))
            }

            3, 4 -> {
                tvPeopleCountPrice.text = SpanUtil.moneySpan(balanceBean.meal_cost.formatMoney(), sp2px(11F))
            }
        }

        tvGoodsPrice.text = formatMoneyText(balanceBean.goods_cost)
        // Shows the price before deduction, e.g. total_price 40 and total_deduct 5 give 45.
        tvTotalPrice.text = formatMoneyText(balanceBean.total_deduct + balanceBean.total_price)

        // The deduction is shown in red only when discounts exist, matching the visibility set in
        // getData.
        if (discountCount > 0) {
            val price = balanceBean.total_deduct.formatMoney()

            val str = SpannableString("" + price)

            SpanUtil.setColor(str, price, getColorById(R.color.color_ff0000))

            tvDiscountPrice.text = str
        }

        val str = SpannableString("" + balanceBean.total_price.formatDouble())
        SpanUtil.setSize(str, "", sp2px(14F))
        tvTotalPricePay.text = str
    }

    /**
     * Hides every optional row first, then shows those for the current type, so switching types
     * leaves no stale rows.
     */
    private fun setView() { // 配送
        clAddress.visibility = View.GONE // 是否需要配送
        llTime.visibility = View.GONE
        llWarePrice.visibility = View.GONE
        llCourierPrice.visibility = View.GONE
        llPeopleCountPrice.visibility = View.GONE

        when (takeType) {
            1 -> {
                clAddress.visibility = View.VISIBLE
                llTime.visibility = View.VISIBLE
                llWarePrice.visibility = View.VISIBLE
                llCourierPrice.visibility = View.VISIBLE
            }

            3 -> {
                clAddress.visibility = View.VISIBLE
                llTime.visibility = View.VISIBLE
                llPeopleCountPrice.visibility = View.VISIBLE
            }

            4 -> {
                llPeopleCountPrice.visibility = View.VISIBLE
            }

            2 -> { // 自取

                clAddress.visibility = View.VISIBLE
                llTime.visibility = View.VISIBLE
                llWarePrice.visibility = View.VISIBLE
            }
        }
    }

    private fun chooseDiscount() {
        // Passes the discount data as JSON plus the shop name; the picker answers with request
        // code 60.
        startActivityForResult<ChooseDiscountListActivity>(60, "bean" to JSON.toJSONString(discountBean), "nickname" to shopBean.name)
    }

    /**
     * For delivery, an address with id above zero is shown and stored; otherwise a placeholder is
     * shown and addressBean is left unchanged. Other types show the shop's address and phone.
     */
    private fun setAddress(bean: AddressBean?) {
        if (isCourier()) {
            if ((bean?.id ?: 0) > 0) {
                bean?.apply {
                    tvAddress.text = formatAddress()
                    tvContactInfo.text = ChooseAddressDialog.describe(this)
                }
                // Storing here keeps addressBean in step with dialog picks and edit results.
                addressBean = bean
            } else {
                tvAddress.text = "请添加收货地址"
                tvContactInfo.text = "******"
            }
        } else {
            tvAddress.text = shopBean.address
            tvContactInfo.text = "" + shopBean.contact_phone
        }
    }

    // 设置时间
    private fun setTime(time: Int) {

        // Times are epoch seconds, multiplied by 1000 for formatting.
        receiveTime = time

        if (isCourier()) {
            tvTimeType.text = if (receiveTime == initReceiveTime) "" else ""
            tvTime.text = "" + (TimeUtil.long2String("", receiveTime * 1000L)) + ""
        } else {
            tvTimeType.text = if (takeType == 2) "" else ""
            tvTime.text = TimeUtil.long2String("", receiveTime * 1000L)
        }
    }

    /**
     * Formats a money amount with the 11sp money span used by the other price rows.
     */
    private fun formatMoneyText(d: Double): SpannableString {
        return SpanUtil.moneySpan(d.formatMoney(), sp2px(11F))
    }

    /**
     * Bottom dialog of selectable times: the initial time first, then 20-minute slots starting at
     * least 20 minutes later on a 10-minute mark, within 12 hours and not past closing.
     */
    inner class ChooseTimeDialog(context: Context) : DialogWrapperKotlin(context) {

        @BindView(R.id.tvTitle)
        lateinit var tvTitle: TextView

        @BindView(R.id.tvDay)
        lateinit var tvDay: TextView

        @BindView(R.id.rvListTime)
        lateinit var rvListTime: RecyclerView

        private lateinit var timeAdapter: MyRVAdapter<TimeBean>

        init {
            val view = inflater.inflate(R.layout.dialog_order_choose_time, null)
            tvTitle = view.findViewById(R.id.tvTitle)
            tvDay = view.findViewById(R.id.tvDay)
            rvListTime = view.findViewById(R.id.rvListTime)

            contentView(view)
                .width(1f)
                .gravity(Gravity.BOTTOM)
                .animations(R.style.dialog_anim_bottom)

            // The title is indexed by take type minus one and capped at 2, so type 4 uses index 2.
            tvTitle.text = listOf("", "", "")[min(takeType - 1, 2)]
            tvDay.text = "" + (TimeUtil.long2String("", initReceiveTime * 1000L)) + ")"

            // Position of the slot equal to receiveTime; stays 0, the initial entry, when no slot
            // matches.
            var toPos = 0

            // 初始间隔10分钟间隔

            timeAdapter = object : MyRVAdapter<TimeBean>() {
                override fun onCreateViewHolder(p0: ViewGroup, p1: Int): TimeViewHolder {
                    return TimeViewHolder(p0)
                }
            }

            // The first entry always carries initReceiveTime.
            if (isCourier()) {//外卖
                timeAdapter.add(TimeBean("", initReceiveTime))
            } else { // 自取
                val label = TimeUtil.long2String("", initReceiveTime * 1000L) // 立即取餐
                timeAdapter.add(TimeBean(label, initReceiveTime))
            }

            val c = Calendar.getInstance() // 取下单时间
            c.timeInMillis = initReceiveTime * 1000L

            // Minutes since midnight of the initial day; it is not wrapped at 24 hours, so it can
            // be compared with an end time moved past midnight.
            var minuteOfDay = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE)

            // Example: 10:07 plus 20 minutes is 10:27, then rounded up to 10:30, giving
            // minuteOfDay 630.
            c.add(Calendar.MINUTE, 20)
            minuteOfDay += 20

            while (c.get(Calendar.MINUTE) % 10 != 0) {
                c.add(Calendar.MINUTE, 1)
                minuteOfDay += 1
            }

            val businessStart = shopBean.business_start
            // Business hours are compared as minutes of the day; an end at or before the start
            // means closing after midnight, e.g. 18:00 to 02:00 gives an end of 120 + 1440 = 1560.
            val businessEnd = if (shopBean.business_end <= businessStart) {
                shopBean.business_end + 24 * 60
            } else {
                shopBean.business_end
            }

            // 设置时间列表

            while (c.timeInMillis - initReceiveTime * 1000L < 12 * 60 * 60 * 1000) { // 12小时内
                // Continuing the example with closing at 1320 (22:00), slots run 10:30, 10:50 up
                // to 21:50; 22:10 would be 1330 and stops the loop. businessStart is only used to
                // detect overnight hours.
                if (minuteOfDay > businessEnd) {
                    break
                }

                val seconds = (c.timeInMillis / 1000).toInt()

                val label = TimeUtil.long2String("", c.timeInMillis)
                timeAdapter.add(TimeBean(label, seconds))

                // Remembers which slot is the current selection for the scroll below.
                if (seconds == receiveTime) {
                    toPos = timeAdapter.count - 1
                }

                c.add(Calendar.MINUTE, 20)

                minuteOfDay += 20
            }


            rvListTime.addItemDecoration(
                LinearItemDecoration(this@OrderConfirmActivity.getColorById(R.color.divider_default))
                    .paddingHorizontal(this@OrderConfirmActivity.getDimensionById(R.dimen.list_padding))
            )

            rvListTime.layoutManager = LinearLayoutManager(mContext)
            rvListTime.adapter = timeAdapter

            // Brings the selected slot into view.
            rvListTime.smoothScrollToPosition(toPos)
        }

        /**
         * A display label and its time in epoch seconds.
         */
        inner class TimeBean(
            val key: String,
            val value: Int
        )

        inner class TimeViewHolder(p: ViewGroup) :
            MyRVAdapter.MyBaseViewHolder<TimeBean>(p, R.layout.item_rv_order_confirm_time) {

            private val title = itemView as TextView

            /**
             * The check icon marks only the slot equal to receiveTime.
             */
            override fun setData(position: Int, data: TimeBean) {
                title.text = data.key
                ViewUtil.setDrawable(
                    title,
                    if (receiveTime == data.value) this@OrderConfirmActivity.getDrawableById(R.drawable.ic_check_time) else null
                )
            }

            /**
             * Picking a slot updates the time only; it does not re-price the order.
             */
            override fun onItemClick(position: Int) {
                this@ChooseTimeDialog.dismiss()

                setTime(timeAdapter.getItem(position)!!.value)
            }
        }
    }
}
