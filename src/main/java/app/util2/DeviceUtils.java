/*
 * Device and platform helpers: locale checks, status-bar and visible-frame offsets, ROM vendor
 * detection, APK download paths, market links, phone calls, and restarting or exiting the process.
 * getRomName reads build.prop from the system root directory and caches a vendor tag in the
 * "hc_sp_info" preferences. getRomType and each is*Rom check call getRomName, so once a tag is
 * cached they compare against it. When build.prop can't be read, Build.BRAND is returned uncached,
 * and the checks also accept brand names such as "Xiaomi", "OnePlus" or "vivo".
 */
package app.util2;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.zenvivo.tellus.HCApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Properties;

import app.util.ToastUtils;
import storage.SpHelper;

public class DeviceUtils {

    public static String downloadDir = "downApk";
    public static boolean downloading = false;

    /**
     * Returns the primary locale's language code, such as "zh" or "en". API 24 and up read the
     * first entry of the locale list, and older versions read the single locale field.
     */
    public static String getLanguage2(){
        String language;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            language = HCApplication.getAppInstance().getResources().getConfiguration().getLocales().get(0).getLanguage();
        }else {
            language = HCApplication.getAppInstance().getResources().getConfiguration().locale.getLanguage();
        }
        return language;
    }


    /**
     * The th_name=need_comment parameter is added only when getRomName yields a vivo tag or brand.
     */
    public static Uri getMarketUri() {
        String packageName = HCApplication.getAppInstance().getPackageName();
        Uri uri = Uri.parse("market://details?id=" + packageName);
        if (isVivoRom()) {
            uri = Uri.parse("market://details?id=" + packageName + "&th_name=need_comment");
        }
        return uri;
    }

    /**
     * Returns -1 when there is no top activity. Otherwise it returns the visible frame's top edge,
     * and falls back to the status_bar_height dimension when that top is 0.
     */
    public static int getVisibleTopOffset() {
        Activity activity = ActivityHelper.getTopActivity();
        if (activity == null) {
            return -1;
        }
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.top > 0 ? rect.top : getStatusBarHeight(activity);
    }

    /**
     * 获得状态栏的高度
     *
     * @return StatusBarHeight
     */
    public static int getStatusBarHeight(@NonNull Context context) {
        // Looks up the platform status_bar_height dimen by name and returns 0 when that resource
        // doesn't exist.
        int resourceId = context.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 返回rom类型名称
     *
     * @return rom类型名称
     */
    public static String getRomName() {
        // A non-empty cached tag returns straight away, without reading the file.
        String romType = SpHelper.getString("hc_sp_info", "system_property");
        if (TextUtils.isEmpty(romType)) {
            Properties prop = new Properties();
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(
                        new File(Environment.getRootDirectory(), "build.prop"));
                prop.load(fis);
                String brand = prop.getProperty("ro.product.brand");
                String miuiVersionCodeTemp = prop.getProperty(
                        "ro.miui.ui.version.code");
                String miuiVersionNameTemp = prop.getProperty(
                        "ro.miui.ui.version.name");
                String miuiInternalStorageTemp = prop.getProperty(
                        "ro.miui.internal.storage");
                // MIUI is recognised by any of three MIUI properties or by brand "Xiaomi". The
                // MIUI version code is cached with it and may be null.
                boolean isXiaomi = miuiVersionCodeTemp != null
                        || miuiVersionNameTemp != null
                        || miuiInternalStorageTemp != null;
                if (isXiaomi == false) {
                    if ("Xiaomi".equals(brand)) {
                        isXiaomi = true;
                    }
                }
                if (isXiaomi) {
                    SpHelper.putString("hc_sp_info", "system_property", "xiaomi_miui");
                    SpHelper.putString("hc_sp_info", "miui_code", miuiVersionCodeTemp);
                    return "xiaomi_miui";
                }
                //判断华为
                boolean isEmotionUI = prop.containsKey("ro.build.hw_emui_api_level");

                // The EMUI property counts only if it parses to a positive integer. A non-numeric
                // value leaves -1 and falls through to the exact "Huawei" brand check.
                if (isEmotionUI) {
                    String EMUI_API_LEVEL_STR = prop.getProperty(
                            "ro.build.hw_emui_api_level");
                    int EMUI_API_LEVEL = -1;
                    try {
                        EMUI_API_LEVEL = Integer.parseInt(EMUI_API_LEVEL_STR);
                    } catch (Exception e) {
                    }
                    if (EMUI_API_LEVEL > 0) {
                        isEmotionUI = true;
                    } else {
                        isEmotionUI = false;
                    }
                }
                if (!isEmotionUI) {
                    if ("Huawei".equals(brand)) {
                        isEmotionUI = true;
                    }
                }
                if (isEmotionUI) {
                    SpHelper.putString("hc_sp_info", "system_property", "huawei_emui");

                    return "huawei_emui";
                }

                boolean isColorOs = false;
                // ColorOS is recognised just by the presence of its version property and is cached
                // as "OPPO".
                String mColorOSVersionTemp = prop.getProperty("ro.build.version.opporom");
                if (mColorOSVersionTemp != null) {
                    isColorOs = true;
                }
                if (isColorOs) {
                    SpHelper.putString("hc_sp_info", "system_property", "OPPO");

                    return "OPPO";
                }

                boolean isFuntouchOS = false;
                // Funtouch OS is recognised by the presence of ro.vivo.os.version and is cached as
                // "VIVO".
                String mFuntouchOSVersionTemp = prop.getProperty("ro.vivo.os.version");
                if (mFuntouchOSVersionTemp != null) {
                    isFuntouchOS = true;
                }
                if (isFuntouchOS) {
                    SpHelper.putString("hc_sp_info", "system_property", "VIVO");
                    return "VIVO";
                }


            } catch (IOException e) {
                // On a read failure the brand is returned without caching, so the next call tries
                // the file again.
                return Build.BRAND;
            } finally {
                try {
                    if (fis != null) {
                        fis.close();
                    }
                } catch (IOException e) {
                }
            }
        }

        // Also reached when the file was read but no vendor matched. Then the empty cached value
        // is returned and nothing is stored, so later calls read build.prop again.
        return romType;
    }

    /**
     * Checks run in the fixed order Xiaomi, Huawei, Oppo, vivo. Each calls getRomName, so with
     * nothing cached build.prop may be read up to four times.
     */
    public static String getRomType() {
        if (isXiaomiRom()) {
            return "xiaomi";
        }
        if (isHuaweiRom()) {
            return "huawei";
        }
        if (isOppoRom()) {
            return "oppo";
        }
        if (isVivoRom()) {
            return "vivo";
        }
        return "other";
    }


    /**
     * From API 30 the directory is whatever FileUtils.getExternalFilesPath returns for Downloads.
     * Below that, the public Downloads directory is used and created if missing. A separator goes
     * in front of the already absolute path, so "/storage/emulated/0/Download" with name "app"
     * gives "//storage/emulated/0/Download/app.apk".
     */
    public static String getApkDownloadPath(String apkFileName) {
        String temp;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            temp = FileUtils.getExternalFilesPath(Environment.DIRECTORY_DOWNLOADS);
        } else {
            temp = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            File file = new File(temp);
            if (!file.exists()) {
                file.mkdirs();
            }
        }

        return File.separator + temp + File.separator + apkFileName + ".apk";
    }

    /**
     * Compares only the language code, so every Chinese region and script variant returns true.
     */
    public static boolean isChineseLocale(){
        String language;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            language = HCApplication.getAppInstance().getResources().getConfiguration().getLocales().get(0).getLanguage();
        }else {
            language = HCApplication.getAppInstance().getResources().getConfiguration().locale.getLanguage();
        }
        return language.equals("zh");
    }

    public static boolean isHuaweiRom() {
        String string = DeviceUtils.getRomName();
        // Accepts the cached EMUI tag, or a brand equal to huawei, honor or nova ignoring case.
        // The brand form appears only when getRomName fell back to Build.BRAND.
        return TextUtils.equals(string,"huawei_emui") || isHuaweiBrand(string);
    }

    private static final String[] HUAWEI_BRANDS = new String[]{"huawei", "honor", "nova"};

    /**
     * Whole-string match after lower-casing: "HUAWEI" matches, "huawei-x" doesn't.
     */
    public static boolean isHuaweiBrand(String string) {
        if (TextUtils.isEmpty(string)) { return false; }
        string = string.toLowerCase();
        for (String it: HUAWEI_BRANDS) {
            if (it.equals(string)) { return true; }
        }
        return false;
    }

    public static boolean isXiaomiRom() {
        String string = DeviceUtils.getRomName();
        return TextUtils.equals(string,"xiaomi_miui")
                || TextUtils.equals(string,"Xiaomi")
                || TextUtils.equals(string,"Redmi");
    }

    public static boolean isOppoRom() {
        String string = DeviceUtils.getRomName();
        return TextUtils.equals(string,"OPPO")
                || TextUtils.equals(string,"OPPO")
                || TextUtils.equals(string,"OnePlus");
    }

    public static boolean isVivoRom() {
        String string = DeviceUtils.getRomName();
        return TextUtils.equals(string,"VIVO")
                || TextUtils.equals(string,"vivo");
    }

    /**
     * Kills each running process listed except this one, starts the launcher activity in a new,
     * cleared task, then exits this process. The relaunch therefore comes up in a fresh process.
     */
    public static void restartApp() {
        Context context = ActivityHelper.getTopActivity();
        if (context == null) {
            context = HCApplication.getAppInstance();
        }
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : activityManager.getRunningAppProcesses()) {
            if (process.pid == android.os.Process.myPid()) {
                continue;
            }
            android.os.Process.killProcess(process.pid);
        }

        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        Runtime.getRuntime().exit(0);
    }

    public static void openMarket(Context context) {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        boolean marketFound = goToMarket.resolveActivity(context.getPackageManager()) != null;
        if (marketFound) {
            context.startActivity(goToMarket);
        } else {
            ToastUtils.show(context, "很抱歉，您未安装可打开的应用");
        }

    }

    /**
     * Does nothing for a null context or a null or empty number. callDirectly chooses ACTION_CALL,
     * which places the call and needs the CALL_PHONE permission, over ACTION_DIAL, which opens the
     * dialer prefilled. The number is form-URL-encoded into the tel: URI. Exceptions, such as a
     * SecurityException when permission is missing, are only logged.
     */
    public static void startPhoneCall(Context context, String mPhone, boolean callDirectly) {
        try {
            if (null != context && null != mPhone && mPhone.length() > 0) {
                Intent intent = new Intent(
                        callDirectly ? Intent.ACTION_CALL : Intent.ACTION_DIAL,
                        Uri.parse("tel:" + URLEncoder.encode(mPhone)));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                boolean resolved = intent.resolveActivity(context.getPackageManager()) != null;
                if (resolved) {
                    context.startActivity(intent);
                }
            }
        } catch (Exception e) {
            Log.d("HCUtils", "startPhoneCallActivity: " + e);
        }
    }

    public static void dialPhone(Context context, String phone) {
        startPhoneCall(context, phone, false);
    }

    /**
     * Ends the VM at once, so no activity lifecycle callbacks run.
     */
    public static void exitApp() {
        System.exit(0);
    }


}
