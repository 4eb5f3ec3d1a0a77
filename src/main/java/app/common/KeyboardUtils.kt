/*
 * Shows and hides the soft keyboard through the system InputMethodManager; showSoftInput and
 * hideSoftInput only forward to the other two.
 */
package app.common

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object KeyboardUtils {
    fun showKeyboard(context: Context, view: View) {
        // The view takes focus first, because the input method only opens for the focused view.
        view.requestFocus()
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    fun hideKeyboard(context: Context, view: View) {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun showSoftInput(context: Context, view: View) = showKeyboard(context, view)

    fun hideSoftInput(context: Context, view: View) = hideKeyboard(context, view)
}
