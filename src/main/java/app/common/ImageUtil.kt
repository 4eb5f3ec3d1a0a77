package app.common

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.core.content.ContextCompat

object ImageUtil {
    /** Any drawable resource (bitmap or XML) drawn into a bitmap of its own size. */
    fun getBitmapByResource(context: Context, resId: Int): Bitmap {
        val drawable = ContextCompat.getDrawable(context, resId)!!
        val w = if (drawable.intrinsicWidth > 0) drawable.intrinsicWidth else 1
        val h = if (drawable.intrinsicHeight > 0) drawable.intrinsicHeight else 1
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        drawable.setBounds(0, 0, w, h)
        drawable.draw(Canvas(bitmap))
        return bitmap
    }

    /** A 120 x 120 copy, small enough for a WeChat share thumbnail (under 32 KB). */
    fun getThumbnail(context: Context, resId: Int): Bitmap =
        Bitmap.createScaledBitmap(getBitmapByResource(context, resId), 120, 120, true)
}
