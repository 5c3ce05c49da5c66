package app.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.FileProvider;

import java.io.File;

import app.device.AppInfoProvider;
import app.tellus.display.ScreenMetrics;

/**
 * 全局 Application 的持有者与屏幕、设备、安装相关的工具方法；HCApplication 启动时调用 init。
 */
public class DisplayUtils {

    /**
     * Both null until init; getTopBarHeight with a null context and isNetworkAvailable throw
     * NullPointerException before HCApplication calls init.
     */
    public static Application application;

    public static Context appContext;

    public static void init(Application app) {
        application = app;
        // The application context is kept, not an Activity, so holding it statically pins no
        // screen.
        appContext = app.getApplicationContext();
    }

    public static Application application() {
        return application;
    }

    public static Context appContext() {
        return appContext;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Context getContext() {
        return appContext;
    }

    // ---------------------------------------------------------------- 尺寸

    /**
     * 屏幕宽高（像素），[0] 为宽，[1] 为高。
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = ScreenMetrics.getDisplayMetrics(context);
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds to nearest for positive values: 10dp at density 2.75
        // is 27.5, giving 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int spToPx(Context context, float sp) {
        // scaledDensity follows the user's font size setting as well as screen density.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int pxToSp(Context context, float px) {
        // Example: 45px at scaledDensity 3.0 gives 15sp.
        return (int) (px / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * 顶部栏高度（dp），供 H5 页面布局使用：状态栏像素高度按屏幕密度换算。
     */
    public static int getTopBarHeight(Context context, int statusBarHeight) {
        // A null context falls back to the application context, which init must have set.
        Context ctx = context != null ? context : appContext;
        // Float division then rounding: 80px at density 3.0 is 26.67, giving 27.
        return Math.round(statusBarHeight / ctx.getResources().getDisplayMetrics().density);
    }

    // ---------------------------------------------------------------- 设备

    public static String getDeviceId(Context context) {
        return AppInfoProvider.getInstance().getUniqueId(context);
    }

    public static String getUuid(Context context) {
        return getDeviceId(context);
    }

    public static String getSerial() {
        return Build.SERIAL;
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager =
                (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // No active network counts as offline.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        // Null or empty input answers false without asking PackageManager.
        if (context == null || packageName == null || packageName.isEmpty()) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // ---------------------------------------------------------------- Activity 与窗口

    public static boolean isActivityDestroyed(Activity activity) {
        // A null activity counts as destroyed, so callers can pass a missing reference.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static boolean isFinishing(Activity activity) {
        return isActivityDestroyed(activity);
    }

    public static boolean isFullScreen(Activity activity) {
        int flags = activity.getWindow().getAttributes().flags;
        // Only FLAG_FULLSCREEN is read; fullscreen set through system UI visibility or insets
        // reads as false.
        return (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    public static void showSoftInputFromWindow(View view) {
        InputMethodManager imm =
                (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT is a request the system may ignore, such as when the view lacks focus.
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    // ---------------------------------------------------------------- 安装包

    /**
     * 打开安装界面的 Intent，apk 通过应用的 FileProvider 授权给安装器读取。
     */
    public static Intent buildInstallIntent(Context context, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a non-Activity context start the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The authority must match a provider declared as packageName plus ".fileprovider", and
        // the apk must lie under its paths, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(context,
                context.getPackageName() + ".fileprovider", new File(apkPath));
        // Grants the installer read access to this content URI for this intent only.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        return intent;
    }

    public static void installApk(Context context, String apkPath) {
        context.startActivity(buildInstallIntent(context, apkPath));
    }
}
