/*
 * Runs the login screen, which offers three ways in: phone number plus SMS code, WeChat through
 * its SDK, or QQ through ShareSDK. Each way ends in a server call through getApi(). On success the
 * call stores the token and mobile in SharedPreferencesUtil. It then calls toMain, or, for a
 * third-party login with no phone bound, offers BindPhoneActivity. WeChat login is asynchronous:
 * onClick sends the auth request, and the reply arrives later as a WxRespCode EventBus event in
 * onMsgReceived. The phone and authCode fields are filled only by the input checks, so those
 * checks must run before login or the code request.
 */
package cn.solrolio.user.ui.login

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.common.CountDownTimer
import app.common.KeyboardUtils
import app.common.PackageUtil
import app.common.SharedPreferencesUtil
import app.dialog.hasMobile
import app.dialog.ioScheduler
import app.dialog.myToast
import app.dialog.rxDialog
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import cn.solrolio.user.App
import cn.solrolio.user.R
import cn.solrolio.user.manager.LoginManager
import cn.solrolio.user.ui.main.MainActivity
import cn.solrolio.user.wxapi.WXEntryActivity
import com.jaeger.library.StatusBarUtil
import com.orhanobut.logger.Logger
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import module.base.BaseActivity
import module.net.exception.ErrorTransformer
import module.net.getApi
import module.widget.dialog.DialogUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

class LoginActivity : BaseActivity() {

    /**
     * Created once per activity instance against the application context; onClick uses it only to
     * send the WeChat SendAuth request.
     */
    private val wxApi: IWXAPI = WXAPIFactory.createWXAPI(App.getInstance(), "YOUR_WX_APP_ID")

    /**
     * Holds the latest resend countdown; it is replaced each time a code is sent successfully.
     */
    private var timeCount: TimeCount? = null

    /**
     * Assigned only inside inputCheckPhone, so reading it before a successful check throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var phone: String
    private lateinit var authCode: String

    override fun initStatusBar() {
        StatusBarUtil.setTranslucentForImageView(mContext, findViewById<TextView>(R.id.tvTitle))
        StatusBarUtil.setLightMode(mContext)
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_login
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    /**
     * Returns true; onMsgReceived is an EventBus subscriber and gets WeChat results only while
     * this activity is registered with the bus.
     */
    override fun useEventBus(): Boolean {
        return true
    }

    /**
     * Checks the phone first, which also fills phone, then trims and stores the auth code. An
     * empty value in either field shows that field's hint as a toast and returns false.
     */
    override fun inputCheck(): Boolean {
        if (!inputCheckPhone()) {
            return false
        } else {
            val etAuthCode = findViewById<EditText>(R.id.etAuthCode)
            authCode = etAuthCode.text.toString().trim()
            if (authCode.isEmpty()) {
                myToast(etAuthCode.hint)
                return false
            }
        }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 30: returned from BindPhoneActivity
        if (requestCode == 30) {
            toMain()
        }
    }

    fun onClick(view: View) {
        when (view.id) {
            R.id.btnClear -> findViewById<EditText>(R.id.etPhone).setText("")
            R.id.btnWx -> {
                // The check uses the WeChat app's package name; without the app the SDK request
                // could not be answered, so only a toast is shown.
                if (PackageUtil.isInstalled(mContext, "com.tencent.mm")) {
                    // The progress dialog stays up until onMsgReceived receives the result event
                    // and dismisses it.
                    showProgressDialog("登录中...")
                    val req = SendAuth.Req()
                    req.scope = "snsapi_userinfo"
                    req.state = "demo_login"
                    wxApi.sendReq(req)
                } else {
                    myToast("您未安装微信")
                }
            }
            R.id.btnQQ -> {
                // The dialog is dismissed by the listener set in authorizeLogin, or by doFinally
                // in thirdLogin.
                showProgressDialog("登录中...")
                val platform = ShareSDK.getPlatform(QQ.NAME)
                authorizeLogin(platform)
            }
            R.id.btnLogin -> {
                if (!inputCheck()) {
                    return
                }
                login()
            }
            R.id.tvSendAuthCode -> {
                if (!inputCheckPhone()) {
                    return
                }
                // Uses the phone just stored by inputCheckPhone; errors pass through
                // ErrorTransformer and only their message is toasted.
                getApi().authCode(phone)
                        .compose(ioScheduler())
                        .compose(ErrorTransformer())
                        .compose(rxDialog(mContext, "获取中..."))
                        .subscribe({
                            myToast("验证码已发送")
                            // Shows 60 at once and disables the resend text, since the timer's
                            // first tick may come later. This blocks a repeat request until
                            // onFinish enables it again.
                            setSendAuthCodeText(60)
                            timeCount = TimeCount(60000, 1000)
                            timeCount?.start()
                            findViewById<EditText>(R.id.etAuthCode).requestFocus()
                            KeyboardUtils.showSoftInput(mContext, findViewById<EditText>(R.id.etAuthCode))
                        }, {
                            it.printStackTrace()
                            it.message?.let { message -> myToast(message) }
                        })
            }
            else -> {
            }
        }
    }

    /**
     * Runs on the main thread, so UI calls and the progress dialog are used directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMsgReceived(code: WXEntryActivity.WxRespCode) {
        println("------------------------ code received")
        if (code.isSuccess) {
            // A successful event is expected to carry json; a null there throws here before any
            // request is made.
            getApi().thirdLoginWx(code.json!!).compose(ioScheduler()).compose(ErrorTransformer())
                    .doFinally { dismissProgressDialog() }
                    .subscribe({
                        SharedPreferencesUtil["token"] = it.token
                        SharedPreferencesUtil["key_mobile"] = it.mobile
                        // hasMobile() runs after the returned mobile has been written. An account
                        // with no phone is offered BindPhoneActivity with request code 30, whose
                        // result then leads to toMain.
                        if (hasMobile())
                            toMain()
                        else
                            DialogUtil.showMsgDialog(this, "您未绑定手机号，请绑定手机号后再使用", "暂不绑定", "立即绑定", BindPhoneDialogListener(this, 30))
                    }, {
                        it.printStackTrace()
                        it.message?.let { message -> myToast(message) }
                    })
        } else {
            // Covers a failed or cancelled WeChat reply, which otherwise would leave the dialog
            // up.
            dismissProgressDialog()
        }
    }

    /**
     * Requires inputCheck to have run, because it reads both lateinit fields.
     */
    private fun login() {
        getApi().login(phone, authCode)
                .compose(ioScheduler()).compose(ErrorTransformer())
                .compose(rxDialog(mContext, "登录中..."))
                .subscribe({
                    SharedPreferencesUtil["token"] = it.token
                    // Stores the number the user typed, not a value from the response, as the
                    // bound mobile.
                    SharedPreferencesUtil["key_mobile"] = phone
                    toMain()
                }, {
                    it.printStackTrace()
                    it.message?.let { message -> myToast(message) }
                })
    }

    private fun toMain() {
        LoginManager.getInstance().onLogin()
        // The extra defaults to true. A caller that passes false gets only RESULT_OK and the login
        // broadcast, and is taken back to its own screen.
        if (intent.getBooleanExtra("toMain", true)) {
            startActivity<MainActivity>()
        }
        // Other screens can listen for this string event to refresh after login.
        EventBus.getDefault().post("event_bus_login")
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun inputCheckPhone(): Boolean {
        val etPhone = findViewById<EditText>(R.id.etPhone)
        phone = etPhone.text.toString().trim()
        if (phone.isEmpty()) {
            myToast(etPhone.hint)
            return false
        }
        return true
    }

    private fun setSendAuthCodeText(second: Int) {
        val tvSendAuthCode = findViewById<TextView>(R.id.tvSendAuthCode)
        // Enabled only at zero or below. For example, 45 gives a disabled "45秒后重新获取", and 0 gives
        // an enabled "重新获取".
        tvSendAuthCode.isEnabled = second <= 0
        tvSendAuthCode.text = if (tvSendAuthCode.isEnabled) "重新获取" else "${second}秒后重新获取"
    }

    // -----------------------------------------------------------------------------------------------第三方登录

    private fun authorizeLogin(platform: Platform) {
        // An existing authorization is removed so that each QQ login goes through a fresh
        // authorization.
        if (platform.isAuthValid) {
            println("---------------------已授权")
            platform.removeAccount(true)
        } else {
            println("---------------------未授权")
        }
        // 执行授权操作
        platform.platformActionListener = object : PlatformActionListener {
            override fun onCancel(platform: Platform, action: Int) {
                println("---------------------onCancel ${platform.name}")
                dismissProgressDialog()
            }

            override fun onComplete(platform: Platform, action: Int, data: HashMap<String, Any>) {
                // The UI work and the Rx chain in thirdLogin are moved onto the UI thread before
                // use.
                runOnUiThread {
                    println("---------------------onComplete ${platform.name}")
                    // Only the WeChat and QQ platform names are mapped to the server's "wx" and
                    // "qq" type values.
                    if (platform.name == Wechat.NAME) {
                        thirdLogin(platform, "wx")
                    } else if (platform.name == QQ.NAME) {
                        thirdLogin(platform, "qq")
                    }
                }
            }

            override fun onError(platform: Platform, action: Int, t: Throwable) {
                println("---------------------onError ${platform.name}")
                dismissProgressDialog()
            }
        }
        // true不使用SSO授权，false使用SSO授权
        platform.SSOSetting(false)
        ShareSDK.setActivity(mContext)
        // 获取用户资料
        platform.showUser(null)
    }

    private fun thirdLogin(platform: Platform, type: String) {
        val openId = platform.db.userId
        val userName = platform.db.userName
        // A null or empty icon becomes "", so the request and the stored avatar never carry null.
        val userIcon = if (!TextUtils.isEmpty(platform.db.userIcon)) platform.db.userIcon else ""
        // A missing gender is sent as "m".
        val userGender = platform.db.userGender ?: "m"
        Logger.d("openId=$openId, userName=$userName, userIcon=$userIcon, sex=$userGender")

        getApi()
                .thirdLogin(openId, userName, userIcon, type, userGender, "1", platform.db.token)
                .compose(ioScheduler()).compose(ErrorTransformer())
                .doFinally { dismissProgressDialog() }
                .subscribe({
                    SharedPreferencesUtil["token"] = it.token
                    SharedPreferencesUtil["key_mobile"] = it.mobile
                    // Nickname and avatar come from the platform profile, not from the server
                    // response.
                    SharedPreferencesUtil["nickname"] = userName
                    SharedPreferencesUtil["avatar"] = userIcon
                    if (hasMobile()) {
                        toMain()
                    } else {
                        DialogUtil.showMsgDialog(this, "您未绑定手机号，请绑定手机号后再使用", "暂不绑定", "立即绑定", ThirdLoginDialogListener(this, 30))
                    }
                }, {
                    it.printStackTrace()
                    it.message?.let { message -> myToast(message) }
                })
    }

    /**
     * Counts 60000 ms in 1000 ms steps.
     */
    inner class TimeCount constructor(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            if (!mContext.isFinishing) {
                // Integer division truncates; for example, 45300 ms left shows 45.
                setSendAuthCodeText((millisUntilFinished / 1000).toInt())
            } else {
                // Stops ticking once the activity is finishing, so the view is no longer touched.
                cancel()
            }

        }

        override fun onFinish() {
            if (!mContext.isFinishing) {
                setSendAuthCodeText(0)
            } else {
                cancel()
            }
        }
    }

    /**
     * Used for WeChat logins that have no bound phone. The value 0 for which skips binding and
     * finishes login. Any other value opens BindPhoneActivity, for a result when requestCode is
     * not negative.
     */
    private class BindPhoneDialogListener(private val activity: Activity, private val requestCode: Int) : DialogInterface.OnClickListener {

        override fun onClick(di: DialogInterface?, which: Int) {
            di!!.dismiss()
            if (which == 0) {
                (activity as LoginActivity).toMain()
            } else {
                if (requestCode >= 0) {
                    activity.startActivityForResult<BindPhoneActivity>(requestCode)
                } else {
                    activity.startActivity<BindPhoneActivity>()
                }
            }
        }
    }

    /**
     * Used the same way for QQ logins. The shown call passes 30, so BindPhoneActivity opens for a
     * result and onActivityResult then completes the login.
     */
    private class ThirdLoginDialogListener(private val activity: Activity, private val requestCode: Int) : DialogInterface.OnClickListener {

        override fun onClick(di: DialogInterface?, which: Int) {
            di!!.dismiss()
            if (which == 0) {
                (activity as LoginActivity).toMain()
            } else {
                if (requestCode >= 0) {
                    activity.startActivityForResult<BindPhoneActivity>(requestCode)
                } else {
                    activity.startActivity<BindPhoneActivity>()
                }
            }
        }
    }
}
