package com.zenvivo.pushlibrary.view;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import app.push.PushManager;

/**
 * Transparent helper screen that asks for runtime permissions passed in the "permissions" string
 * array extra and registers push once any is granted.
 */
public class PermissionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runtime permission checks exist only from API 23; below that push is registered
        // and the activity finishes here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = getIntent().getStringArrayExtra("permissions");
            // A missing "permissions" extra makes this array null and the loop throws.
            for (int i = 0; i < permissions.length; i++) {
                if (checkSelfPermission(permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    // Requests the whole array as soon as one is missing, so already granted
                    // entries are asked again together.
                    requestPermissions(permissions, 1);
                    return;
                }
            }
        }
        PushManager.INSTANCE.registerPush(PushManager.INSTANCE.getToken(), false, PushManager.INSTANCE.getPushCallback());
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1 matches the one used in onCreate.
        if (requestCode == 1) {
            boolean get = false;
            // Registration proceeds if at least one permission was granted, not all.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    get = true;
                }
            }
            if (get) {
                Log.w("PermissionActivity", "Permissions granted:");
                PushManager.INSTANCE.registerPush(PushManager.INSTANCE.getToken(), false, PushManager.INSTANCE.getPushCallback());
            }
            // Finishes after a result for code 1; if every permission was already granted,
            // onCreate registers push and finishes without requesting.
            finish();
        }
    }
}
