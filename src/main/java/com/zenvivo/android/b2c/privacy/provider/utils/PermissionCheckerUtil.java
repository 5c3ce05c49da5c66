/*
 * Answers whether the app currently holds a runtime permission, treating a null context as not
 * granted; hasPermissionGetPhoneInfo applies this check to READ_PHONE_STATE.
 */
package com.zenvivo.android.b2c.privacy.provider.utils;

import androidx.core.content.PermissionChecker;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionCheckerUtil {
    /**
     * 检查权限
     *
     * @param context 上下文
     * @param permission 需要检查的权限
     * @return true 如果已获得权限。
     */
    public static boolean checkPermission(Context context, String permission) {
        if (null == context) {
            return false;
        }

        // The androidx PermissionChecker also reports app-op denials as not granted, so only a
        // full grant returns true.
        return PermissionChecker.checkSelfPermission(context, permission) ==
                        PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasPermissionGetPhoneInfo(Context context) {
        return checkPermission(context, Manifest.permission.READ_PHONE_STATE);
    }
}
