/*
 * Static helpers: URL decoding and normalisation, clipboard copy, a launch counter and
 * privacy-consent flag kept in the "hc_sp_info" preferences, startup service registration, and
 * showing the floating bury-point window after an overlay-permission check. normalizeUrl falls
 * back to decodeUrlSafely when plain decoding throws. isNullOrEmpty also treats the literal text
 * "null" as empty, and copyToClipboard and decodeUrlSafely rely on that. initRouters clears the
 * session before it registers the HTTP client and request implementations and runs the generated
 * service initialisers.
 */
package app.util2;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.zenvivo.tellus.HCApplication;
import com.zenvivo.tellus.core.burywindow.BuryPointManager;

import java.net.URLDecoder;
import java.util.Collection;

import app.api2.BaseUrlProvider;
import app.util.DelayedTask;
import client.HttpClientImpl;
import request.HttpRequest;
import network.HttpClient;
import network.SessionManager;
import request.HttpRequestImpl;
import cache.AppContext;
import com.sankuai.waimai.router.generated.service.ServiceInit_22ce2e79868784c4c963d322e424e4c3;
import com.sankuai.waimai.router.generated.service.ServiceInit_6af874d035e0cdf30b1370bdb62c688f;
import com.sankuai.waimai.router.generated.service.ServiceInit_6fe85104e2cd2d6ff69b5d1ffe6c9c2c;
import storage.SpHelper;

public class AppHelper {



    public static String normalizeUrl(String url) {
        if (TextUtils.isEmpty(url)) { return url; }
        try{
            // The one-argument decode also turns each "+" into a space.
            url = URLDecoder.decode(url);
        } catch (Exception e) {
            // A malformed escape such as a lone "%" makes decode throw. This path first escapes
            // such percents and decodes again. If decodeUrlSafely returns null, url becomes
            // null.
            url = decodeUrlSafely(url);
        }
        if (url.startsWith("://")) {
            url = "https" + url;
        } else if (url.startsWith("//")) {
            url = "https:" + url;
        } else if (url.startsWith("www")) {
            url = "https://" + url;
        } else if (!url.startsWith("http")) {
            url = BaseUrlProvider.getBaseUrl() + url;
        }
        return url;
    }

    /**
     * Null, empty or "null" text is ignored, and any exception from the clipboard service is
     * printed and swallowed.
     */
    public static void copyToClipboard(String text) {
        if (isNullOrEmpty(text)) {
            return;
        }
        try {
            ClipboardManager clipboard = (ClipboardManager)HCApplication.getAppInstance()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {  clipboard.setPrimaryClip(ClipData.newPlainText("Simple text", text)); }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void recordAppLaunch() {
        // Stores the value read plus one, so the key holds a count of launches.
        SpHelper.putLong("hc_sp_info", "app_launch_time",
                SpHelper.getLong("hc_sp_info", "app_launch_time") + 1L);
    }

    /**
     * Rewrites each "%" that is not followed by two hex digits as "%25", so decoding keeps it as a
     * literal: "50%off" becomes "50%25off" and then decodes to "50%off". Returns null for null,
     * empty or "null" input and when decoding throws.
     */
    public static String decodeUrlSafely(String url) {
        if (!isNullOrEmpty(url)) {
            try {
                url = url.replaceAll("%(?![0-9a-fA-F]{2})","%25");
                return URLDecoder.decode(url,"UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static void initRouters() {
        resetSession();
        AppContext.getServiceLocator().registerService(HttpClient.class, HttpClientImpl.class);
        AppContext.getServiceLocator().registerService(HttpRequest.class, HttpRequestImpl.class);
        // The services the router annotations name (push, X5 start, app state).
        ServiceInit_22ce2e79868784c4c963d322e424e4c3.init();
        ServiceInit_6af874d035e0cdf30b1370bdb62c688f.init();
        ServiceInit_6fe85104e2cd2d6ff69b5d1ffe6c9c2c.init();
    }

    /**
     * From API 23, overlays need the user's permission. If it is granted, showing the window is
     * deferred through DelayedTask.post. Otherwise the overlay settings screen for this package
     * opens with request code 100, so the result arrives in the activity's onActivityResult. Below
     * API 23 the window is shown at once.
     */
    public static void requestOverlayPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(context)) {
                DelayedTask.post(() -> showBuryWindow(context));
            } else {
                // When permission is missing, context must be an Activity, because it is cast to
                // one to start the settings screen for a result.
                Activity activity = (Activity) context;
                if (activity != null){
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    intent.setData(Uri.parse("package:" + activity.getPackageName()));
                    try {
                        activity.startActivityForResult(intent, 100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            BuryPointManager.getInstance().show(context);
        }

    }

    private static void resetSession() {
        SessionManager.setSession(null);
    }

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.isEmpty() || str.equals("null");
    }

    public static boolean isEmptyCollection(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }


    public static boolean isPrivacyAccepted(){
        // Consent counts only when privacy_status is exactly 1. A missing value reads as 0.
        return SpHelper.getInt("hc_sp_info","privacy_status", 0) == 1;
    }

    private static void showBuryWindow(Context context) {
        BuryPointManager.getInstance().show(context);
    }

    /**
     * Any int may be stored, but only 1 makes isPrivacyAccepted return true.
     */
    public static void setPrivacyStatus(int status) {
        SpHelper.putInt("hc_sp_info","privacy_status", status);
    }

}
