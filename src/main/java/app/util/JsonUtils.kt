package app.util

import android.content.Context
import app.util2.AsyncRunner
import app.util2.FileUtils
import com.google.gson.Gson
import com.google.gson.JsonElement

/**
 * Gson 的 JSON 工具：对象与字符串互转，读写应用文件目录与 assets 中的 JSON 文件。
 */
object JsonUtils {

    private const val TAG = "JsonUtils"

    private val gson = Gson()

    /**
     * 解析失败或输入为空时返回 null。
     */
    @JvmStatic
    fun <T> fromJson(json: String?, clazz: Class<T>): T? {
        if (json.isNullOrEmpty()) return null
        return try {
            gson.fromJson(json, clazz)
        } catch (e: Exception) {
            AppLog.error(TAG, "fromJson ${clazz.simpleName}: ${e.message}")
            null
        }
    }

    @JvmStatic
    fun <T> fromJsonElement(element: JsonElement?, clazz: Class<T>): T? {
        if (element == null) return null
        // Unlike fromJson, a type mismatch here throws to the caller instead of returning null.
        return gson.fromJson(element, clazz)
    }

    @JvmStatic
    fun toJson(any: Any?): String = gson.toJson(any)

    /**
     * 读取应用 files 目录下的文件内容。
     */
    @JvmStatic
    fun readFile(context: Context, fileName: String): String =
        FileUtils.getFileInDir(context, fileName).readText()

    @JvmStatic
    fun readAsset(context: Context, fileName: String): String =
        FileUtils.readAssetText(context, fileName)

    /**
     * 在后台线程把列表写成 JSON 存入应用 files 目录，供之后 readFile 读取。
     */
    @JvmStatic
    fun saveListAsync(context: Context?, list: List<*>?, fileName: String) {
        // A null context or list writes nothing, leaving any earlier file in place.
        if (context == null || list == null) return
        // Serialized on the caller's thread, so later changes to the list do not reach the file;
        // only the write runs in the background.
        val json = toJson(list)
        AsyncRunner.post {
            try {
                FileUtils.getFileInDir(context, fileName).writeText(json)
            } catch (e: Exception) {
                // Write errors are only logged; the caller is not told.
                AppLog.error(TAG, "saveListAsync $fileName: ${e.message}")
            }
        }
    }
}
