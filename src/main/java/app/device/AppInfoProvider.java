/*
 * Gives one shared instance that yields a device identifier. It reads the Android ID from system
 * settings and keeps it both in memory and in shared preferences, where it is reused for up to one
 * day. When that ID is empty, shorter than 15 characters or listed in INVALID_IDS, it falls back
 * to a random 16-character hex id that is stored once in its own preferences file. Static helpers
 * read and write longs and strings in preferences. getAndroidId and getUniqueId are synchronized
 * on the instance and share the cache map.
 */
package app.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppInfoProvider {


    // -------------------------------------------------------------------------
    // StringConst
    // -------------------------------------------------------------------------

    private static final String DEFAULT_ANDROID_ID = "9774d56d682e549c";

    private static final String SHARED_PREFERENCE_KEY = "_app_info_provider_key";

    private static final String ANDROID_ID_KEY = "_app_info_provider_android_id";

    private static final String ANDROID_ID_STR_KEY = "_app_info_provider_android_id_str";

    private static final String HARDWARE_UNIQUE_ID_KEY = "sp_key_hardware_unique";

    private static final String HARD_UNIQUE_ID_FILENAME = "hardwareinfo.dat";

    /**
     * Exact values that isInvalidId rejects, on top of its emptiness and 15-character minimum
     * checks.
     */
    private static final List<String> INVALID_IDS = Collections.unmodifiableList(Arrays.asList(new String[]{"null", DEFAULT_ANDROID_ID, "0000000000000000"}));


    /**
     * 86,400,000 ms; the int product stays below Integer.MAX_VALUE, so it does not overflow before
     * widening to long.
     */
    private static final long A_DAY = 24 * 60 * 60 * 1000;



    /**
     * getAndroidId stores its result under key "3", even when that result is null, so later calls
     * on this instance skip preferences and settings entirely.
     */
    private Map<String, String> cache = new HashMap<>();

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile AppInfoProvider instance = null;

    private long lastAndroidIdTime = 0;

    private long lastUniqueIdTime = 0;

    private List<PackageInfo> installedPackages = null;

    private List<PackageInfo> systemPackages = null;

    private AppInfoHelper helper = new AppInfoHelper();

    public static AppInfoProvider getInstance() {
        if (instance == null) {
            synchronized (AppInfoProvider.class) {
                if (instance == null) {
                    instance = new AppInfoProvider();
                }
            }
        }
        return instance;
    }

    /**
     * Returns 0 for a null context, a null key, or a key with no stored value.
     */
    public static long getSharedLong(Context context, String filename, String key) {
        if (context == null) {
            return 0;
        }
        SharedPreferences sp = context.getSharedPreferences(filename, Context.MODE_MULTI_PROCESS);
        if (sp == null || key == null) {
            return 0;
        }
        return sp.getLong(key, 0);
    }
    @NonNull
    private String generateRandomId() {
        // Prefix plus 12 characters. Each character is a digit (48 is '0', giving 0-9) or a letter
        // (97 is 'a', giving a-f). Because Math.random() is below 1, random is always 0 or 1. The
        // result is 16 hex characters, e.g. "feef3a09c1bd7e25", which passes isInvalidId.
        StringBuilder sb = new StringBuilder("feef");
        char c;
        for (int i = 0; i < 12; i++) {
            int random = (int) (Math.random() * 2D);
            if (random == 0) {
                c = (char) (Math.random() * 10D + 48);
            } else if (random == 1) {
                c = (char) (Math.random() * 6D + 97);
            } else {
                continue;
            }

            sb.append(c);
        }

        return sb.toString();
    }
    /**
     * Returns defaultValue for a null context, but null for a null key.
     */
    public static String getSharedString(Context context, String filename, String key, String defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        SharedPreferences sp = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        if (sp == null || key == null) {
            return null;
        }
        return sp.getString(key, defaultValue);
    }

    private boolean isInvalidId(@Nullable String id) {
        // The isEmpty check runs first, so id.length() is never reached on null; for example,
        // "abc123" fails only the length check.
        return TextUtils.isEmpty(id) || INVALID_IDS.contains(id) || id.length() < 15;
    }


    public static void putSharedLong(Context context, String filename, String key, long value) {
        if (context == null) {
            return;
        }
        // commit writes synchronously and blocks until the value is on disk.
        SharedPreferences.Editor editor = context.getSharedPreferences(filename, Context.MODE_MULTI_PROCESS).edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static void putSharedString(Context context, String filename, String key,
                                       String value) {
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(filename, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    @SuppressLint("HardwareIds")
    @Nullable
    public synchronized String getAndroidId(@NonNull Context context) {
        if (cache.containsKey("3")) {
            return cache.get("3");
        }
        // Reads 0 when no fetch time has been stored, so the first call always takes the refetch
        // path.
        long lastTime = getSharedLong(context, SHARED_PREFERENCE_KEY, ANDROID_ID_KEY);

        long curTime = System.currentTimeMillis();
        String ret;
        // Within a day, the stored string is reused. With lastTime 0, curTime minus lastTime far
        // exceeds A_DAY, so ret is null.
        if (curTime - lastTime < A_DAY) {
            ret = getSharedString(context, SHARED_PREFERENCE_KEY, ANDROID_ID_STR_KEY, "");
        } else {
            ret = null;
        }

        if (TextUtils.isEmpty(ret)) {
            // Both a stale and an empty stored value lead here. The fresh value and the current
            // time are both persisted, restarting the one-day window.
            ret = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            putSharedLong(context, SHARED_PREFERENCE_KEY, ANDROID_ID_KEY, curTime);
            putSharedString(context, SHARED_PREFERENCE_KEY, ANDROID_ID_STR_KEY, ret);
        }
        cache.put("3", ret);
        return ret;
    }


    @NonNull
    public synchronized String getUniqueId(@NonNull Context context) {
        // The Android ID is used as is when it passes isInvalidId. Otherwise a separate
        // preferences file holds the fallback id.
        String id = getAndroidId(context);
        if (isInvalidId(id)) {
            SharedPreferences sp = context.getSharedPreferences(HARD_UNIQUE_ID_FILENAME, Context.MODE_PRIVATE);
            id = sp.getString(HARDWARE_UNIQUE_ID_KEY, "");
            if (isInvalidId(id)) {
                id = generateRandomId();
                // apply writes asynchronously. The id is returned at once, and later calls read it
                // back from the same preferences instance.
                sp.edit().putString(HARDWARE_UNIQUE_ID_KEY, id).apply();
            }
        }
        return id;
    }



    public static String getProcessName(@NonNull Context ct) {
        // Tries several sources in turn, in ProcessNameResolver.
        return ProcessNameResolver.getCurrentProcessName(ct);
    }

}
