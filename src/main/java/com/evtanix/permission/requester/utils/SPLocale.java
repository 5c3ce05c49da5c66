/*
 * Static helpers over three SharedPreferences files. One holds the default strategy's saved
 * Permission list as JSON of JsonPermission under the single key "permission". One holds each
 * permission string's branch list as comma-joined text. One holds the last status of each
 * permission as an enum ordinal. Each save reads the current value, adds the new item if absent
 * and writes the result back. The writes use apply, which commits to disk asynchronously.
 */
package com.evtanix.permission.requester.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.evtanix.permission.requester.Permission;
import com.evtanix.permission.requester.PermissionStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 *     描述  : sp读写处理，用来保存场景的权限集合和最近一次权限授予状态等
 * </pre>
 */
public class SPLocale {

    /*sp名称对应不同策略的缓存*/
    private static final String PERMISSION_STRATEGY_DEFAULT = "permission:PermissionDefault";

    /**
     * Preference file for branch lists, keyed by permission string.
     */
    private static final String PERMISSION_STRATEGY_BRANCH = "permission:PermissionBranch";

    /**
     * @see com.evtanix.permission.requester.PermissionStatus
     * 用于判断最新一次的授权结果
     */
    private static final String PERMISSION_PERMISSION_STATUS = "permission:PermissionStatus";

    /**
     * The only key used in the default-strategy file.
     */
    private static final String PERMISSION = "permission";

    private SPLocale() {
        // Throws so that this helper holder can never be instantiated.
        throw new IllegalStateException("");
    }

    @NonNull
    public static List<Permission> getPermission(@NonNull Context context) {
        SharedPreferences sp = context.getSharedPreferences(PERMISSION_STRATEGY_DEFAULT, Context.MODE_PRIVATE);
        String json = sp.getString(PERMISSION, "default");
        // "default" is the sentinel for "nothing saved yet" and yields an empty list.
        if (json == null || "default".equals(json)) {
            return new ArrayList<>();
        } else {
            List<Permission> permission = new ArrayList<>();
            List<JsonPermission> permissionList = GsonUtil.fromJsonToList(json, JsonPermission.class);
            for (JsonPermission grantOptions : permissionList) {
                permission.add(grantOptions.toPermission());
            }
            return permission;
        }
    }

    @NonNull
    public static List<String> getPermissionBranch(@NonNull Context context, @NonNull String permissionString) {
        SharedPreferences sp = context.getSharedPreferences(PERMISSION_STRATEGY_BRANCH, Context.MODE_PRIVATE);
        String permission = sp.getString(permissionString, "default");
        // An unsaved key yields the list ["default"], not an empty list.
        if (permission == null) {
            permission = "default";
        }
        return stringToList(permission);
    }

    @NonNull
    public static PermissionStatus getPermissionStatus(@NonNull Context context, @NonNull String permissionString) {
        SharedPreferences sp = context.getSharedPreferences(PERMISSION_PERMISSION_STATUS, Context.MODE_PRIVATE);
        // A permission with no stored status reads as the NOT_REQUEST ordinal before it is mapped
        // back through PermissionStatus.valueOf.
        int permission = sp.getInt(permissionString, PermissionStatus.NOT_REQUEST.ordinal());
        return PermissionStatus.valueOf(permission);
    }

    @NonNull
    private static <E> String listToString(@NonNull List<E> list) {
        // Joins elements with commas using their toString, for example [a, b] becomes "a,b".
        // Values must not contain commas, or they split into several entries on read.
        StringBuilder builder = new StringBuilder();
        for (E element : list) {
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append(element);
        }
        return builder.toString();
    }

    public static void savePermission(@NonNull Context context, @NonNull Permission grantOptions) {
        // Read-modify-write on the whole list, skipping a Permission that is already equal to a
        // saved one.
        List<Permission> scenarios = getPermission(context);
        if (!scenarios.contains(grantOptions)) {
            scenarios.add(grantOptions);
        }
        savePermissions(context, PERMISSION, scenarios);
    }

    public static void savePermissionBranch(@NonNull Context context, @NonNull String key, String value) {
        List<String> permission = getPermissionBranch(context, key);
        // Skips a branch that is already recorded, so each value appears once per key.
        if (!permission.contains(value)) {
            permission.add(value);
        }
        savePermissionBranches(context, key, permission);
    }

    public static void savePermissionBranches(@NonNull Context context, @NonNull String key, @NonNull List<String> value) {
        SharedPreferences sp = context.getSharedPreferences(PERMISSION_STRATEGY_BRANCH, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, listToString(value));
        editor.apply();
    }

    public static void savePermissionStatus(@NonNull Context context, @NonNull Map<String, PermissionStatus> map) {
        // Opens a separate editor and apply for each entry. The stored ordinals tie saved data to
        // the enum's declaration order.
        Iterator<Map.Entry<String, PermissionStatus>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, PermissionStatus> entry = iterator.next();
            SharedPreferences sp = context.getSharedPreferences(PERMISSION_PERMISSION_STATUS, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt(entry.getKey(), entry.getValue().ordinal());
            editor.apply();
        }
    }

    public static void savePermissions(@NonNull Context context, @NonNull String key, @NonNull List<Permission> value) {
        SharedPreferences sp = context.getSharedPreferences(PERMISSION_STRATEGY_DEFAULT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        List<JsonPermission> jsonValue = new ArrayList<>();
        for (Permission scenario : value) {
            jsonValue.add(JsonPermission.of(scenario));
        }
        // GsonUtil.toJson returns an empty string on failure, and getPermission then reads that as
        // an empty list.
        editor.putString(key, GsonUtil.toJson(jsonValue));
        editor.apply();
    }

    @NonNull
    private static List<String> stringToList(@NonNull String str) {
        // Splits on commas, for example "a,b" gives [a, b]. The result is wrapped in an ArrayList
        // so that callers such as savePermissionBranch can add to it.
        String[] cStrings = str.split(",");
        return new ArrayList<>(Arrays.asList(cStrings));
    }
}
