/*
 * Gathers the app's shared names, codes and settings into one object, so every caller reads the
 * same values. Most entries are string keys, and the key text is what gets matched, not the
 * constant's name. Each string value here is distinct, so matching on one can never also match
 * another.
 */
package module.net

import android.os.Environment
import java.io.File

/**
 * Kotlin copies each const val into its callers, so changing one means those callers must be
 * recompiled. SRC_CACHE_PATH is the only plain val; it is computed once, when this object is first
 * touched, by joining the external storage root, the platform separator and "HandScanner/src/".
 * For example, "/storage/emulated/0" gives "/storage/emulated/0/HandScanner/src/".
 */
object Const {

    // 事件传递
    const val EVENT_BUS_MSG_CHANGE = "event_bus_msg_change"
    const val EVENT_BUS_MSG_NEW = "event_bus_msg_new"
    const val EVENT_BUS_MSG_CLICK = "event_bus_msg_click"
    const val EVENT_BUS_MSG_CLICK_NEW_ORDER = "event_bus_msg_click_new_order"
    const val EVENT_BUS_MSG_CUSTOMER_SERVICE = "event_bus_msg_customer_service"
    const val EVENT_BUS_ACCOUNT_CHANGE = "event_bus_account_change"
    const val EVENT_BUS_LOGIN = "event_bus_login"
    const val EVENT_BUS_LOGOUT = "event_bus_logout"
    // 立即开始派单
    const val EVENT_BUS_ORDER_NEW = "event_bus_new_order"
    // 弹出支付框
    const val EVENT_BUS_PAY = "event_bus_pay"
    // 微信错误
    const val EVENT_BUS_WX_ERROR = "event_bus_wx_error"
    // 优惠券
    const val EVENT_BUS_COUPON = "event_bus_coupon"
    // 工作
    const val EVENT_BUS_WORKING = "event_bus_working"
    // 休息
    const val EVENT_BUS_REST = "event_bus_rest"
    // 刷新订单
    const val EVENT_BUS_ORDER_CHANGE = "event_bus_order_change"
    // 拿单
    const val EVENT_BUS_ORDER_TAKE = "event_bus_order_take"
    // 取餐
    const val EVENT_BUS_ORDER_PICK = "event_bus_order_pick"
    // 送达
    const val EVENT_BUS_ORDER_DELIVERY = "event_bus_order_delivery"
    // 完成
    const val EVENT_BUS_ORDER_COMPLETE = "event_bus_order_complete"
    // 取消订单
    const val EVENT_BUS_ORDER_CANCEL = "event_bus_order_cancel"
    // 订单已出餐
    const val EVENT_BUS_ORDER_COOKED = "event_bus_order_cooked"
    // 顶部定位
    const val EVENT_BUS_LOCATION = "event_bus_location"
    // 城市合伙人申请信息提交
    const val EVENT_BUS_APPLY = "event_bus_info_apply"
    // 蓝牙断开连接
    const val EVENT_BUS_BLUETOOTH_DISCONNECT = "event_bus_bluetooth_disconnect"
    // 提现详情刷新
    const val EVENT_BUS_FINANCE_WITHDRAW = "event_bus_finance_withdraw"
    // 微信提现
    const val EVENT_BUS_WECHAT_WITHDRAW = "event_bus_wechat_withdraw"
    // 微信提现-获取验证码
    const val EVENT_BUS_WECHAT_WITHDRAW_GET_CODE = "event_bus_wechat_withdraw_get_code"
    // 微信提现-成功
    const val EVENT_BUS_WECHAT_WITHDRAW_COMPLATE = "event_bus_wechat_withdraw_complate"
    // 提现申请提交成功
    const val EVENT_BUS_WITHDRAW_APPLICATION = "event_bus_withdraw_application"

    // keys
    const val KEY_CODE = "key_code"
    /**
     * Unlike most keys here, the token, avatar, vip, nickname and type values have no "key_"
     * prefix, so data is stored and looked up under the bare word.
     */
    const val KEY_TOKEN = "token"
    const val KEY_AVATAR = "avatar"
    const val KEY_VIP = "vip"
    const val KEY_NICKNAME = "nickname"
    const val KEY_TYPE = "type"
    const val KEY_DISCOUNT_ID = "key_discount_id"
    const val KEY_PRAISE_PLACE_ORDER_ID = "key_praise_place_order_id"
    const val KEY_PRAISE_PLACE_ORDER_TITLE = "key_praise_place_order_title"
    const val KEY_JPUSH_ID = "key_jpush_id"


    // 关键字
    const val KEYWORD = "keyword"

    /**
     * Page size only; the paged requests in IApi send a page number and no size, so this value is
     * not sent with them.
     */
    const val PAGE_SIZE = 10
    /**
     * The stored text is "promote_address", not the constant's name, so data saved under it is
     * found only by that value.
     */
    const val PROMOTE_CITY = "promote_address"
    const val PROMOTE_CITY_ID = "promote_city_id"

    // 固定链接
    const val PROMOTE_FIXED_URL = "takeaway://app/spread?"

    // 通知未读消息
    const val NOTIFY_UNREAD = "notify_unread"

    // 当前区域
    const val CURR_AREA = "curr_area"

    /**
     * Holds the extension without a leading dot, so building a file name needs "." added: "a" +
     * "." + IMAGE_SUFFIX gives "a.jpg".
     */
    const val IMAGE_SUFFIX = "jpg"

    // 扫描的数字
    const val LATEST_SCAN = "latest_scan"
    /**
    src源代码列表缓存绝对路径地址
     */
    val SRC_CACHE_PATH = Environment
        .getExternalStorageDirectory().toString() +
            File.separator + "HandScanner" + "/" + "src/"

    /**
     * Same text as the default platform value of IApi.bindJPush.
     */
    const val ANDROID_TAG="android"

    /**
     * Chinese text for a network error, kept here so the same wording is used wherever it appears.
     */
    const val THROWABLE_MESSAGE="网络异常"

    // 动画显示时间
    const val ANIM_DURATION = 400L

    const val REQUEST_CODE = 111
    const val RESULT_CODE = 222

    const val RESULT_SUCCESS = "success"

    // 数据保存的keys
    const val USER_ID = "key_user_id"
    const val ID = "key_id"
    const val DEVICE_ID = "key_device_id"
    const val EMAIL = "key_email"
    const val KEY_MOBILE = "key_mobile"
    const val KEY_LATEST_FILE = "key_latest_file"
    const val KEY_SELECT_SS = "key_select_ss"
    const val KEY_SELECT_SS_ID = "key_select_ss_id"
    const val KEY_SELECT_SS_CONTENT = "key_select_ss_content"
    /**
     * The value reads "key_web_view_is_title", with an "is_" the name lacks; the value is what
     * must match.
     */
    const val KEY_WEB_VIEW_TITLE = "key_web_view_is_title"
    const val KEY_WEB_VIEW_CONTENT = "key_web_view_content"
    const val KEY_WEB_VIEW_IS_URL = "key_web_view_is_url"
    const val KEY_CUSTOMER_SERVICE_CALL = "key_customer_service_call"
    const val KEY_PLACE_ORDER_RESULT_STATE = "key_place_order_result_state"
    const val KEY_PLACE_ORDER_RESULT_COIN = "key_place_order_result_coin"
    const val KEY_PLACE_ORDER_RESULT_MSG = "key_place_order_result_msg"

    // 是否首次
    const val KEY_IS_FIRST = "key_is_first"
    // 通用布尔值
    const val KEY_BOOL = "key_bool"
    // 是否是普通用户
    const val KEY_IS_COMMON = "key_is_common"
}
