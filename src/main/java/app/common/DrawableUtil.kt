package app.common

import android.graphics.drawable.Drawable
import android.widget.TextView

/** Sets the left compound drawable at its own size and keeps the other three. */
fun setDrawableLeft(textView: TextView, drawable: Drawable?) {
    val d = textView.compoundDrawables
    textView.setCompoundDrawablesWithIntrinsicBounds(drawable, d[1], d[2], d[3])
}

/** Sets the right compound drawable at its own size and keeps the other three. */
fun setDrawableRight(textView: TextView, drawable: Drawable?) {
    val d = textView.compoundDrawables
    textView.setCompoundDrawablesWithIntrinsicBounds(d[0], d[1], drawable, d[3])
}

object DrawableUtil {
    fun setDrawableRight(textView: TextView, drawable: Drawable?) = app.common.setDrawableRight(textView, drawable)
}

/** The menu icon of a row, on the left. */
object TextViewUtil {
    fun applyDrawable(textView: TextView, drawable: Drawable?) = setDrawableLeft(textView, drawable)
}

/** The check mark of a row, on the right. */
object ViewUtil {
    fun setDrawable(textView: TextView, drawable: Drawable?) = setDrawableRight(textView, drawable)
}
