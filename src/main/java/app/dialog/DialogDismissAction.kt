/*
 * RxJava Action that dismisses the wrapped dialog when it runs, used on termination.
 */
package app.dialog

import io.reactivex.functions.Action
import module.widget.dialog.DialogWrapperKotlin

internal class DialogDismissAction(private val dialog: DialogWrapperKotlin): Action {
    override fun run() {
        dialog.dismiss()
    }
}
