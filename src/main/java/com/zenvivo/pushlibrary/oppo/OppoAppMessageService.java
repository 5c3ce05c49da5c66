package com.zenvivo.pushlibrary.oppo;

import android.content.Context;

import com.heytap.msp.push.service.DataMessageCallbackService;

import oppo.OppoMessage;

import app.util.AppLog;

public final class OppoAppMessageService extends DataMessageCallbackService {

    @Override
    public void a(Context context, OppoMessage oppoMessage) {
        super.a(context, oppoMessage);
        // Content stays null when oppoMessage is null; it is only logged and never forwarded.
        String content=null;
        if(oppoMessage!=null){
           content = oppoMessage.getContent();
        }
        AppLog.debug("OppoPushMessageService", " oppo push content "+content);
    }
}
