/*
 * Looks up a declared field by name and makes it accessible, choosing the lookup path by Android
 * API level. On API 28 and above, or an O_MR1 preview build, Class.getDeclaredField is itself
 * called through reflection, only on the given class, and any failure yields null. On older levels
 * the class and its superclasses are searched in order, and each hit is kept in a shared map
 * guarded by that map's lock.
 */
package com.evtanix.performancemonitor.message.reflect;

import android.os.Build;

import com.evtanix.performancemonitor.PMLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ReflectUtils {
    private static final Map<String, Field> fieldMaps = new HashMap<>();

    private ReflectUtils() {

    }

    /**
     * 9.0 之后反射检测底层实现
     */
    private static boolean checkVersion() {
        // E.g. SDK_INT 28 or 29 gives true; SDK_INT 27 gives true only when PREVIEW_SDK_INT is
        // positive.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ||
                (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1 && Build.VERSION.PREVIEW_SDK_INT > 0);
    }

    public static Field getFieldByName(Class<?> clazz, String fieldName) {
        if (checkVersion()) {
            try {
                return ReflectUtils.getFieldByNameHighVersion(clazz, fieldName);
            } catch (Exception e) {
                return null;
            }
        } else {
            return ReflectUtils.getFieldByNameLowVersion(clazz, fieldName);
        }
    }

    public static <T> T get(Class<?> mClazz, String mFieldType, Object mHInstance) throws Exception {
        return new ReflectFiled<T>(mClazz, mFieldType).get(mHInstance);
    }
    /**
     * 9.0以下 反射获取field
     */
    private static Field getFieldByNameLowVersion(Class<?> clazz, String fieldName) {
        // The key uses the requested class, so a field found on a superclass is cached under the
        // subclass's key.
        String key = getMapKey(clazz, fieldName);
        synchronized (fieldMaps) {
            Field field = fieldMaps.get(key);
            if (field != null) {
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                return field;
            }
            Class<?> curClazz = clazz;
            while (curClazz != null) {
                try {
                    field = curClazz.getDeclaredField(fieldName);
                    if (!field.isAccessible()) {
                        field.setAccessible(true);
                    }
                    synchronized (fieldMaps) {
                        fieldMaps.put(key, field);
                    }
                    return field;
                } catch (NoSuchFieldException e) {
                    // Not found at this level: move up one class; after Object the loop ends and
                    // null is returned with nothing cached.
                    curClazz = curClazz.getSuperclass();

                }
            }
        }
        return null;
    }

    /**
     * 9.0以上 反射获取field
     */
    private static Field getFieldByNameHighVersion(Class<?> clazz, String fieldName) {
        try {
            // 通过反射调用Class.getDeclaredField获取字段，不做缓存
            Method getDeclaredField = Class.class.getDeclaredMethod("getDeclaredField", String.class);
            Field field = (Field) getDeclaredField.invoke(clazz, fieldName);
            field.setAccessible(true);
            return field;
        } catch (Exception e) {
            PMLog.e("ths_sign_info", "getFieldByNameHighVersion", e);
        }
        return null;

    }

    private static String getMapKey(Class<?> clazz, String fieldName) {
        return clazz.toString() + "#" + fieldName;
    }
}
