/*
 * Builds notifications on one fixed channel id. On API 26 and above the constructor creates that
 * channel and the framework Notification.Builder is used; older versions use
 * NotificationCompat.Builder. Chained setters store options in fields, and both builders read
 * those fields only when buildNotification runs, so the setters must be called first. Extra flags
 * are then OR-ed onto the built notification.
 */
package app.util2;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

public class NotificationHelper extends ContextWrapper {
    /**
     * Filled lazily by getNotificationManager. The constructor fills it on API 26+ through
     * createChannel.
     */
    private NotificationManager notificationManager;
    private boolean ongoing = false;
    private RemoteViews contentView = null;
    private PendingIntent contentIntent = null;
    /**
     * Bits OR-ed into Notification.flags after the build. They can only add bits and never clear
     * ones the builder set.
     */
    private int[] extraFlags;
    private String ticker = "";
    private int priority = 0;
    private boolean onlyAlertOnce = false;
    /**
     * Zero means no explicit timestamp, so the builder keeps its default.
     */
    private long when = 0;
    private Uri sound = null;
    private int defaults = 0;
    private long[] vibratePattern = null;

    public NotificationHelper(Context base) {
        super(base);
        if (Build.VERSION.SDK_INT >= 26) {
            createChannel();
        }
    }

    @TargetApi(26)
    private void createChannel() {

        // Must match the id used in both builders, or notifications posted on API 26+ reference a
        // channel that was never created.
        String id = "com.zenvivo.tellus";
        String name = "应用更新";
        // With low importance and the sound set to null below, notifications on this channel
        // appear without a sound.
        NotificationChannel notificationChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_LOW);
        notificationChannel.canBypassDnd();  //是否能在勿扰情况使用这个渠道
        notificationChannel.enableLights(true);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
        notificationChannel.setLightColor(Color.RED); //设置指示灯颜色
        notificationChannel.canShowBadge();
        notificationChannel.getAudioAttributes(); //拿到 这个声音的音频属性
        notificationChannel.getGroup(); //拿到NotificationChannel设置 的分组
        // The channel is also set to bypass Do Not Disturb, hide content on the lock screen, use a
        // red light and show a badge.
        notificationChannel.setBypassDnd(true); // 设置能够在使用免打扰模式时候可以发送通知
        notificationChannel.setSound(null, null); // 不设置通知声音
        notificationChannel.shouldShowLights(); //是否显示指示灯
        notificationChannel.setShowBadge(true);
        getNotificationManager().createNotificationChannel(notificationChannel);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private Notification.Builder buildChannelNotification(String title, String body, int smallIcon) {

        String id = "com.zenvivo.tellus";

        // The channel id ties this notification to the channel created in the constructor.
        // Auto-cancel removes it when tapped.
        Notification.Builder builder = new Notification.Builder(getApplicationContext(), id)
                .setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(smallIcon)
                .setOngoing(ongoing)
                .setPriority(priority)
                .setOnlyAlertOnce(onlyAlertOnce)
                .setAutoCancel(true);
        // A custom RemoteViews layout replaces the standard title and text layout.
        if (contentView != null) {
            builder.setContent(contentView);
        }
        if (contentIntent != null) {
            builder.setContentIntent(contentIntent);
        }
        if (ticker != null && ticker.length() > 0) {
            builder.setTicker(ticker);
        }
        if (when != 0) {
            builder.setWhen(when);
        }
        if (sound != null) {
            builder.setSound(sound);
        }
        if (defaults != 0) {
            builder.setDefaults(defaults);
        }
        // The vibration pattern is applied only on this API 26+ path; the compat builder below
        // does not set it.
        if (vibratePattern != null) {
            builder.setVibrate(vibratePattern);
        }
        return builder;
    }

    private NotificationCompat.Builder buildCompatNotification(String title, String body, int smallIcon) {
        String id = "com.zenvivo.tellus";
        NotificationCompat.Builder builder = null;
        if (Build.VERSION.SDK_INT >= 26) {
            builder = new NotificationCompat.Builder(getApplicationContext(), id);
        } else {
            // This builder has no channel id and is used only below API 26.
            builder = new NotificationCompat.Builder(getApplicationContext());
            builder.setPriority(0);
        }
        builder.setContentTitle(title);
        builder.setContentText(body);
        builder.setSmallIcon(smallIcon);
        // This overrides the 0 set just above on older versions and applies the caller's priority
        // on every version.
        builder.setPriority(priority);
        builder.setOnlyAlertOnce(onlyAlertOnce);
        builder.setOngoing(ongoing);
        if (contentView != null) {
            builder.setContent(contentView);
        }
        if (contentIntent != null) {
            builder.setContentIntent(contentIntent);
        }
        if (ticker != null && ticker.length() > 0) {
            builder.setTicker(ticker);
        }
        if (when != 0) {
            builder.setWhen(when);
        }
        if (sound != null) {
            builder.setSound(sound);
        }
        if (defaults != 0) {
            builder.setDefaults(defaults);
        }
        builder.setAutoCancel(true);
        return builder;
    }

    public NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            // Cached after the first lookup, so repeated calls share one manager.
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    public Notification buildNotification(String title, String body, int smallIcon) {
        Notification notification;
        if (Build.VERSION.SDK_INT >= 26) {
            // The API check matches the one in the constructor, so this path is used only when the
            // channel exists.
            notification = buildChannelNotification(title, body, smallIcon).build();
        } else {
            notification = buildCompatNotification(title, body, smallIcon).build();
        }

        if (extraFlags != null && extraFlags.length > 0) {
            for (int i = 0; i < extraFlags.length; i++) {
                // Example: after setFlags(Notification.FLAG_NO_CLEAR), the auto-cancel bit from
                // the builder stays set and the no-clear bit is added.
                notification.flags = notification.flags | extraFlags[i];
            }
        }
        return notification;
    }

    public void cancelAll2() {
        // Cancels every notification this app has posted, not only those built here.
        getNotificationManager().cancelAll();
    }

    public NotificationHelper setContentView(RemoteViews remoteViews) {
        contentView = remoteViews;
        return this;
    }

    public NotificationHelper setContentIntent(PendingIntent pendingIntent) {
        contentIntent = pendingIntent;
        return this;
    }


    /**
     * Replaces any earlier flags instead of adding to them. Calling it with no arguments gives an
     * empty array, which adds nothing.
     */
    public NotificationHelper setFlags(int... flags) {
        extraFlags = flags;
        return this;
    }

    public NotificationHelper setOnlyAlertOnce2(boolean onlyAlertOnce) {
        this.onlyAlertOnce = onlyAlertOnce;
        return this;
    }

    public NotificationHelper setPriority2(int priority) {
        this.priority = priority;
        return this;
    }


}
