// Stand-in for the QQ open SDK's Tencent entry object (the SDK is not served here; the project imports it as
// tauth.*). Whether QQ is installed is asked of the package manager; sharing to QQ or Qzone is not available without
// the SDK, so each share request reports that as an error to its listener, and no share result ever comes back.
package tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Tencent {
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static final int ERROR_NOT_AVAILABLE = -6;
    private static boolean permissionGranted;

    private final String appId;
    private final Context context;
    private final String authority;

    private Tencent(String appId, Context context, String authority) {
        this.appId = appId;
        this.context = context;
        this.authority = authority;
    }

    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }

    public static Tencent createInstance(String appId, Context context) {
        return createInstance(appId, context, null);
    }

    public static Tencent createInstance(String appId, Context context, String authority) {
        return new Tencent(appId, context.getApplicationContext(), authority);
    }

    public boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        notAvailable("shareToQQ", listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        notAvailable("shareToQzone", listener);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        notAvailable("publishToQzone", listener);
    }

    /**
     * A share's result as QQ hands it back to the sharing activity (request codes 10103 QQ, 10104 Qzone). QQ is never
     * started without the SDK, so no such result arrives: nothing is handed to the listener.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    private void notAvailable(String request, IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_NOT_AVAILABLE, "QQ sharing is not available", request + " for app " + appId));
        }
    }
}
