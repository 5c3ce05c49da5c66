/*
 * Looks up a feedback entry by name in a JSON array. It prefers the file that
 * FileUtils.getFileInDir resolves and falls back to the bundled asset with the same name.
 */
package app.util2

import android.content.Context
import com.google.gson.JsonParser
import com.zenvivo.tellus.HCApplication
import com.zenvivo.tellus.bean.FeedBackDTO
import app.util.JsonUtils

object FeedbackLoader {
    fun findFeedbackByName(searchKey: String?): FeedBackDTO? {
        // A null or empty key returns null without any reading. Otherwise the JSON is read again
        // on every call and the first exact name match is returned.
        if (searchKey == null || searchKey.isEmpty()) {
            return null
        }
        val feedbackDtoList: Iterable<FeedBackDTO?> = readJsonList(
            HCApplication.appContext,
            "feedback_default.json",
            FeedBackDTO::class.java
        )
        for (item in feedbackDtoList) {
            if (searchKey == item?.feedbackName) {
                return item
            }
        }
        return null
    }

    fun <T> readJsonList(context: Context, jsonPath: String, clazz: Class<T>): List<T?> {
        val list = ArrayList<T?>()
        // Any failure while reading or parsing is swallowed. The caller then gets whatever
        // elements were added before the failure, possibly an empty list, and elements themselves
        // may be null.
        try {
            var json: String? = null;
            if (FileUtils.getFileInDir(context, jsonPath).exists()) {
                json = JsonUtils.readFile(context, jsonPath)
            } else {
                json = JsonUtils.readAsset(context, jsonPath)
            }
            val array = JsonParser().parse(json).asJsonArray
            for (el in array) {
                list.add(JsonUtils.fromJsonElement(el, clazz))
            }
        } catch (ex: Throwable) {

        }
        return list
    }
}
