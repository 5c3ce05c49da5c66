/*
 * Receiver for push events: permission results, token changes, received and opened messages, shown
 * notifications, and alias and tag operations. Each method gets the Context plus result codes and
 * event data.
 */
package push.callback;

import android.content.Context;

import java.util.List;

/**
 * 推送事件回调
 */
public interface PushCallback {
     /**
      * Takes the same parameters as onDenied, so one handler can serve both outcomes.
      */
     void onGranted(
            Context context, int errorCode, List<String> keywords,
            List<String> results, String content);

     void onDenied(
            Context context, int errorCode, List<String> keywords,
            List<String> results, String content);

     void onTokenChanged(Context context, String token);

     void onMessageOpened(Context context, int errorCode, String messageID);

     void onMessageReceived(Context context, int errorCode, String messageID);

     void onNotificationShown(
            Context context, String title, int notificationId, boolean upSuccessOrException);

     void onAliasSet(
            Context context, int errCode, List<String> keyword, String resultStr, String alias);

     /**
      * Has the same signature as onTagsRemoved; only the method called tells the two operations
      * apart.
      */
     void onTagsUpdated(
            Context context, int errCode, List<String> keyword, List<String> resultStr, String alias);

     void onTagsRemoved(
            Context context, int errCode, List<String> keyword, List<String> resultStr, String alias);

     void onAliasDeleted(
            Context context, int errCode, String alias);
}
