package com.zenvivo.android.b2c.libandroid.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * HXPermission 的权限工具。
 */
public final class PermissionUtils {

    private PermissionUtils() {
    }

    /**
     * 特殊权限需跳转系统设置页授予，不能通过运行时权限框申请。
     */
    public static boolean isSpecialPermission(String permission) {
        return Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission)
                || Manifest.permission.WRITE_SETTINGS.equals(permission)
                || Manifest.permission.REQUEST_INSTALL_PACKAGES.equals(permission)
                || Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission);
    }

    /**
     * 从 context 向下解包找到所在的 Activity，找不到时返回 null。
     */
    public static Activity findActivity(Context context) {
        // Stops at the first context that is not a wrapper and returns null there, for example at
        // an application's base context.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * True for an empty list; false at the first permission not granted.
     */
    public static boolean isGrantedPermissions(Context context, List<String> permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
