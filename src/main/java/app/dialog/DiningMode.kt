/*
 * Holds the dining-mode labels, indexed from zero, and a helper that builds a Calendar set to a
 * given date.
 */
package app.dialog

import java.util.Calendar

/**
 * 就餐方式
 */
object DiningMode {
    val modes = arrayOf("外卖配送", "到店自取", "到店就餐", "扫码点餐")

    /**
     * Month is zero-based as in Calendar, and fields that are not set here, such as the time of
     * day, keep the current moment's values.
     */
    fun createCalendar(year: Int = 2000, month: Int = 0, day: Int = 1): Calendar {
        return Calendar.getInstance().also {
            it.set(Calendar.YEAR, year)
            it.set(Calendar.MONTH, month)
            it.set(Calendar.DAY_OF_MONTH, day)
        }
    }
}

object CalendarUtil {
    fun createCalendar(year: Int, month: Int = 0, day: Int = 1) = DiningMode.createCalendar(year, month, day)
}
