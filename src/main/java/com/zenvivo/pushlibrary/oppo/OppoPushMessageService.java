/*
 * Same handling as the other OPPO service, but built on CompatibleDataMessageCallbackService. The
 * base class processes each message first, then its content, or null for a null message, is logged
 * under the same tag.
 */
package com.zenvivo.pushlibrary.oppo;

import android.content.Context;

import com.heytap.msp.push.service.CompatibleDataMessageCallbackService;

import com.heytap.msp.push.mode.DataMessage;

import app.util.AppLog;

public final class OppoPushMessageService extends CompatibleDataMessageCallbackService {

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
