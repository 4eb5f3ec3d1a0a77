/*
 * RxJava Consumer that shows the wrapped dialog when a subscription starts and ignores the
 * Disposable it receives.
 */
package app.dialog

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import module.widget.dialog.DialogWrapperKotlin

internal class DialogShowConsumer<T>(private val dialog: DialogWrapperKotlin) : Consumer<Disposable> {
    override fun accept(t: Disposable) {
        dialog.show()
    }
}
