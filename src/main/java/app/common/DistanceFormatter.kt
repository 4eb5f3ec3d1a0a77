/*
 * Builds a distance label; the Float and Double overloads apply the same 1000 threshold.
 */
package app.common

/**
 * 距离格式化: 不足1000显示为m, 否则显示为km(保留1位小数)
 */
object DistanceFormatter {
    fun format(distance: Float): String {
        return if (distance >= 1000) {
            // For 1500 this passes 1.5 with one decimal; 999.9 goes to the else branch and
            // truncates to 999m.
            DecimalFormatter.format(distance / 1000, 1) + "km"
        } else {
            "${distance.toInt()}m"
        }
    }

    fun format(distance: Double): String {
        return if (distance >= 1000) {
            DecimalFormatter.format(distance / 1000, 1) + "km"
        } else {
            "${distance.toInt()}m"
        }
    }
}
