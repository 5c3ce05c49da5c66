/*
 * Push service implementation annotated for discovery by the router library, forwarding every call
 * to the PushManager singleton. It holds no state of its own, so the chosen channel, the token and
 * the callbacks live in PushManager's static fields.
 */
package app.push;

import com.sankuai.waimai.router.annotation.RouterService;

import app.push.model.DeviceBrand;
import pushapi.PushCallback;
import pushapi.PushDebug;
import pushapi.PushEventCallback;
import pushapi.PushService;

import app.util.AppLog;

@RouterService
public final class PushServiceImpl implements PushService {

    @Override
    public void setRelease(boolean release) {
        PushManager.INSTANCE.setRelease(release);
        // The release flag is logged only when PushDebug reports debugging enabled.
        if (PushDebug.INSTANCE.isEnabled()) {
            AppLog.log("PushServiceImpl", "setRelease: " + release);
        }
    }

    @Override
    public DeviceBrand getDevice() {
        PushChannel channel = PushManager.INSTANCE.getChannel();
        // Returns null instead of throwing when no channel is set.
        return channel != null ? channel.getDevice() : null;
    }

    @Override
    public void init() {
        PushChannel channel = PushManager.INSTANCE.getChannel();
        if (channel != null) {
            channel.init();
        }
    }

    @Override
    public void registerPush(String token, boolean release, PushCallback callback) {
        PushManager.INSTANCE.registerPush(token, release, callback);
    }

    @Override
    public void setPushEventCallback(PushEventCallback pushEventCallback) {
        PushManager.INSTANCE.setPushEventCallback(pushEventCallback);
    }
}
