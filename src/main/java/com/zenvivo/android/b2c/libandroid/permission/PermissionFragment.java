package com.zenvivo.android.b2c.libandroid.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * 无界面的 Fragment：加入 Activity 后申请运行时权限，收到结果后回调并移除自身。
 */
@SuppressWarnings("deprecation")
public class PermissionFragment extends Fragment {

    private static final String KEY_PERMISSIONS = "permissions";
    private static final int REQUEST_CODE = 1024;

    private OnPermissionCallback callback;

    public static void beginRequest(Activity activity, ArrayList<String> permissions, OnPermissionCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        Bundle args = new Bundle();
        args.putStringArrayList(KEY_PERMISSIONS, permissions);
        fragment.setArguments(args);
        fragment.callback = callback;
        // Tagged with its own toString, so every request adds its own fragment. Allowing state
        // loss keeps the commit from throwing after the activity has saved its state.
        activity.getFragmentManager().beginTransaction().add(fragment, fragment.toString()).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> permissions = getArguments().getStringArrayList(KEY_PERMISSIONS);
        if (callback == null || permissions == null) {
            // Recreated after a configuration change: nothing is waiting for the result.
            detach();
            return;
        }
        requestPermissions(permissions.toArray(new String[0]), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> deniedForever = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A missing grant result counts as not granted.
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else if (shouldShowRequestPermissionRationale(permissions[i])) {
                denied.add(permissions[i]);
            } else {
                deniedForever.add(permissions[i]);
            }
        }
        // The callback is cleared and the fragment removed before calling out. A repeated result
        // then finds no callback, and a new request made from the callback does not reach this
        // fragment.
        OnPermissionCallback cb = callback;
        callback = null;
        detach();
        if (!granted.isEmpty()) {
            // isAll is true only when every requested permission was granted.
            cb.onGranted(granted, granted.size() == permissions.length);
        }
        if (!deniedForever.isEmpty() || !denied.isEmpty()) {
            // One result can call both: onGranted first, then onDenied.
            cb.onDenied(deniedForever, !deniedForever.isEmpty(), denied, !denied.isEmpty());
        }
    }

    private void detach() {
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
