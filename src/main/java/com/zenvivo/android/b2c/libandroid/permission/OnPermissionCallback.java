package com.zenvivo.android.b2c.libandroid.permission;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * HXPermission 的申请结果。部分授予时 onGranted 与 onDenied 都会被调用。
 */
public interface OnPermissionCallback {

    /**
     * @param granted 已授予的权限
     * @param isAll   是否全部授予
     */
    void onGranted(@NonNull List<String> granted, boolean isAll);

    /**
     * @param allDeniedPermission  被拒绝且不再询问的权限
     * @param doNotAskAgain        是否有权限被勾选不再询问
     * @param onlyDeniedPermission 被拒绝但仍可再次申请的权限
     * @param shouldRationale      是否有权限应向用户说明理由
     */
    void onDenied(@NonNull List<String> allDeniedPermission, boolean doNotAskAgain,
                  @NonNull List<String> onlyDeniedPermission, boolean shouldRationale);
}
