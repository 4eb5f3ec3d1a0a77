package cn.solrolio.user.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * A WeChat callback screen: it hands the intent WeChat opened it with to the SDK, which calls onResp, and closes.
 */
abstract class WXCallbackActivity(private val appId: String) : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handle(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handle(intent)
    }

    private fun handle(intent: Intent?) {
        WXAPIFactory.createWXAPI(this, appId).handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq?) {}
}
