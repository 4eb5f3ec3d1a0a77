/*
 * Converts between dp, sp and pixels with the display density; adding 0.5 before truncating rounds
 * to nearest, e.g. density 1.5 turns 3dp into 4.5 + 0.5 = 5px.
 */
package app.common

import android.content.Context

object DensityUtil {
    fun dp2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    fun px2dp(context: Context, px: Float): Int = (px / context.resources.displayMetrics.density + 0.5f).toInt()

    fun sp2px(context: Context, sp: Float): Int = (sp * context.resources.displayMetrics.scaledDensity + 0.5f).toInt()
}
