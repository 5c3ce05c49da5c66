/*
 * Wraps one shared Gson instance and turns conversion exceptions into plain results: fromJson
 * returns null for null or empty input or a parse failure, and toJson returns an empty string on
 * failure, logging the error.
 */
package com.global.oem.biz_advertisement_poplayer.util;

import android.util.Log;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class GsonUtil {

    private static final Gson GSON = new Gson();
    private final static String TAG = "GsonUtil";

    public static <T> T fromJson(String json, Type classOfT) {
        try {
            if (checkParam(json)) {
                return GSON.fromJson(json, classOfT);
            }
        } catch (Exception e) {
            // The log line includes the whole input JSON.
            Log.e(TAG, "Failed to parse: " + json + ", exception: " + e);
        }
        return null;
    }

    public static String toJson(Object src,Type typeOfT){
        String result = "";
        try {
            result = GSON.toJson(src,typeOfT);
        } catch (Exception e) {
            Log.e(TAG, "src=" + src, e);
        }
        return result;
    }

    private static boolean checkParam(String param) {
        return (param != null && !"".equals(param));
    }
}
