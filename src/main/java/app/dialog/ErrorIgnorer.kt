/*
 * An RxJava error consumer that discards every Throwable it receives.
 */
package app.dialog

import io.reactivex.functions.Consumer

object ErrorIgnorer : Consumer<Throwable> {
    override fun accept(throwable: Throwable?) {}
}
