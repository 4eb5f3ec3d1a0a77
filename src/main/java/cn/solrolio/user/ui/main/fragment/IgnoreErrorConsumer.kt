/*
 * An RxJava error consumer that accepts any Throwable and silently drops it.
 */
package cn.solrolio.user.ui.main.fragment

import io.reactivex.functions.Consumer

object IgnoreErrorConsumer : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {

    }
}
