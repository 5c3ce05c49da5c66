package pushapi;

import android.content.Context;

import com.zenvivo.voicebox.pushlibrary.push.dto.PushMessage;

/**
 * The app's handling of push events: a tapped notification (with the channel it came from) and a message
 * that arrived while no notification was shown for it.
 */
public interface PushEventCallback {
    void onNotificationClick(Context context, PushMessage message, String type);

    /**
     * No Context is passed here, unlike onNotificationClick; implementations find their own.
     */
    void onMessage(PushMessage message);
}
