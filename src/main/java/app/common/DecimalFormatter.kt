/*
 * Half-up rounding through BigDecimal, returning plain text or a number; RatingUtils sends its
 * Floats through NumberUtil the same way.
 */
package app.common

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Rounds half up to a fixed number of decimals, e.g. format(1.25, 1) gives "1.3".
 */
object DecimalFormatter {
    fun format(value: Double, digits: Int): String =
        BigDecimal.valueOf(value).setScale(digits, RoundingMode.HALF_UP).toPlainString()

    /**
     * Going through toString rounds the printed digits: 1.15f gives "1.2" at one digit, not the
     * "1.1" its wider binary value would give.
     */
    fun format(value: Float, digits: Int) = format(value.toString().toDouble(), digits)
}

object NumberUtil {
    fun round(value: Double, digits: Int): Double =
        BigDecimal.valueOf(value).setScale(digits, RoundingMode.HALF_UP).toDouble()
}

object RatingUtils {
    fun round(value: Float, digits: Int): Float = NumberUtil.round(value.toString().toDouble(), digits).toFloat()
}
