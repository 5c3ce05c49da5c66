/*
 * Receives callbacks from the JPush SDK, and most of them only run the superclass handler and then
 * log under the "xx_push" tag. Two callbacks do more. Opening a notification reads "route" and
 * "param" from the notification's extras JSON and passes a PushMessage to the PushListener held by
 * the PushManager singleton. Registration stores the new registration id through
 * PushMessageParser. Each handler calls super first, so the SDK's own handling runs before the
 * app's.
 */
package com.zenvivo.voicebox.pushlibrary.jpush;

import android.content.Context;
import android.content.Intent;

import app.util.AppLog;
import shared.modules.push.core.manager.PushListener;
import shared.modules.push.core.manager.PushManager;
import shared.modules.push.core.manager.PushMessageParser;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.zenvivo.voicebox.pushlibrary.push.dto.PushMessage;

import org.json.JSONException;
import org.json.JSONObject;

public final class JPushMsgReceiver extends JPushMessageReceiver {

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage message) {
        super.onAliasOperatorResult(context, message);
        AppLog.i("xx_push","JPushMsgReceiver--onAliasOperatorResult: p1 = "+message);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage message) {
        super.onCommandResult(context, message);
        AppLog.i("xx_push","JPushMsgReceiver--onCommandResult: p1 = "+message);
    }
    @Override
    public void onConnected(Context context, boolean connected) {
        super.onConnected(context, connected);
        AppLog.i("xx_push","JPushMsgReceiver--onConnected: p1 = "+connected);
    }

    @Override
    public void onMessage(Context context, CustomMessage message) {
        super.onMessage(context, message);
        AppLog.i("xx_push","JPushMsgReceiver--onMessage: p1 = "+message);
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        super.onMultiActionClicked(context, intent);
        AppLog.i("xx_push","JPushMsgReceiver--onMultiActionClicked: p1 = "+intent);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        super.onNotifyMessageArrived(context, message);
        AppLog.i("xx_push","JPushMsgReceiver--onNotifyMessageArrived: p1 = "+message);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        super.onNotifyMessageDismiss(context, message);
        AppLog.i("xx_push","JPushMsgReceiver--onNotifyMessageDismiss: p1 = "+message);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        super.onNotifyMessageOpened(context, message);
        AppLog.i("xx_push","JPushMsgReceiver--onNotifyMessageOpened: p1 = "+message);
        // Stays empty when the message or its extras are null. Constructing a JSONObject from an
        // empty string throws JSONException, so that case goes through the catch below.
        String extras = "";
        if (message!=null&&message.notificationExtras!=null){
            extras = message.notificationExtras;
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(extras);
        } catch (JSONException e) {
            // missing or malformed extras: read route and param from an empty object
            jsonObject = new JSONObject();
        }
        // Read on every open, so the listener registered at that moment gets the click. When none
        // is registered, the PushMessage below is built and then dropped.
        PushListener pushListener = PushManager.getInstance().getPushListener();
        String route = jsonObject.optString("route");
        String param = jsonObject.optString("param");
        // Id, title and content become null when the message is null. optString returns "" for an
        // absent key, so extras of {"route":"home"} give route "home" and param "".
        PushMessage pushMessage = new PushMessage(
                message!=null?message.msgId:null,
                message!=null?message.notificationTitle:null,
                message!=null?message.notificationContent:null,
                route!=null?route:"",
                param!=null?param:""
        );
        if (pushListener!=null){
            pushListener.onNotificationClicked(pushMessage);
        }
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        super.onRegister(context, registrationId);
        AppLog.i("xx_push","JPushMsgReceiver--onRegister: registrationID = "+registrationId);
        // The id is handed on as received, with no check for null or empty values.
        PushMessageParser.INSTANCE.saveJPushRegId(registrationId);
    }
}
