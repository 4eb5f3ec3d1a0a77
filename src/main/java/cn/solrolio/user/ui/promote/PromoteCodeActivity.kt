/*
 * Shows the user's promotion QR code. On start it asks the API for the code of the saved city id,
 * then renders the returned url as a square bitmap sized to the screen. Request failures and QR
 * rendering errors both end in a toast.
 */
package cn.solrolio.user.ui.promote

import android.os.Bundle
import app.common.QrCodeUtil
import app.common.ScreenUtil
import app.dialog.ioScheduler
import app.dialog.myToast
import cn.solrolio.user.R
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_promote_qrcode.*
import module.base.BaseActivity
import module.base.BaseApp
import module.bean.PromoteCodeBean
import module.net.exception.ErrorTransformer
import module.net.getApi

class PromoteCodeActivity : BaseActivity() {
    /**
     * Returns -1 when no user id is stored. The getter has its own JVM name, as Context already
     * has a getUserId().
     */
    @get:JvmName("promoteUserId") val userId: Int by lazy(UserIdSupplier)

    /**
     * The saved city id. It is empty when no area was chosen.
     */
    val cityId: String by lazy(CityIdSupplier)

    override fun initData(savedInstanceState: Bundle?) {
        title = "推广二维码"

        // The request runs on each initData call, and cityId is read from preferences at that
        // point.
        getApi().spreadCode(BaseApp.getClientType(), cityId)
            .compose(ioScheduler())
            .compose(ErrorTransformer<PromoteCodeBean>())
            .subscribe(Consumer {
                // The side length is the screen width less 150 px, so a 1080 px wide screen gives
                // a 930 × 930 image.
                val width = ScreenUtil.getScreenWidth(mContext) - 150
                // An exception while building the bitmap is caught here and shown as a generic
                // toast; it never reaches ErrorToastConsumer.
                try {
                    ivPromoteQr.setImageBitmap(QrCodeUtil.createQrCode(this, it.url, width, width, 0))
                } catch (e: Exception) {
                    e.printStackTrace()
                    myToast("二维码数据异常,请稍后再试")
                }
            }, ErrorToastConsumer)
    }

    override fun getContentViewId() = R.layout.activity_promote_qrcode

    /**
     * Prints the stack trace, then shows a toast only when the throwable has a message.
     */
    private object ErrorToastConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            t.printStackTrace()
            t.message?.run { myToast(this) }
        }
    }
}
