/*
 * Colors come through ContextCompat; dimensions come back as whole pixel sizes from
 * getDimensionPixelSize.
 */
package app.common

import android.content.Context
import androidx.core.content.ContextCompat

object ResourceHelper {
    fun getColor(context: Context, id: Int): Int = ContextCompat.getColor(context, id)

    fun getDimen(context: Context, id: Int): Int = context.resources.getDimensionPixelSize(id)
}
