// Stand-in for Xiaomi push SDK's MiPushClient (not served here). There is no Xiaomi push server: it keeps the
// app id and key the app registers with and the aliases it sets or unsets, and answers no request by itself. At
// registration it needs READ_PHONE_STATE: while the app lacks it, it registers nothing and hands the missing
// permission to the app's receiver (onRequirePermissions).
package com.xiaomi.mipush.sdk;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class MiPushClient {
    private static String appId;
    private static String appKey;
    private static final Set<String> aliases = new LinkedHashSet<>();

    public static void registerPush(Context context, String id, String key) {
        String permission = Manifest.permission.READ_PHONE_STATE;
        if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            context.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName())
                    .putExtra(PushMessageReceiver.KEY_PERMISSIONS, new String[]{permission}));
            return;
        }
        appId = id;
        appKey = key;
    }

    public static void setAlias(Context context, String alias, String category) {
        aliases.add(alias);
    }

    public static void unsetAlias(Context context, String alias, String category) {
        aliases.remove(alias);
    }

    public static List<String> getAllAlias(Context context) {
        return new ArrayList<>(aliases);
    }
}
