/*
 * Rx error consumer that prints the stack trace and toasts any non-null message.
 */
package module.ui.withdraw

import io.reactivex.functions.Consumer

import app.dialog.myToast

object ToastErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
        t.message?.let { myToast(it) }
    }

}
