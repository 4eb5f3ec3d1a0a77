/*
 * RxJava Action that dismisses the wrapped dialog, used as the doOnDispose callback for cancelled
 * streams.
 */
package app.dialog

import io.reactivex.functions.Action
import module.widget.dialog.DialogWrapperKotlin

internal class DialogDismissOnDisposeAction(private val dialog: DialogWrapperKotlin): Action {
    override fun run() {
        dialog.dismiss()
    }
}
