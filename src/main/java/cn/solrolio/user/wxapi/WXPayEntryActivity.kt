package cn.solrolio.user.wxapi

import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp

import org.greenrobot.eventbus.EventBus

/**
 * WeChat's callback screen for payment: PayActivity hears "event_bus_pay" only for a paid order,
 * and "event_bus_pay_fail" for a failed or cancelled one.
 */
class WXPayEntryActivity : WXCallbackActivity("WX_APP_ID_PLACEHOLDER") {

    override fun onResp(resp: BaseResp?) {
        if (resp?.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(if (resp.errCode == BaseResp.ErrCode.ERR_OK) "event_bus_pay" else "event_bus_pay_fail")
        }
    }
}
