/*
 * Wraps a final map of permission statuses and derives four summary flags from it once, at
 * construction: whether all entries are GRANTED, all DENIED or all DENIED_NOT_SHOW, and whether
 * any entry is DENIED_NOT_SHOW. Instances come only from of. The map is stored as given, without a
 * copy, so getPermissions returns that same map object.
 */
package com.evtanix.permission.requester;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * PermissionResult 权限状态结果
 */
public final class PermissionResult {

    /**
     * 权限状态
     */
    @NonNull
    private final Map<String, PermissionStatus> mPermissions;

    /**
     * 是否所有权限全部授权成功
     */
    private boolean mAllGranted = false;

    /**
     * 是否所有权限全部被拒绝
     */
    private boolean mAllDenied = false;

    /**
     * 是否所有权限永久被拒绝
     */
    private boolean mAllAlwaysDenied = false;

    /**
     * 是否有权限永久被拒绝
     */
    private boolean mAnyAlwaysDenied = false;

    /**
     * 隐藏构造器
     *
     * @param permissions 权限状态
     */
    private PermissionResult(@NonNull Map<String, PermissionStatus> permissions) {
        this.mPermissions = permissions;
        // The flags are computed only here, so later changes to the map do not update them, and
        // the package-private setters can overwrite them without looking at the map.
        assignmentValue(permissions);
    }

    //// 分界线 ////////////////////////////////////////////////////////////////////////////////////

    /**
     * 赋值处理
     *
     * @param permissions 权限状态
     */
    private void assignmentValue(@NonNull Map<String, PermissionStatus> permissions) {
        // For {A: GRANTED, B: DENIED_NOT_SHOW} this gives allGranted false, allDenied false,
        // allAlwaysDenied false and anyAlwaysDenied true. allDenied counts only DENIED, so any
        // DENIED_NOT_SHOW or PURPOSE_DENIED entry makes it false.
        setAllGranted(checkStatus(permissions, PermissionStatus.GRANTED));
        setAllDenied(checkStatus(permissions, PermissionStatus.DENIED));
        setAllAlwaysDenied(checkStatus(permissions, PermissionStatus.DENIED_NOT_SHOW));
        setAnyAlwaysDenied(checkAnyStatus(permissions, PermissionStatus.DENIED_NOT_SHOW));
    }

    /**
     * 检测Map里面任意元素的状态是否和中值相等
     *
     * @param permissions 权限状态
     * @param status 权限状态
     * @return true：有该值，false：无该值
     */
    private boolean checkAnyStatus(@NonNull Map<String, PermissionStatus> permissions, @NonNull PermissionStatus status) {
        // Stops at the first matching entry; an empty map gives false.
        for (Map.Entry<String, PermissionStatus> permission : permissions.entrySet()) {
            if (permission.getValue() == status) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检测Map里面所有元素的状态是否和中值都相等
     *
     * @param permissions 权限状态
     * @param status 权限状态
     * @return true：都相等，false：不都相等
     */
    private boolean checkStatus(@NonNull Map<String, PermissionStatus> permissions, @NonNull PermissionStatus status) {
        // Stops at the first mismatch. An empty map has none and so gives true, which makes an
        // empty result report all granted, all denied and all always denied at once.
        for (Map.Entry<String, PermissionStatus> permission : permissions.entrySet()) {
            if (permission.getValue() != status) {
                return false;
            }
        }
        return true;
    }

    //// 分界线 ////////////////////////////////////////////////////////////////////////////////////

    /**
     * 包装方法工厂
     * 外部调用不允许new
     *
     * @param permissions 权限状态
     * @return PermissionResult
     */
    public static PermissionResult of(@NonNull Map<String, PermissionStatus> permissions) {
        // The only way to create an instance, since the constructor is private.
        return new PermissionResult(permissions);
    }

    //// 分界线 ////////////////////////////////////////////////////////////////////////////////////

    /**
     * 获取权限状态集合
     *
     * @return 权限状态集合
     */
    @NonNull
    public Map<String, PermissionStatus> getPermissions() {
        // Returns the same map instance that was passed to of, so changes made through it are seen
        // by later readers but do not change the cached flags.
        return mPermissions;
    }

    /**
     * 所有权限永久拒绝？
     *
     * @return true：是，false：否
     */
    public boolean isAllAlwaysDenied() {
        return mAllAlwaysDenied;
    }

    /**
     * 所有权限拒绝？
     *
     * @return true：是，false：否
     */
    public boolean isAllDenied() {
        return mAllDenied;
    }

    /**
     * 所有权限授权成功？
     *
     * @return true：是，false：否
     */
    public boolean isAllGranted() {
        return mAllGranted;
    }

    /**
     * 任一权限永久拒绝？
     *
     * @return true：是，false：否
     */
    public boolean isAnyAlwaysDenied() {
        return mAnyAlwaysDenied;
    }

    //// 分界线 ////////////////////////////////////////////////////////////////////////////////////

    /**
     * 设置所有权限永久拒绝状态
     *
     * @param allAlwaysDenied true：都永久拒绝，false：不都永久拒绝
     */
    void setAllAlwaysDenied(boolean allAlwaysDenied) {
        mAllAlwaysDenied = allAlwaysDenied;
    }

    /**
     * 设置所有权限拒绝状态
     *
     * @param allDenied true：都拒绝，false：不都拒绝
     */
    void setAllDenied(boolean allDenied) {
        mAllDenied = allDenied;
    }

    /**
     * 设置所有权限授权成功状态
     *
     * @param allGranted true：都成功，false：不都成功
     */
    void setAllGranted(boolean allGranted) {
        mAllGranted = allGranted;
    }

    /**
     * 设置任一权限永久拒绝状态
     *
     * @param anyAlwaysDenied true：有权限永久拒绝，false：无权限永久拒绝
     */
    void setAnyAlwaysDenied(boolean anyAlwaysDenied) {
        mAnyAlwaysDenied = anyAlwaysDenied;
    }

}
