// Stand-in for Xiaomi push SDK's PushMessageReceiver (not served here). The SDK would broadcast to the receiver
// the app declares; with no SDK, a broadcast sent to that receiver with the message under "key_message" is handed
// to the matching callback: a MiPushCommandMessage to the command callbacks, a MiPushMessage to the pass-through
// callback (or, with the MESSAGE_ARRIVED action, to the notification-arrived one); the permissions that
// MiPushClient misses at registration, under "key_permissions", to onRequirePermissions.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String ACTION_MESSAGE_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";
    public static final String KEY_MESSAGE = "key_message";
    public static final String KEY_PERMISSIONS = "key_permissions";

    @Override
    public void onReceive(Context context, Intent intent) {
        String[] permissions = intent.getStringArrayExtra(KEY_PERMISSIONS);
        if (permissions != null) {
            onRequirePermissions(context, permissions);
        }
        Serializable message = intent.getSerializableExtra(KEY_MESSAGE);
        if (message instanceof MiPushCommandMessage) {
            MiPushCommandMessage command = (MiPushCommandMessage) message;
            if ("register".equals(command.getCommand())) {
                onReceiveRegisterResult(context, command);
            }
            onCommandResult(context, command);
        } else if (message instanceof MiPushMessage) {
            MiPushMessage pushMessage = (MiPushMessage) message;
            onReceiveMessage(context, pushMessage);
            if (ACTION_MESSAGE_ARRIVED.equals(intent.getAction())) {
                onNotificationMessageArrived(context, pushMessage);
            } else {
                onReceivePassThroughMessage(context, pushMessage);
            }
        }
    }

    public void onReceiveMessage(Context context, MiPushMessage message) {
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onRequirePermissions(Context context, String[] permissions) {
    }
}
