// Stand-in for JPush's JCommonService (JPush SDK, not served here): the service the app declares for the SDK;
// with no SDK behind it, it binds to nothing.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
