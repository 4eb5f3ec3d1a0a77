/*
 * Binds a phone number to the current account, on a screen that shows the stored avatar and
 * nickname. The user requests an SMS code for the entered phone, and a countdown then keeps the
 * resend control disabled. Submitting sends the phone and code through bindPhone with force 0. If
 * the server replies that the number was used before, a confirmation dialog calls it again with
 * force 1. On success it may store a new token, saves the phone, returns RESULT_OK and closes. The
 * lateinit fields phone and authCode are filled only by the input checks, so both requests must
 * run after those checks pass.
 */
package cn.solrolio.user.ui.login

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import app.common.AppCountDownTimer
import app.common.KeyboardUtils
import app.common.SharedPreferencesUtil
import app.common.image.ImageLoader
import app.dialog.ioScheduler
import app.dialog.myToast
import app.dialog.rxDialog
import cn.solrolio.user.R
import com.jaeger.library.StatusBarUtil
import kotlinx.android.synthetic.main.activity_login_bind_phone.*
import module.net.exception.ErrorTransformer
import module.net.getApi
import module.widget.dialog.DialogUtil

class BindPhoneActivity : module.base.BaseActivity() {

    /**
     * Set by inputCheckPhone and read by both the send-code request and bindPhone, so neither may
     * run before that check has succeeded.
     */
    private lateinit var phone: String
    private lateinit var authCode: String


    override fun getContentViewId(): Int {
        return R.layout.activity_login_bind_phone
    }

    override fun initData(savedInstanceState: Bundle?) {
        title = ""

        val avatar = SharedPreferencesUtil["avatar", ""]
        if (!TextUtils.isEmpty(avatar)) {
            ImageLoader.load(avatar, ivAvatar)
        }

        tvName.text = SharedPreferencesUtil["nickname", ""]


    }


    override fun initStatusBar() {
        StatusBarUtil.setTranslucentForImageView(mContext, toolbar)
        StatusBarUtil.setTranslucentForImageView(mContext, llUser)
        StatusBarUtil.setLightMode(mContext)
    }

    override fun inputCheck(): Boolean {
        if (!inputCheckPhone()) {
            return false
        }

        // Trimmed, so input made only of whitespace counts as empty and the field's hint is shown
        // as a toast instead.
        authCode = etAuthCode.text.toString().trim()
        if (authCode.isEmpty()) {
            etAuthCode.hint.myToast()
            return false
        }
        return true
    }


    fun onClick(view: View) {
        when (view.id) {

            R.id.btnCommit -> {//提交
                if (!inputCheck()) {
                    return
                }

                // The first submit always uses force 0, which lets the server ask for confirmation
                // before rebinding.
                bindPhone(0)
            }
            R.id.btnClear -> {
                etPhone.setText("")
            }

            R.id.tvSendAuthCode -> {
                if (!inputCheckPhone()) {
                    return
                }


                getApi().authCode(phone)
                        .compose(ioScheduler())
                        .compose(ErrorTransformer())
                        .compose(rxDialog(mContext, "获取中..."))
                        .subscribe({
                            "验证码已发送".myToast()
                            // Disables the control and shows 60 at once, before the timer's first
                            // tick arrives.
                            this.setSendAuthCodeText(60)
                            // Counts 60 000 ms in 1000 ms steps; each tick rewrites the label and
                            // onFinish re-enables the control.
                            timeCount = TimeCount(60 * 1000L, 1000L)
                            timeCount?.start()
                            etAuthCode.requestFocus()
                            KeyboardUtils.showKeyboard(mContext, etAuthCode)
                        }, {
                            it.printStackTrace()
                            it.message?.myToast()
                        })
            }

        }
    }

    private var timeCount: TimeCount? = null

    inner class TimeCount internal constructor(millisInFuture: Long, countDownInterval: Long) : AppCountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {
            if (!mContext.isFinishing) {
                // Integer division floors the value, so 59 999 ms remaining shows as 59.
                val lastTime = (millisUntilFinished / 1000).toInt()
                setSendAuthCodeText(lastTime)
            } else {
                // Stops the timer once the activity is finishing so it no longer updates its
                // views.
                this.cancel()
            }
        }

        override fun onFinish() {
            if (!mContext.isFinishing) {
                setSendAuthCodeText(0)
            } else {
                // Same guard as in onTick, applied to the final callback.
                this.cancel()
            }
        }
    }

    private fun setSendAuthCodeText(second: Int) {
        // Any count of 0 or less enables the control with the re-fetch text; otherwise, for
        // example, 42 gives "42秒后重新获取".
        val isFinish = second <= 0
        tvSendAuthCode.isEnabled = isFinish
        tvSendAuthCode.text = if (tvSendAuthCode.isEnabled) "重新获取" else second.toString() + "秒后重新获取"
    }

    /**
     * force 0 lets the server report an earlier login with this phone; force 1 confirms binding
     * the current account to it anyway.
     */
    private fun bindPhone(force: Int) {
        getApi().bindPhone(phone, authCode, force)
                .compose(ioScheduler())
                .compose(ErrorTransformer())
                .compose(rxDialog(mContext, "提交中..."))
                .subscribe({ result ->

                    if (result.isNotice_bind) {
                        DialogUtil.showMsgDialog(mContext, "检测到您之前用这个手机号登录过，是否要将当前账号绑定到对应手机号？", "取消", "绑定", DialogInterface.OnClickListener { dialog, which ->
                            dialog.dismiss()
                            // Only a button index of 1 resubmits with force 1; any other choice
                            // just closes the dialog.
                            if (which == 1) {
                                bindPhone(1)
                            }
                        })
                    } else {
                        if (result.isIs_change_bind) {
                            // When the server reports that the binding switched accounts, its
                            // returned token replaces the stored one.
                            SharedPreferencesUtil.put("token", result.token)
                        }


                        // Saves the phone before reporting RESULT_OK, so the caller can read the
                        // new number when it resumes.
                        SharedPreferencesUtil.put("key_mobile", phone)
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                }, {
                    it.printStackTrace()
                    it.message?.myToast()
                })
    }


    private fun inputCheckPhone(): Boolean {
        phone = etPhone.text.toString().trim()
        if (phone.isEmpty()) {
            etPhone.hint.myToast()
            return false
        }
        return true
    }

}
