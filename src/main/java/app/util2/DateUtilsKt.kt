package app.util2

import android.content.Context
import android.util.Log
import app.locale.LanguageInfo
import cache.UserInfoCache
import app.util.AppLog
import com.zenvivo.tellus.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 *duration time format
 * @param duration time
 * @return string is format duration
 */
fun formatDuration(context: Context, duration: Long): String {
	//1h以上，hh：mm：ss
	//1m以上，mm：ss
	//其他 ss
	return when {
		// Comparisons are strict, so exactly one hour falls to the minutes branch and gives "60"
		// minutes; 3,725,000 ms gives 1, 2, 5 for h, m, s.
		duration > 60 * 60 * 1000 -> context.getString(
			R.string.duration_format_h_m_s,
			duration / (60 * 60 * 1000),
			(duration % (60 * 60 * 1000)) / (60 * 1000),
			duration % (60 * 1000) / 1000
		)
		// Remainders truncate toward zero, so negative durations reach the seconds branch with a
		// negative or zero value.
		duration > 60 * 1000 -> context.getString(
			R.string.duration_format_m_s,
			duration / (60 * 1000),
			(duration % (60 * 1000)) / 1000
		)
		else -> context.getString(R.string.duration_format_s, duration / 1000)
	}
}

/**
 *timeMillis time format, returns null if timeMillis is negative, pattern is empty or formatting fails
 * @param timeMillis time
 * @param pattern date format time
 * @return string is format time
 */
fun formatTime(timeMillis: Long, pattern: String): String? {
	// Rejected up front so a negative time or empty pattern yields null without constructing a
	// formatter.
	if (timeMillis < 0 || pattern.isEmpty()) return null
	// An invalid pattern makes SimpleDateFormat throw, and that case is logged and mapped to null
	// instead of propagating.
	try {
		return SimpleDateFormat(pattern, Locale.getDefault()).format(Date(timeMillis))
	} catch (e: Throwable) {
		AppLog.warn(
			"DateUtils",
			"formatTime timeMillis:$timeMillis, pattern:$pattern\r\n${Log.getStackTraceString(e)}"
		)
		return null
	}
}

/**
 * 获取日期时间格式
 */
fun getDateTimePattern(): String {
	return when (LanguageInfo.getLanguage3()) {
		"cs", "pt", "es", "it" -> "dd/MM/yyyy HH:mm"
		"ja", "ko", "zh" -> "yyyy/MM/dd HH:mm"
		"en" -> {
			val userInfo = UserInfoCache.getUserInfo()
			// A null user or null country compares unequal to "CA", so those users get the
			// month-first pattern.
			if (userInfo?.isoCountry.equals("CA", true)) {
				"yyyy/MM/dd HH:mm"
			} else {
				"MM/dd/yyyy HH:mm"
			}
		}
		else -> "MM/dd/yyyy HH:mm"
	}
}

/**
 * 获取日期格式
 */
fun getDatePattern(): String {
	return when (LanguageInfo.getLanguage3()) {
		"cs", "pt", "es", "it" -> "dd/MM/yyyy"
		"ja", "ko", "zh" -> "yyyy/MM/dd"
		"en" -> {
			val userInfo = UserInfoCache.getUserInfo()
			// Same country check as the date-time pattern; keep both in step so dates and
			// date-times agree.
			if (userInfo?.isoCountry.equals("CA", true)) {
				"yyyy/MM/dd"
			} else {
				"MM/dd/yyyy"
			}
		}
		else -> "MM/dd/yyyy"
	}
}

/**
 * 判断两个日期是否是同一天
 */
fun isSameDay(timeMillis1: Long, timeMillis2: Long): Boolean {
	// Days are compared by formatted calendar date in the default time zone, not by elapsed
	// milliseconds, so 23:59 and 00:01 count as different days.
	val format = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
	return format.format(timeMillis1) == format.format(timeMillis2)
}
