/*
 * Runs a short-lived fragment that sends the user to this app's system details settings page and
 * reports the permission status on return. The caller sets the callback and request flag, then
 * calls attachActivity. When onResume sees the flag set, it opens settings with request code 3001.
 * onActivityResult then builds a PermissionResult from PermissionUtils for the permissions that
 * onCreate read from the "extra:permissions" argument, and the fragment removes itself. If
 * onResume sees the flag unset, the fragment removes itself without opening anything.
 */
package com.evtanix.permission.requester.manual;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.evtanix.permission.requester.PermissionCallBack;
import com.evtanix.permission.requester.PermissionResult;
import com.evtanix.permission.requester.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

public class ManualFragment extends Fragment {

    private static final String TAG = "ManualFragment";

    /**
     * Request code that pairs the startActivityForResult call in onResume with the check in
     * onActivityResult.
     */
    public static final int JUMP_SETTING_PAGE = 3001;

    private boolean mRequestFlag;

    private List<String> mPermissions = new ArrayList<>();

    private PermissionCallBack callBack;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only the settings request reports to the callback, and only when one was set. Any other
        // request code still reaches the detach below.
        if (requestCode == JUMP_SETTING_PAGE && this.callBack != null) {
            this.callBack.onResult(PermissionResult.of(PermissionUtils.getPermissionStatus(this, mPermissions)));
        }
        Log.d(TAG, "onActivityResult: requestCode=" + requestCode);
        // The fragment removes itself after any result, so each instance serves a single trip to
        // settings.
        detachActivity(requireActivity());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.mPermissions = getArguments().getStringArrayList("extra:permissions");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs again after returning from settings; the flag is cleared once settings
        // open, so the flag decides whether settings open at all.
        if (!this.mRequestFlag) {
            detachActivity(this.requireActivity());
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + this.requireActivity().getPackageName()));
        Log.d(TAG, "onResume: start request permissions");
        this.mRequestFlag = false;
        this.startActivityForResult(intent, JUMP_SETTING_PAGE);
    }

    public void attachActivity(@NonNull FragmentActivity activity) {
        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        // commitAllowingStateLoss lets the add go through even after the activity saved its state;
        // the add may then be lost if the activity is restored.
        fragmentTransaction.add(this, TAG).commitAllowingStateLoss();
    }

    public void detachActivity(@NonNull FragmentActivity activity) {
        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.remove(this).commitAllowingStateLoss();
    }

    public void setCallBack(@Nullable PermissionCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Must be set to true before attachActivity, or the first onResume detaches without opening
     * settings.
     */
    public void setRequestFlag(boolean requestFlag) {
        this.mRequestFlag = requestFlag;
    }
}
