/*
 * Binds a WeChat account using the openid, nickname, avatar URL and access token from the
 * launching intent, plus the phone number saved under "key_mobile". The screen shows the profile
 * and requests an SMS code at once. Each successful code request starts a 60-second AuthCodeTimer,
 * which drives updateCountdown to disable and relabel the resend button. Submitting checks that a
 * code was typed, sends it with the WeChat data to thirdBindWx, and returns RESULT_OK on success.
 */
package module.ui.withdraw

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import app.common.CountdownTimer
import app.common.SharedPreferencesUtil
import app.common.image.ImageLoader
import app.dialog.ioScheduler
import app.dialog.myToast
import app.dialog.rxDialog
import com.jaeger.library.StatusBarUtil
import com.xiaoqs.basic.R
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_withdraw_bind_wx.*
import module.base.BaseActivity
import module.net.exception.ErrorTransformer
import module.net.getBaseApi
import module.net.thirdBindWx
import module.net.verification

class BindWxAccountActivity : BaseActivity() {
    private var openid = ""
    private var nickname = ""
    private var avatarUrl = ""
    private var accessToken = ""
    private var phoneNum = ""
    /**
     * Kept so onDestroy can cancel the running countdown.
     */
    private var timer: AuthCodeTimer? = null
    override fun getContentViewId(): Int = R.layout.activity_withdraw_bind_wx

    override fun initData(savedInstanceState: Bundle?) {
        setTitle("绑定微信")
        // All four extras are required, and !! throws if the activity is launched without any one
        // of them.
        openid = intent.getStringExtra("openid")!!
        nickname = intent.getStringExtra("nickname")!!
        avatarUrl = intent.getStringExtra("headimgurl")!!
        accessToken = intent.getStringExtra("access_token")!!
        phoneNum = SharedPreferencesUtil.get("key_mobile", "")
        tvPhone.text = phoneNum
        ImageLoader.loadImage(avatarUrl, avater)
        tvName.text = nickname
        // The code is requested on open, so the user does not need to tap resend first.
        requestAuthCode()
    }

    override fun initStatusBar() {
        super.initStatusBar()
        StatusBarUtil.setDarkMode(mContext)
    }

    override fun inputCheck(): Boolean {
        val authCode = etAuthCode.text.toString().trim()
        if (TextUtils.isEmpty(authCode)) {
            myToast("验证码")
            return false
        }
        return true
    }

    fun onClick(view: View) {
        when (view.id) {
            R.id.tvSendAuthCode -> {
                requestAuthCode()
            }
            R.id.btnAdd -> {
                if (!inputCheck()) return

                // The code is read from the field again because inputCheck does not store it.
                getBaseApi().thirdBindWx(thirdBindWx(), "wx", openid, nickname, accessToken, avatarUrl, etAuthCode.text.toString().trim())
                        .compose(ioScheduler()).compose(ErrorTransformer()).compose(rxDialog(mContext)).subscribe(Consumer {
                    myToast("保存成功")
                    setResult(RESULT_OK)
                    finish()
                }, BindWxErrorHandler())
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
    }

    private fun requestAuthCode() {
        getBaseApi().authCode(verification(), phoneNum).compose(ioScheduler()).compose(ErrorTransformer()).compose(rxDialog(mContext, "获取中...")).subscribe(Consumer {
            myToast("验证码已发送")
            // The button is disabled right away, before the timer's first tick arrives.
            updateCountdown(60)
            // 60 * 1000L gives 60000 ms with 1000 ms ticks, which matches the 60 seconds shown
            // above.
            timer = AuthCodeTimer(60 * 1000L, 1000)
            timer?.start()
            etAuthCode.requestFocus()
        }, SendAuthCodeErrorHandler())
    }

    private fun updateCountdown(second: Int) {
        // The button is enabled only at zero or below. For example, 45 leaves it disabled with a
        // countdown label, and 0 enables it with the retry label.
        tvSendAuthCode.isEnabled = second <= 0
        tvSendAuthCode.text = if (tvSendAuthCode.isEnabled) {
            "重新获取"
        } else {
            "${second}秒后重新获取"
        }
    }

    inner class AuthCodeTimer(millisInFuture: Long, countDownInterval: Long) : CountdownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            // Once the activity is finishing, the timer cancels itself instead of updating views.
            if (!isFinishing) {
                // Integer division truncates, so 59400 ms shows 59.
                updateCountdown((millisUntilFinished / 1000).toInt())
            } else {
                cancel()
            }
        }

        override fun onFinish() {
            if (!isFinishing) {
                // Passing zero re-enables the resend button when the countdown ends.
                updateCountdown(0)
            } else {
                cancel()
            }
        }
    }
}
