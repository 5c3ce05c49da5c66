// Stand-in for Xiaomi push SDK's MiPushClient (not served here). There is no Xiaomi push server: it keeps the
// app id and key the app registers with and the aliases it sets or unsets, and answers no request by itself.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class MiPushClient {
    private static String appId;
    private static String appKey;
    private static final Set<String> aliases = new LinkedHashSet<>();

    public static void registerPush(Context context, String id, String key) {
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
