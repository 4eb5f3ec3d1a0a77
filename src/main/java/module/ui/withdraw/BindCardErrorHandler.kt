package module.ui.withdraw

import app.dialog.myToast
import e.a.o.d_2

class BindCardErrorHandler : d_2<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()

        //拿到 message进行处理
        val msg = t.message
        // Errors without a message are only logged; no toast is shown.
        if (null != msg) {
            myToast(msg)
        }
    }
}
