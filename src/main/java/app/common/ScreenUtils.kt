/*
 * Both sizes come from the context's display metrics; screenWidth and ScreenUtil.getScreenWidth
 * forward to getScreenWidth.
 */
package app.common

import android.content.Context

/**
 * Sizes of the display in pixels.
 */
object ScreenUtils {
    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    fun screenWidth(context: Context) = getScreenWidth(context)
}

object ScreenUtil {
    fun getScreenWidth(context: Context) = ScreenUtils.getScreenWidth(context)
}
