/*
 * Logs a failed auth-code request's stack trace and shows its non-null message as a toast.
 */
package module.ui.withdraw

import app.dialog.myToast
import io.reactivex.functions.Consumer

class SendAuthCodeErrorHandler : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
        //拿到 message进行处理
        val msg = t.message
        if (null != msg) {
            myToast(msg)
        }
    }
}
