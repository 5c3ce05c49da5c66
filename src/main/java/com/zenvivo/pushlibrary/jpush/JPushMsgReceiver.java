/*
 * Receives JPush callbacks; most of them only call the base class and log. onRegister forwards a
 * non-empty registration ID to PushManager as the push token. onNotifyMessageOpened builds a
 * PushMessage from the notification and the "route" field of its extras, then hands it to the
 * registered click callback.
 */
package com.zenvivo.pushlibrary.jpush;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import app.push.PushManager;

import com.zenvivo.voicebox.pushlibrary.push.dto.PushMessage;

import pushapi.PushEventCallback;

import app.util.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public final class JPushMsgReceiver extends JPushMessageReceiver {

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage message) {
        super.onAliasOperatorResult(context, message);
        AppLog.info("push", "JPushMsgReceiver--onAliasOperatorResult: p1 = " + message);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage message) {
        super.onCommandResult(context, message);
        AppLog.info("push", "JPushMsgReceiver--onCommandResult: p1 = " + message);
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
        super.onConnected(context, isConnected);
        AppLog.info("push", "JPushMsgReceiver--onConnected: p1 = " + isConnected);
    }

    /**
     * Custom messages are only logged; no PushMessage is built from them.
     */
    @Override
    public void onMessage(Context context, CustomMessage message) {
        super.onMessage(context, message);
        AppLog.info("push", "JPushMsgReceiver--onMessage: p1 = " + message);
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        super.onMultiActionClicked(context, intent);
        AppLog.info("push", "JPushMsgReceiver--onMultiActionClicked: p1 = " + intent);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        super.onNotifyMessageArrived(context, message);
        AppLog.info("push", "JPushMsgReceiver--onNotifyMessageArrived: p1 = " + message);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        super.onNotifyMessageDismiss(context, message);
        AppLog.info("push", "JPushMsgReceiver--onNotifyMessageDismiss: p1 = " + message);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        super.onNotifyMessageOpened(context, message);
        AppLog.info("push", "JPushMsgReceiver--onNotifyMessageOpened: p1 = " + message);
        String extras;
        // A null message or null extras both fall back to an empty string, so the parse below
        // never gets null. An empty string is not valid JSON and ends up in the catch.
        if (message != null) {
            extras = message.notificationExtras;
        } else {
            extras = null;
        }

        if (extras == null) {
            extras = "";
        }

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(extras);
        } catch (JSONException e) {
            // missing or malformed extras: open without a route
            jsonObject = new JSONObject();
        }
        PushEventCallback pushEventCallback = PushManager.INSTANCE.getPushEventCallback();
        // optString returns an empty string for a missing key. For example, extras
        // {"route":"home"} give "home", while extras "{}" or unparsable extras give "".
        String route = jsonObject.optString("route");
        // Id, title and content come from the notification, or are null when there is none; the
        // fifth argument is always null here.
        PushMessage msg = new PushMessage(
                message != null ? message.msgId : null,
                message != null ? message.notificationTitle : null,
                message != null ? message.notificationContent : null,
                route != null ? route : "",
                null
        );

        if (pushEventCallback != null) {
            // The source tag here is empty, unlike the "hw" tag passed by the Huawei entry
            // activity.
            pushEventCallback.onNotificationClick(context, msg, "");
        }
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        super.onRegister(context, registrationId);
        AppLog.info("push", "JPushMsgReceiver--onRegister: registrationID = " + registrationId);
        boolean isEmpty;
        // Null and zero-length IDs are treated alike and are never reported as a token.
        if (registrationId != null && registrationId.length() != 0) {
            isEmpty = false;
        } else {
            isEmpty = true;
        }

        if (!isEmpty) {
            PushManager.INSTANCE.onTokenResult(registrationId);
        }
    }
}
