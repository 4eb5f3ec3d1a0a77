/*
 * Writes any RxJava error's stack trace to standard error.
 */
package app.dialog

import io.reactivex.functions.Consumer

object ErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
    }
}
