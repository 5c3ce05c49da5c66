// Stand-in for OPPO HeyTap push SDK's CompatibleDataMessageCallbackService (not served here): the service that the SDK hands
// pass-through messages to through processMessage; with no SDK on this host, nothing calls it by itself.
package com.heytap.msp.push.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.heytap.msp.push.mode.DataMessage;

public class CompatibleDataMessageCallbackService extends Service {
    public void processMessage(Context context, DataMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
