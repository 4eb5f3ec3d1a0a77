package module.ui.withdraw

import e.a.o.d_2

import app.dialog.myToast

object ToastErrorConsumer : d_2<Throwable> {
    /**
     * Logs the error and shows its message; a null message shows no toast.
     */
    override fun accept(t: Throwable) {
        t.printStackTrace()
        t.message?.let { myToast(it) }
    }

}
