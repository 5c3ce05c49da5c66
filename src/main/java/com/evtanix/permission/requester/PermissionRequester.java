/*
 * Drives one request for a single permission group, held in a Permission object, on a
 * FragmentActivity, from a check of the current grants to one merged result handed to a
 * PermissionCallBack. requirePermission is the entry point. If every permission is already
 * granted, it defers to a Grantor, which may show a branch dialog before reporting all GRANTED.
 * Otherwise it calls request, which shows a hint dialog only when at least one permission is still
 * DENIED and then asks HXPermission. Each partial result goes through triggerCallBack, which
 * merges it into the per-request status map; once the map covers the whole group it saves the
 * statuses through SPLocale, delivers a PermissionResult and clears the static isRequesting flag.
 * setPermission must run before requirePermission, and a missing Grantor defaults to
 * DefaultGrantor.
 */
package com.evtanix.permission.requester;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.evtanix.permission.requester.strategy.BranchGrantor;
import com.evtanix.permission.requester.strategy.DefaultGrantor;
import com.evtanix.permission.requester.strategy.Grantor;
import com.evtanix.permission.requester.text.Text;
import com.evtanix.permission.requester.utils.PermissionKey;
import com.evtanix.permission.requester.utils.SPLocale;
import com.zenvivo.android.b2c.libandroid.HXPermission;
import com.zenvivo.android.b2c.libandroid.permission.OnPermissionCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * PermissionRequester 权限请求器
 * 本请求器目标为：单次请求一个权限组下的所有权限状态
 * 如需其他模式需自行修改
 */
public final class PermissionRequester {

    private static final String TAG = "PermissionRequester";

    /**
     * Static, so it is shared by every requester in the process: request sets it to true, and
     * triggerCallBack clears it once a complete result is delivered.
     */
    private static boolean isRequesting = false;

    /**
     * Bound to the main looper, so results from the library callbacks and the branch dialog reach
     * triggerCallBack on the main thread, after the current callback has returned.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private final FragmentActivity mFragmentActivity;

    /**
     * Decides whether an already granted group still needs its branch confirmed; it stays null
     * until requirePermission or checkCustomPermission falls back to DefaultGrantor.
     */
    @Nullable
    private Grantor mGrantor;

    /**
     * The group being requested; requirePermission dereferences it without a check, and
     * checkCustomPermission throws when it is null, so setPermission must come first.
     */
    private Permission mPermission;

    /**
     * Collects the partial results of the current request and is replaced with a new map at the
     * start of each requirePermission. triggerCallBack finishes only when its size equals the
     * number of requested permissions, so a repeated key overwrites an entry instead of adding
     * one.
     */
    @NonNull
    private Map<String, PermissionStatus> mPermissionStatusMap = new HashMap<>();

    /**
     * 隐藏构造方法
     * @param activity
     */
    private PermissionRequester(@NonNull FragmentActivity activity) {
        this.mFragmentActivity = activity;
    }

    /**
     * 检查当前页面声明周期状态是否满足要求，不是已被销毁的状态
     *
     * @param fragmentActivity 当前页面
     */
    private void checkActivity(@NonNull FragmentActivity fragmentActivity) {
        // The lifecycle state only feeds the exception message; the check itself relies on
        // isDestroyed.
        Lifecycle.State state = fragmentActivity.getLifecycle().getCurrentState();
        // 如果当前页面已被销毁则抛出异常
        if (fragmentActivity.isDestroyed()) {
            throw new IllegalStateException(fragmentActivity.getLocalClassName() + " performing in a wrong lifecycle state : " + state.toString());
        }
    }


    /**
     * 检查权限组授权是否成功
     *
     * @param context     Context
     * @param permissions 检查的权限
     * @return boolean
     */
    public static boolean checkPermissions(@NonNull Context context, @NonNull String[] permissions) {
        // An empty array counts as not granted, so an empty group never takes the already-granted
        // path.
        if (permissions.length == 0) {
            return false;
        }
        for (String permission : permissions) {
            if (!PermissionRequester.checkPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 生成权限结果Map
     *
     * @param isGranted        权限结果
     * @param permissionsDenied 待生成结果的权限组
     * @return Map<String, PermissionStatus> 权限结果Map
     */
    @NonNull
    private Map<String, PermissionStatus> choosePermissionStatus(boolean isGranted, @NonNull List<String> permissionsDenied) {
        // On failure, a true rationale means the system can still show its prompt (DENIED), and
        // false becomes DENIED_NOT_SHOW. For example, granted false with [CAMERA, RECORD_AUDIO],
        // where only CAMERA has rationale true, gives {CAMERA: DENIED, RECORD_AUDIO:
        // DENIED_NOT_SHOW}.
        Map<String, PermissionStatus> results = new HashMap<>();
        // 判断权限组是否授权成功
        if (isGranted) {// 如果授权成功
            for (String permission : permissionsDenied) {
                results.put(permission, PermissionStatus.GRANTED);
            }
        } else {// 如果授权失败
            for (String permission : permissionsDenied) {
                // 如果系统允许弹出权限框那么DENIED
                if (ActivityCompat.shouldShowRequestPermissionRationale(mFragmentActivity, permission)) {
                    results.put(permission, PermissionStatus.DENIED);
                } else {// 如果系统不允许弹出权限框那么DENIED_NOT_SHOW
                    results.put(permission, PermissionStatus.DENIED_NOT_SHOW);
                }
            }
        }
        return results;
    }

    /**
     * 判断权限是否能够弹出系统框
     *
     * @param permissions 添加的权限
     * @return true：可以弹出系统框，false：不可以弹出系统框
     */
    private boolean couldPopUpSystemDialogForPermission(@NonNull List<String> permissions) {
        // 如果权限组为空则不弹出系统框
        if (permissions.isEmpty()) return false;
        // 查询权限状态Map表
        Map<String, PermissionStatus> permStatus = PermissionUtils.getPermissionStatus(mFragmentActivity, permissions);
        // 遍历权限组
        for (String permission : permissions) {
            // 如果权限状态是DENIED则返回true，表示系统框可以弹起
            // 三种权限状态：GRANTED（已授权），DENIED（被拒绝可请求），DENIED_NOT_SHOW（被彻底拒绝，不可请求）
            if (permStatus.get(permission) == PermissionStatus.DENIED) {
                // One DENIED permission, meaning not granted and still able to prompt per
                // PermissionUtils, is enough. An empty list, or a list of only GRANTED and
                // DENIED_NOT_SHOW entries, gives false.
                return true;
            }
        }
        return false;
    }

    /**
     * 获取单一的权限状态Map
     *
     * @param permissions 权限组
     * @param status 权限状态
     * @return Map<String, PermissionStatus>
     */
    @NonNull
    private Map<String, PermissionStatus> generateSingleStatus(@NonNull String[] permissions, @NonNull PermissionStatus status) {
        // Gives every permission the same status; duplicate names collapse into one key, so the
        // map can be smaller than the array.
        Map<String, PermissionStatus> singleStatusMap = new HashMap<>();
        for (String permission : permissions) {
            singleStatusMap.put(permission, status);
        }
        return singleStatusMap;
    }

    /**
     * 全部授权完成的回调
     *
     * @param permissionCallBack 权限回调
     */
    private void notifyBranchesGranted(@Nullable PermissionCallBack permissionCallBack) {
        // 如果全部授权了
        Map<String, PermissionStatus> singleStatusMap = generateSingleStatus(mPermission.getPermissions(), PermissionStatus.GRANTED);
        // A null callback skips triggerCallBack entirely, so nothing is merged or saved and
        // isRequesting is left as it is.
        if (permissionCallBack != null) {
            triggerCallBack(singleStatusMap, mPermission.getPermissions(), permissionCallBack);
        }
    }


    /**
     * 当权限已经获得授权，但还需要用户主动开启权限分支时调用
     *
     * @param grantor            授权者
     * @param permissionCallBack 授权回调
     */
    private void notifyPermissionsGranted(@NonNull Grantor grantor, @Nullable PermissionCallBack permissionCallBack) {
        // 判断是否需要启用权限分支
        if (!grantor.granted(mPermission)) {// 如果Grantor未授权，弹出权限分支框
            // Built only when the Grantor reports the group as not granted; the dialog's two
            // buttons decide the reported status.
            PermissionBranchDialog mPermissionBranchDialog = PermissionBranchDialog.builder()
                    .setPermissionType(mPermission)
                    .build();
            // 设置点击事件，将权限授予或者拒绝
            mPermissionBranchDialog.setClickEvent(new PermissionBranchDialog.ClickEvent() {
                @Override
                public void onCancelPress() {
                    // 取消按钮的点击事件
                    Map<String, PermissionStatus> singleStatusMap = generateSingleStatus(mPermission.getPermissions(), PermissionStatus.PURPOSE_DENIED);
                    // Cancel reports every permission of the group as PURPOSE_DENIED, even though
                    // the system grant already exists.
                    if (permissionCallBack != null) {
                        handler.post(() -> triggerCallBack(singleStatusMap, mPermission.getPermissions(), permissionCallBack));
                    }
                }

                @Override
                public void onGrantPress() {
                    // Posting defers the GRANTED report until the click handler has returned.
                    handler.post(() -> notifyBranchesGranted(permissionCallBack));
                }
            });
            // showNow commits the dialog fragment synchronously, so it is on screen before this
            // method returns.
            mPermissionBranchDialog.showNow(mFragmentActivity.getSupportFragmentManager(), "PermissionRequester");
        } else {
            // The Grantor already accepts the group, so all permissions are reported GRANTED
            // without any dialog.
            notifyBranchesGranted(permissionCallBack);
        }
    }

    /**
     * 请求权限 <br />
     * 开始请求权限的方法，对权限组进行申请 <br />
     * 如果需要显示权限提示的dialog则在此方法中进行处理 <br />
     * 具体包括以下步骤 <br />
     * 1.设置请求中标识 <br />
     * 2.判断当前版本系统是多少 <br />
     * 3.如果系统版本是23以上，则显示dialog <br />
     * 4.如果系统版本是23以下，则不显示dialog并且直接成功回调 <br />
     * 5.对权限组进行权限开启的逻辑 <br />
     * 6.如果dialog不为空，关闭dialog <br />
     * 7.将结果利用回调返回
     *
     * @param permissions      待申请的权限组
     * @param dialog           提醒的dialog
     * @param permissionCallBack 权限结果回调
     */
    private void request(@NonNull String[] permissions, @Nullable PermissionDialog dialog, @Nullable PermissionCallBack permissionCallBack) {
        // Set before either branch, including the pre-M one, and cleared in triggerCallBack once
        // the full result is delivered.
        setRequestingFlag(true);
        // Before Android 6.0 (API 23), permissions are granted at install time, so the else branch
        // reports all of them GRANTED at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (dialog != null) {
                dialog.showNow(mFragmentActivity.getSupportFragmentManager(), "PermissionRequester");
                Log.d(TAG, "show top Dialog");
            }
            HXPermission.with(mFragmentActivity)
                    .dangerousPermission(permissions)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onDenied(@NonNull List<String> allDeniedPermission, boolean doNotAskAgain, @NonNull List<String> onlyDeniedPermission, boolean shouldRationale) {
                            // 如果授权失败则将只确定是授权失败的权限和不在询问的权限一并回调
                            allDeniedPermission.addAll(onlyDeniedPermission);
                            // The merge writes into the list passed in by the library; each name
                            // then gets DENIED or DENIED_NOT_SHOW from its current rationale.
                            Map<String, PermissionStatus> permissionsDenied = choosePermissionStatus(false, allDeniedPermission);
                            dismissDialog(dialog);
                            if (permissionCallBack != null) {
                                // If both callbacks fire, each post merges its own part, and
                                // onResult runs only when the merged map covers the whole group.
                                // For example, with three permissions, onGranted with two and then
                                // onDenied with one gives a final map of three and a single
                                // onResult call.
                                handler.post(() -> triggerCallBack(permissionsDenied, permissions, permissionCallBack));
                            }
                        }

                        @Override
                        public void onGranted(@NonNull List<String> granted, boolean isAll) {
                            // 将授权成功的权限加入List
                            Map<String, PermissionStatus> permissionsGranted = choosePermissionStatus(true, granted);
                            // The hint dialog is dismissed as soon as either callback arrives,
                            // before the result is posted.
                            dismissDialog(dialog);
                            if (permissionCallBack != null) {
                                handler.post(() -> triggerCallBack(permissionsGranted, permissions, permissionCallBack));
                            }
                        }
                    });
        } else if (permissionCallBack != null) {
            // On the pre-M path the result is reported synchronously instead of being posted to
            // the handler.
            Map<String, PermissionStatus> singleStatusMap = generateSingleStatus(permissions, PermissionStatus.GRANTED);
            triggerCallBack(singleStatusMap, permissions, permissionCallBack);
        }
    }

    /**
     * 保存权限结果
     *
     * @param newPermissionStatusMap 新权限Map
     */
    private void savePermissionStatus(@NonNull Map<String, PermissionStatus> newPermissionStatusMap) {
        // Starts true and turns false on any non-GRANTED entry, so an empty map leaves it true.
        // The branch map is filled from the group's permission array before the loop, because the
        // loop looks up each granted permission's branch key in it.
        boolean allSuccess = true;
        // 将BranchMap信息拷贝至本地
        if (mGrantor instanceof BranchGrantor) {
            ((BranchGrantor)mGrantor).setPermissionsBranchMap(mPermission.getPermissions());
        }
        SPLocale.savePermissionStatus(mFragmentActivity, newPermissionStatusMap);
        // 循环检查保存
        for (Map.Entry<String, PermissionStatus> permission : newPermissionStatusMap.entrySet()) {
            // 如果该条权限成功
            if (permission.getValue() == PermissionStatus.GRANTED) {
                // 如果是分支，则处理分支
                if (mGrantor instanceof BranchGrantor) {
                    // Only GRANTED entries under a BranchGrantor get a branch key saved; other
                    // Grantor types skip this step.
                    String key = ((BranchGrantor)mGrantor).getPermissionsBranchMap().get(permission.getKey());
                    if (key != null) {
                        SPLocale.savePermissionBranch(mFragmentActivity, permission.getKey(), key);
                    } else {
                        // A missing key is logged with an exception for its stack trace but not
                        // thrown, so the remaining entries are still processed.
                        Log.e(TAG, "savePermissionStatus: ", new IllegalArgumentException("can't find permission key!"));
                    }
                }
            } else {
                allSuccess = false;
            }
        }
        // 如果是默认权限分支，则处理授权逻辑
        if (mGrantor instanceof DefaultGrantor) {
            // 需要对全部成功的权限类组单独处理
            if (allSuccess) {
                // Only a DefaultGrantor records the whole Permission, and only when every entry is
                // GRANTED; for example, {A: GRANTED, B: DENIED} saves the statuses but not the
                // group.
                SPLocale.savePermission(mFragmentActivity, mPermission);
            }
        }
    }

    /**
     * 权限申请结果回调
     *
     * @param permissionStatus 权限状态
     * @param permissions      权限
     * @param permissionCallBack 权限回调执行器
     */
    private void triggerCallBack(@NonNull Map<String, PermissionStatus> permissionStatus, @NonNull String[] permissions, @NonNull PermissionCallBack permissionCallBack) {
        // 添加结果表至主结果表
        getPermissionStatusMap().putAll(permissionStatus);
        // 判断主结果表的结果是否申请完全
        if (getPermissionStatusMap().size() == permissions.length) {
            // 保存主结果
            savePermissionStatus(getPermissionStatusMap());
            // 返回结果
            permissionCallBack.onResult(PermissionResult.of(getPermissionStatusMap()));
            // 设置标识
            setRequestingFlag(false);
        }
    }

    /**
     * 检查授权完成的权限
     *
     * @param permission 权限
     * @return boolean
     */
    public boolean checkCustomPermission(@NonNull String permission) {
        // 检查当前权限是否申请成功
        if (!PermissionRequester.checkPermission(mFragmentActivity, permission)) {
            // The system grant is checked first, and only then does the Grantor decide.
            return false;
        }
        if (mGrantor == null) {
            mGrantor = DefaultGrantor.of(mFragmentActivity);
        }
        // 检测权限组的权限是否和Grantor检验
        if (mPermission != null) {
            // Once the given permission passes the system check, the answer comes from the
            // Grantor's view of the whole mPermission group, not of that single permission.
            return mGrantor.granted(mPermission);
        } else {
            // A requester with no Permission set fails here instead of returning false.
            throw new IllegalArgumentException("Lack of Permission!");
        }
    }

    /**
     * 检查授权完成的权限组
     *
     * @param permissions 权限
     * @return boolean
     */
    public boolean checkCustomPermissions(@NonNull String[] permissions) {
        // Empty input returns false; otherwise the first permission that fails
        // checkCustomPermission ends the loop.
        if (permissions.length == 0) {
            return false;
        }
        for (String permission : permissions) {
            if (!checkCustomPermission(permission)) {
                return false;
            }
        }
        return true;
    }


    /**
     * 请求权限入口
     * 权限已授权时交由Grantor判断是否需要处理权限分支，
     * 否则按需显示权限提示框后申请系统权限
     *
     * @param permissionCallBack 权限结果回调
     */
    @MainThread
    public void requirePermission(@Nullable PermissionCallBack permissionCallBack) {
        // 权限检测
        try {
            // A destroyed activity surfaces as an IllegalStateException that wraps the original
            // one.
            checkActivity(mFragmentActivity);
        } catch (Exception e) {
            throw new IllegalStateException("Fail to request permission this moment because : ", e);
        }
        // A Grantor set through setGrantor is kept; only a null one is replaced.
        if (mGrantor == null) {
            // 未注入Grantor时使用默认Grantor
            mGrantor = DefaultGrantor.of(mFragmentActivity);
        }
        // 每次请求使用新的结果表
        mPermissionStatusMap = new HashMap<>();
        //开始权限申请
        // 如果该权限已经申请成功过，那么直接回调，无需进行dialog显示与权限申请
        if (PermissionRequester.checkPermissions(mFragmentActivity, mPermission.getPermissions())) {
            // 检查是否需要启用权限分支
            notifyPermissionsGranted(mGrantor, permissionCallBack);
            // When every permission is granted, notifyPermissionsGranted produces the result and
            // no system request is made.
            return;
        }
        // 如果不能直接弹出权限框
        if (!couldPopUpSystemDialogForPermission(mPermission.getPermissionList())) {
            // With no permission in the DENIED state, the hint dialog is skipped, but the library
            // request still runs and its callbacks produce the result.
            request(mPermission.getPermissions(), null, permissionCallBack);
            return;
        }
        // 可以弹出系统框时，同时显示自定义权限提示框
        PermissionDialog permissionDialog;
        // Built from the same Permission, shown in request and dismissed from whichever library
        // callback arrives.
        permissionDialog = PermissionDialog.builder()
                .setPermissionType(mPermission)
                .build();
        request(mPermission.getPermissions(), permissionDialog, permissionCallBack);
    }

    /**
     * 注入权限对象
     *
     * @param permission Permission
     * @return PermissionRequester
     */
    public PermissionRequester setPermission(@NonNull Permission permission) {
        this.mPermission = permission;
        return this;
    }

    /**
     * 构造Permission，不需new
     *
     * @param permissions 权限Key值数组
     * @return PermissionRequester
     */
    public PermissionRequester setPermission(@NonNull @PermissionKey String... permissions) {
        Constants.TextFactory text = Constants.TextFactory.getText(permissions);
        // When no text exists for these keys, mPermission is left unchanged, and possibly null,
        // while the requester is still returned for chaining.
        if (text == null) return this;
        mPermission = Permission
                .builder(permissions)
                .setTitleText(Text.of(text.getTitle()))
                .setContentText(Text.of(text.getContent()))
                .build();
        return this;
    }

    /**
     * 检查授权状态
     *
     * @param context    ContextCompat
     * @param permission 权限
     * @return boolean
     */
    public static boolean checkPermission(@NonNull Context context, @NonNull String permission) {
        // Reads only the live grant state of this process at call time; no rationale or stored
        // status is consulted.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 关闭dialog
     *
     * @param permissionDialog PermissionDialog
     */
    private void dismissDialog(@Nullable PermissionDialog permissionDialog){
        if (permissionDialog != null) {
            // dismissAllowingStateLoss avoids the exception a normal dismiss raises after the
            // activity state has been saved.
            permissionDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * 获取权限状态
     *
     * @param permission 权限类别
     * @return PermissionStatus
     */
    @NonNull
    private PermissionStatus getPermissionStatus(@NonNull String permission) {
        // Reads the status stored through SPLocale, not the live system grant.
        return SPLocale.getPermissionStatus(mFragmentActivity, permission);
    }

    /**
     * 获取权限结果表
     *
     * @return Map<String, PermissionStatus>结果表
     */
    @NonNull
    private Map<String, PermissionStatus> getPermissionStatusMap() {
        return mPermissionStatusMap;
    }

    /**
     * 获取requesting状态
     *
     * @return requesting状态
     */
    public static boolean isRequesting() {
        return isRequesting;
    }

    /**
     * 生成权限请求器
     *
     * @param activity FragmentActivity
     * @return PermissionRequester
     */
    public static PermissionRequester of(@NonNull FragmentActivity activity) {
        return new PermissionRequester(activity);
    }

    /**
     * 设置requesting状态
     *
     * @param flag requesting
     */
    public static void setRequestingFlag(boolean flag) {
        // Writes the shared static flag, so it changes what isRequesting reports for every
        // requester.
        PermissionRequester.isRequesting = flag;
    }

    /**
     * 注入Grantor
     *
     * @param grantor Grantor
     * @return PermissionRequester
     */
    public PermissionRequester setGrantor(@Nullable Grantor grantor) {
        // Passing null makes the next requirePermission or checkCustomPermission fall back to
        // DefaultGrantor.
        this.mGrantor = grantor;
        return this;
    }
}
