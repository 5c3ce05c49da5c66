/*
 * Holds static helpers that read the live system grant and classify each permission as GRANTED,
 * DENIED or DENIED_NOT_SHOW. Classification combines the system grant, the rationale flag and the
 * status stored through SPLocale, using the same rule in the Fragment and the Activity overloads.
 * A small builder, created through of and filled through permissions, collects names and hands
 * them to a ManualFragment in jumpSettingPage.
 */
package com.evtanix.permission.requester;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evtanix.permission.requester.manual.ManualFragment;
import com.evtanix.permission.requester.utils.SPLocale;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * PermissionUtils 权限相关方法类
 */
public class PermissionUtils {

    /**
     * 权限Key
     */
    public static final String REQUEST_PERMISSIONS = "extra:permissions";

    /**
     * 权限类别
     */
    @NonNull
    private ArrayList<String> permissionList = new ArrayList<>();

    /**
     * 隐藏构造方法
     * 外部调用不允许new
     */
    private PermissionUtils() {

    }

    //// 分界线 ////////////////////////////////////////////////////////////////////////////////////

    /**
     * 包装方法
     *
     * @return PermissionUtils
     */
    public static PermissionUtils of() {
        return new PermissionUtils();
    }

    //// 分界线 ////////////////////////////////////////////////////////////////////////////////////

    /**
     * 添加权限类别的方法
     *
     * @param permissions 权限类别
     * @return PermissionUtils
     */
    public PermissionUtils permissions(@NonNull String... permissions) {
        // Names are appended in order with duplicates kept, and repeated calls add to the same
        // list.
        this.permissionList.addAll(Arrays.asList(permissions));
        return this;
    }

    //// 分界线 ////////////////////////////////////////////////////////////////////////////////////

    /**
     * jumpSettingPage 跳转到权限设置界面
     */
    public void jumpSettingPage(@NonNull FragmentActivity context, @Nullable PermissionCallBack permCallBack) {
        Bundle data = new Bundle();
        // The collected list travels in the fragment's arguments under REQUEST_PERMISSIONS;
        // arguments, callback and request flag are all set before attachActivity is called.
        data.putStringArrayList(REQUEST_PERMISSIONS, this.permissionList);
        ManualFragment fragment = new ManualFragment();
        fragment.setCallBack(permCallBack);
        fragment.setArguments(data);
        fragment.setRequestFlag(true);
        fragment.attachActivity(context);
    }

    //// 分界线 ////////////////////////////////////////////////////////////////////////////////////

    /**
     * 检查权限组授权是否成功
     *
     * @param context     Context
     * @param permissions 检查的权限
     * @return boolean
     */
    public static boolean checkPermissions(@NonNull Context context, @NonNull String[] permissions) {
        // Uses the same rule as PermissionRequester.checkPermissions: an empty array gives false,
        // and the loop stops at the first permission that is not granted.
        if (permissions.length == 0) {
            return false;
        }
        for (String permission : permissions) {
            if (!PermissionUtils.checkPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 获取权限集合状态
     *
     * @param fragment    Fragment
     * @param permissions 权限类型List
     * @return HashMap形式的权限类别状态
     */
    @NonNull
    public static Map<String, PermissionStatus> getPermissionStatus(@NonNull Fragment fragment, @NonNull List<String> permissions) {
        // Each name gets one status, and duplicates collapse into one key. For example, a
        // permission that is not granted, has rationale false and has any stored status other than
        // NOT_REQUEST becomes DENIED_NOT_SHOW; with a stored NOT_REQUEST it stays DENIED.
        Map<String, PermissionStatus> permStatus = new HashMap<>();
        for (String permission : permissions) {
            // requireContext throws if the fragment is not attached, so this overload needs an
            // attached fragment.
            if (checkPermission(fragment.requireContext(), permission)) {//已经授予了权限
                permStatus.put(permission, PermissionStatus.GRANTED);
            } else {//没有授予权限
                if (isForbidden(fragment, permission)) {//彻底拒绝
                    permStatus.put(permission, PermissionStatus.DENIED_NOT_SHOW);
                } else {//尚未拒绝
                    permStatus.put(permission, PermissionStatus.DENIED);
                }
            }
        }
        return permStatus;
    }

    /**
     * 根据SP数据判断权限是否遭到永久拒绝
     * 如果SP中的权限状态是NOT_REQUEST，代表没有被禁止
     *
     * @param permission 权限类别
     * @return true：被彻底拒绝，false：尚未彻底拒绝
     */
    private static boolean isForbidden(@NonNull Fragment fragment, @NonNull String permission) {
        // shouldShowRequestPermissionRationale is false both for a permission never requested and
        // for one denied with "don't ask again", so the stored status breaks the tie: NOT_REQUEST
        // means never asked, and therefore not forbidden.
        return !fragment.shouldShowRequestPermissionRationale(permission)
                && !PermissionStatus.NOT_REQUEST.equals(SPLocale.getPermissionStatus(fragment.requireContext(), permission));
    }

    /**
     * 根据SP数据判断权限是否遭到永久拒绝
     *
     * @param permission 权限类别
     * @return true：被彻底拒绝，false：尚未彻底拒绝
     */
    private static boolean isForbidden(@NonNull Activity activity, @NonNull String permission) {
        // The Activity counterpart of the Fragment overload: ActivityCompat supplies the
        // rationale, and the activity serves as Context for the stored status.
        return !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
                && !PermissionStatus.NOT_REQUEST.equals(SPLocale.getPermissionStatus(activity, permission));
    }

    /**
     * 获取权限集合状态
     *
     * @param activity    Activity
     * @param permissions 权限类型List
     * @return HashMap形式的权限类别状态
     */
    @NonNull
    public static Map<String, PermissionStatus> getPermissionStatus(@NonNull Activity activity, @NonNull List<String> permissions) {
        // PermissionRequester.couldPopUpSystemDialogForPermission passes its FragmentActivity
        // here; the classification matches the Fragment overload.
        Map<String, PermissionStatus> permStatus = new HashMap<>();
        for (String permission : permissions) {
            if (checkPermission(activity, permission)) {//已经授予了权限
                permStatus.put(permission, PermissionStatus.GRANTED);
            } else {//没有授予权限
                if (isForbidden(activity, permission)) {//彻底拒绝
                    permStatus.put(permission, PermissionStatus.DENIED_NOT_SHOW);
                } else {//尚未拒绝
                    permStatus.put(permission, PermissionStatus.DENIED);
                }
            }
        }
        return permStatus;
    }

    /**
     * 检查权限是否授权成功
     *
     * @param context    上下文
     * @param permission 权限
     * @return 是否授权成功
     */
    public static boolean checkPermission(@NonNull Context context, @NonNull String permission) {
        // Checks only the live system grant of this process; no stored status is consulted.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
