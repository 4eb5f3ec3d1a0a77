package cn.solrolio.user.wxapi

import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth

import org.greenrobot.eventbus.EventBus

/**
 * WeChat's callback screen for sign-in and share: it posts a sign-in result on EventBus and closes.
 */
class WXEntryActivity : WXCallbackActivity("YOUR_WX_APP_ID") {

    /**
     * The sign-in result. LoginActivity reads isSuccess and json (the auth code); the screens that
     * subscribe to module.bean.WxRespCode get the same event, as EventBus delivers it to subscribers
     * of the super class too.
     */
    class WxRespCode(val isSuccess: Boolean, val json: String?) :
        module.bean.WxRespCode(isSuccess, json ?: "", "", "", "", "")

    override fun onResp(resp: BaseResp?) {
        if (resp is SendAuth.Resp) {
            EventBus.getDefault().post(WxRespCode(resp.errCode == BaseResp.ErrCode.ERR_OK, resp.code))
        }
    }
}
