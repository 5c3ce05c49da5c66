/*
 * Wraps one shared Gson instance in helpers that log failures and return an empty string or an
 * empty list instead of throwing.
 */
package com.evtanix.permission.requester.utils;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc  : 对json数据的解析工具
 * </pre>
 */
public class GsonUtil {

    public static final String TAG = "GsonUtil";

    private static final Gson GSON = new Gson();

    @NonNull
    public static String toJson(Object object) {
        try {
            return GSON.toJson(object);
        } catch (Exception e) {
            Log.e(TAG, "toJson: ", e);
        }
        return "";
    }

    @NonNull
    public static <T> List<T> fromJsonToList(@NonNull String json, @NonNull Class<T> clazz) {
        try {
            // Empty input skips parsing and falls through to the empty list.
            if (!TextUtils.isEmpty(json)) {
                // Parses into generic JsonElements first and then converts each one with clazz.
                // Erasure means a TypeToken built from T could not carry clazz, so the elements
                // would otherwise not become T.
                Type type = new TypeToken<List<JsonElement>>() {
                }.getType();
                List<JsonElement> jsonElements = GSON.fromJson(json, type);
                List<T> dataList = new ArrayList<>();
                for (JsonElement element : jsonElements) {
                    dataList.add(GSON.fromJson(element, clazz));
                }
                return dataList;
            }
        } catch (Exception e) {
            Log.e(TAG, "fromJsonToList: ", e);
        }
        return new ArrayList<>();
    }

}
