package storage

import android.content.Context
import android.content.SharedPreferences
import app.util.DisplayUtils

/**
 * SharedPreferences 读写工具：第一个参数是偏好文件名（如 "hc_sp_info"），第二个是键。
 */
object SpHelper {

    /**
     * A null context uses the app context; only getFloat passes one in.
     */
    private fun prefs(fileName: String, context: Context? = null): SharedPreferences =
        (context ?: DisplayUtils.getAppContext()).getSharedPreferences(fileName, Context.MODE_PRIVATE)

    /**
     * Reading a key stored under another type throws ClassCastException, as SharedPreferences
     * does.
     */
    @JvmStatic
    @JvmOverloads
    fun getString(fileName: String, key: String, defValue: String? = null): String? =
        prefs(fileName).getString(key, defValue)

    @JvmStatic
    fun putString(fileName: String, key: String, value: String?) {
        // apply saves in the background; the new value is readable at once from memory.
        prefs(fileName).edit().putString(key, value).apply()
    }

    @JvmStatic
    @JvmOverloads
    fun getInt(fileName: String, key: String, defValue: Int = 0): Int =
        prefs(fileName).getInt(key, defValue)

    @JvmStatic
    fun putInt(fileName: String, key: String, value: Int) {
        prefs(fileName).edit().putInt(key, value).apply()
    }

    @JvmStatic
    @JvmOverloads
    fun getLong(fileName: String, key: String, defValue: Long = 0L): Long =
        prefs(fileName).getLong(key, defValue)

    @JvmStatic
    fun putLong(fileName: String, key: String, value: Long) {
        prefs(fileName).edit().putLong(key, value).apply()
    }

    @JvmStatic
    @JvmOverloads
    fun getBoolean(fileName: String, key: String, defValue: Boolean = false): Boolean =
        prefs(fileName).getBoolean(key, defValue)

    @JvmStatic
    fun putBoolean(fileName: String, key: String, value: Boolean) {
        prefs(fileName).edit().putBoolean(key, value).apply()
    }

    @JvmStatic
    fun getFloat(context: Context?, fileName: String, key: String, defValue: Float): Float =
        prefs(fileName, context).getFloat(key, defValue)

    @JvmStatic
    fun putFloat(fileName: String, key: String, value: Float) {
        prefs(fileName).edit().putFloat(key, value).apply()
    }

    @JvmStatic
    fun clear(fileName: String) {
        // Removes every key in this file, not one key.
        prefs(fileName).edit().clear().apply()
    }

    /**
     * 按值的类型写入；null 删除该键。
     */
    @JvmStatic
    fun put(fileName: String, key: String, value: Any?) {
        val editor = prefs(fileName).edit()
        // Other types go in as text, e.g. Double 1.5 as the String "1.5", readable only with
        // getString.
        when (value) {
            null -> editor.remove(key)
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is Boolean -> editor.putBoolean(key, value)
            else -> editor.putString(key, value.toString())
        }
        // One apply for the whole edit.
        editor.apply()
    }
}
