// Stand-in for JPush's JPushInterface (JPush SDK, not served here). There is no JPush server: it keeps what
// the app sets (started/stopped, alias, tags and their callbacks) and answers no request by itself; the
// registration ID is the one last delivered to the app's receiver (see JPushMessageReceiver), none before.
package cn.jpush.android.api;

import android.content.Context;

import cn.jpush.android.service.JPushMessageReceiver;

import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {
    private static Context appContext;
    private static boolean debug;
    private static boolean stopped;
    private static String alias;
    private static TagAliasCallback aliasCallback;
    private static final Set<String> tags = new LinkedHashSet<>();
    private static TagAliasCallback tagsCallback;

    public static void setDebugMode(boolean enable) {
        debug = enable;
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static String getRegistrationID(Context context) {
        return JPushMessageReceiver.registrationId;
    }

    public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
        alias = newAlias;
        aliasCallback = callback;
    }

    public static void setTags(Context context, Set<String> newTags, TagAliasCallback callback) {
        tags.clear();
        if (newTags != null) {
            tags.addAll(newTags);
        }
        tagsCallback = callback;
    }
}
