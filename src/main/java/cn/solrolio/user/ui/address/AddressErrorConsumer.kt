/*
 * Rx error handler that prints a failure's stack trace and shows its message as a toast, skipping
 * the toast when the message is null.
 */
package cn.solrolio.user.ui.address

import app.dialog.myToast
import io.reactivex.functions.Consumer

class AddressErrorConsumer : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        t.printStackTrace()
        val message = t.message
        if (message != null) {
            myToast(message)
        }
    }

    companion object {
        val instance = AddressErrorConsumer()
    }
}
