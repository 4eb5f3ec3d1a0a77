/*
 * Shows the launch image, then routes the user onward once the stored agreement flag allows it.
 * Without that flag, an AgreementDialog's button index decides whether to close, accept and
 * continue, or open the bundled agreement or privacy page. With it, a background thread waits at
 * least 1500 ms first. toNextPage then picks the guide or the main screen and finishes this one.
 */
package cn.solrolio.user.ui.login

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import app.common.SharedPreferencesUtil
import cn.solrolio.user.R
import cn.solrolio.user.ui.main.MainActivity
import kotlin.concurrent.thread
import module.base.BaseActivity
import module.common.activity.WebViewActivity
import module.ui.AgreementDialog

class LaunchActivity : BaseActivity() {

    /**
     * Set by updateDone; the waiting loop cannot end until it is true.
     */
    private var isComplete = false

    override fun getContentViewId(): Int = R.layout.activity_login_launch

    override fun initData(savedInstanceState: Bundle?) {
        // Only a link whose path contains "coupon" stores the flag; missing data or path leaves it
        // untouched.
        if (intent.data?.path?.contains("coupon") == true) {
            SharedPreferencesUtil.put("coupon", true)
        }
        findViewById<ImageView>(R.id.login_img_logo).setImageResource(R.drawable.page_launch)
        //如果没有同意协议
        if (!SharedPreferencesUtil.get("agreement", false)) {
            AgreementDialog(mContext, DialogInterface.OnClickListener { dialog, which ->
                when (which) {
                    0 -> {
                        finish()
                    }
                    1 -> {
                        // Stored before navigating, so later launches skip the dialog.
                        SharedPreferencesUtil.put("agreement", true)
                        toNextPage()
                    }
                    2 -> {
                        WebViewActivity.startFromAsset(
                            mContext,
                            "protocol.html",
                            "用户协议"
                        )
                    }
                    3 -> {

                        WebViewActivity.startFromAsset(
                            mContext,
                            "privacy.html",
                            "隐私政策"
                        )
                    }
                }
            })
        } else {
            //已经同意协议 直接进入下一个页面
            thread(
                isDaemon = false,
                start = true
            ) {
                //闪屏1.5s
                val currentTimeMillis = System.currentTimeMillis()
                // Runs before the loop, so the wait comes down to the 1500 ms check: started at t,
                // the loop exits at t+1500.
                updateDone()
                while (!isComplete || System.currentTimeMillis() - currentTimeMillis < 1500) {
                    Thread.yield()
                }
                toNextPage()
            }
        }
    }

    /**
     * 启动页忽略返回键。
     */
    override fun onBackPressedSupport() {
    }

    private fun toNextPage() {
        // Defaults to true when unset, so a first launch goes to GuideActivity.
        val isFirst = SharedPreferencesUtil.get("key_is_first", true)
        if (isFirst) {
            startActivity(Intent(this, GuideActivity::class.java))
            finish()
        } else {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }

    private fun updateDone() {
        isComplete = true
        // Hops to the UI thread because this is called from the background thread.
        runOnUiThread {
            dismissProgressDialog()
        }
    }

}
