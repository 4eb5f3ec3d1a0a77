/*
 * Error handler for RxJava subscriptions: prints the stack trace, then shows the throwable's
 * message as a toast when present.
 */
package cn.solrolio.user.ui.order

import app.dialog.myToast

import io.reactivex.functions.Consumer

object ErrorToastConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
        t.message?.myToast()
    }
}
