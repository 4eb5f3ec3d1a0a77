package app.common

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Times are epoch milliseconds in the device's time zone.
 */
object TimeUtil {
    fun format(pattern: String, millis: Long): String = SimpleDateFormat(pattern, Locale.getDefault()).format(millis)

    fun formatDate(pattern: String, millis: Long) = format(pattern, millis)

    fun formatTime(pattern: String, millis: Long) = format(pattern, millis)

    fun long2String(pattern: String, millis: Long) = format(pattern, millis)

    fun parseTime(pattern: String, text: String): Long = SimpleDateFormat(pattern, Locale.getDefault()).parse(text)!!.time

    /** Calendar days from the day of [from] to the day of [to]; negative when [to] is earlier. */
    fun dayDiff(from: Long, to: Long): Int =
        Math.round((startOfDay(to) - startOfDay(from)) / (24 * 60 * 60 * 1000.0)).toInt()

    fun isToday(millis: Long): Boolean = dayDiff(System.currentTimeMillis(), millis) == 0

    private fun startOfDay(millis: Long): Long = Calendar.getInstance().run {
        timeInMillis = millis
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
        timeInMillis
    }
}
