package time

import android.text.format.DateFormat

/**
 * A utility object used for formatting dates.
 *
 * This object provides functionality to format a `Long` representing milliseconds since the epoch
 * into a string representation based on a specified date format.
 *
 */
object DateFormatter {

    /**
     * Formats the given milliseconds as a date string according to the specified date format.
     *
     * @param millis The milliseconds since the epoch (January 1, 1970) used to represent the date/time.
     * @param formatStr The format string that defines how the date should be displayed.
     *                  This string should be in the format expected by [DateFormat].
     *                  For example, "yyyy-MM-dd HH:mm:ss" for a date-time format.
     * @return A string representation of the date in the specified format.
     *
     * Example:
     * ```
     * val formattedDate = DateFormatter.formatDate(System.currentTimeMillis(), "yyyy-MM-dd")
     * ```
     */
    fun formatDate(millis: Long, formatStr: String): String {
        // Convert the milliseconds to a string representation using the specified date format
        return DateFormat.format(formatStr, millis).toString()
    }
}
