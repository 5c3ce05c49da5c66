/*
 * OPPO data-message service. The base class handles each message first, then its content is logged
 * at debug level, or null when the message itself is null; nothing else is done with it.
 */
package com.zenvivo.pushlibrary.oppo;

import android.content.Context;

import com.heytap.msp.push.service.DataMessageCallbackService;

import com.heytap.msp.push.mode.DataMessage;

import app.util.AppLog;

public final class OppoAppMessageService extends DataMessageCallbackService {

    @Override
    public void processMessage(Context context, DataMessage oppoMessage) {
        super.processMessage(context, oppoMessage);
        String content=null;
        if(oppoMessage!=null){
           content = oppoMessage.getContent();
        }
        AppLog.debug("OppoPushMessageService", " oppo push content "+content);
    }
}
