package com.zenvivo.pushlibrary.oppo;

import android.content.Context;

import com.heytap.msp.push.service.CompatibleDataMessageCallbackService;

import oppo.OppoMessage;

import app.util.AppLog;

public final class OppoPushMessageService extends CompatibleDataMessageCallbackService {

    @Override
    public void a(Context context, OppoMessage oppoMessage) {
        super.a(context, oppoMessage);
        // Content stays null for a null oppoMessage; the message is only logged, not passed to
        // PushManager.
        String content=null;
        if(oppoMessage!=null){
            content = oppoMessage.getContent();
        }
        AppLog.debug("OppoPushMessageService", " oppo push content "+content);
    }
}
