/*
 * Logs a failed withdrawal's stack trace and toasts its message, if there is one, using one shared
 * instance.
 */
package module.ui.withdraw

import io.reactivex.functions.Consumer

import app.dialog.myToast

internal class WithdrawErrorConsumer : Consumer<Throwable> {
  override fun accept(t: Throwable) {
    t.printStackTrace()
    t.message?.let { myToast(it) }
  }

  companion object {
    val instance = WithdrawErrorConsumer()
  }
}
