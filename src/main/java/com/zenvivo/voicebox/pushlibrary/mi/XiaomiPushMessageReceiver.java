/*
 * Receives Xiaomi push callbacks and keeps the latest content, topic, alias, account, registration
 * id and accept-time window in this receiver's public fields. The three message callbacks parse
 * the content with PushMsgParser and pass the result to the PushEventCallback held by
 * PushManager.INSTANCE. Pass-through messages and clicks are forwarded whenever a callback is set,
 * while arriving notifications are forwarded only while AppContext reports the app active. Command
 * results update fields only when their result code is 0, and a successful "register" also passes
 * the id to PushManager.onTokenResult. A permission request starts PermissionActivity in a new
 * task.
 */
package com.zenvivo.voicebox.pushlibrary.mi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import app.context.AppContext;
import app.push.PushManager;
import app.push.PushMsgParser;
import pushapi.PushEventCallback;
import app.util.AppLog;

import com.zenvivo.pushlibrary.view.PermissionActivity;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;
import java.util.Objects;

/**
 * 小米推送接收回调
 */
public class XiaomiPushMessageReceiver extends PushMessageReceiver {

    /**
     * Written only by the callbacks below, and each callback overwrites just the fields its branch
     * touches, so values from earlier callbacks stay until replaced.
     */
    public String mRegId;
    /**
     * Starts at -1, and nothing shown here assigns it again.
     */
    public long mResultCode = -1;
    public String mReason;
    public String mCommand;
    public String mMessage;
    public String mTopic;
    public String mAlias;
    public String mUserAccount;
    public String mStartTime;
    public String mEndTime;

    /**
     * Starts from one space and appends each element followed by a space, so {"a","b"} gives " a b
     * ". A null array throws NullPointerException in the loop.
     */
    public String arrayToString(String[] array) {
        String str = " ";
        for (String s : array) {
            str += s + " ";
        }
        return str;
    }

    @Override
    public void onRequirePermissions(Context context, String[] permissions) {
        AppLog.e("push", "onRequirePermissions");
        super.onRequirePermissions(context, permissions);
        Log.e("hx_push", "onRequirePermissions is called. need permission" + arrayToString(permissions));
        // Runtime permission requests only apply on Android 6.0 (API 23) and later with a target
        // SDK of 23 or more. Otherwise the call only logs.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M&&context.getApplicationInfo().targetSdkVersion >= 23){
            Intent intent = new Intent();
            intent.putExtra("permissions",permissions);
            // requireNonNull throws if PermissionActivity has no canonical name, instead of
            // passing null to ComponentName.
            intent.setComponent(new ComponentName(context.getPackageName(), Objects.requireNonNull(PermissionActivity.class.getCanonicalName())));
            // A receiver's Context is not an Activity, so Android requires FLAG_ACTIVITY_NEW_TASK
            // here. EXCLUDE_FROM_RECENTS keeps the permission screen out of the recent-apps list.
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    //接收服务器发来的透传消息
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        AppLog.e("push", "onReceivePassThroughMessage");
        mMessage = message.getContent();

        // Only the first non-empty value of topic, alias and user account is recorded. A message
        // carrying both a topic and an alias updates mTopic alone.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }

        PushManager pushManager = PushManager.INSTANCE;
        PushEventCallback pushListener = pushManager.getPushEventCallback();
        // As in the other callbacks, the message is forwarded only when a listener is registered.
        if (pushListener != null) {
            pushListener.onMessage(PushMsgParser.INSTANCE.parseMsg(mMessage));
        }
    }

    //接收服务器推送的通知消息
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        AppLog.e("push", "onNotificationMessageArrived");
        mMessage = message.getContent();
        AppLog.e("push", "message -> " + message);
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }

        PushManager pushManager = PushManager.INSTANCE;
        PushEventCallback pushListener = pushManager.getPushEventCallback();
        // A notification that arrives while the app is not active is not forwarded. The system
        // still shows it, and tapping it is reported through onNotificationMessageClicked.
        if (AppContext.isActive() && pushListener!=null){
            pushListener.onMessage(PushMsgParser.INSTANCE.parseMsg(mMessage));
        }
    }

    //接收点击通知消息后的发送
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        AppLog.e("push", "onNotificationMessageClicked");
        mMessage = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }

        PushManager pushManager = PushManager.INSTANCE;
        PushEventCallback pushListener = pushManager.getPushEventCallback();
        if (pushListener!=null){
            // "mi" tells the callback that the click came from the Xiaomi channel.
            pushListener.onNotificationClick(context, PushMsgParser.INSTANCE.parseMsg(mMessage), "mi");
        }
    }

    //接收服务器发来的注册结果
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        AppLog.e("push", "onReceiveRegisterResult");
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Takes the first and second command arguments, or null for each position the list is too
        // short or null to supply.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
    }

    //接收服务器发来的客户端发消息命令的响应
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        AppLog.e("push", "onCommandResult");
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // Each branch acts only when the result code is 0, so a failed command leaves the stored
        // fields as they were. Unknown commands are ignored.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                // The new registration id is stored first and then reported to PushManager as this
                // channel's token.
                PushManager.INSTANCE.onTokenResult(mRegId);
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0L) {
                // For "accept-time", the first argument is the start of the window and the second
                // its end.
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }
    }

    @Override
    public void onReceiveMessage(Context context, MiPushMessage message) {
        // Only logs after the SDK's own handling. Content goes through the pass-through and
        // notification callbacks above.
        super.onReceiveMessage(context, message);
        AppLog.e("push", "onReceiveMessage");
    }
}
