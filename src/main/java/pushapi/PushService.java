package pushapi;

import app.push.model.DeviceBrand;

/**
 * The push service ("IPushService") that app.push.PushServiceImpl provides over PushManager.
 */
public interface PushService {
    void setRelease(boolean release);

    DeviceBrand getDevice();

    void init();

    /**
     * release carries isUnbind from push.PushService.bind; token is the alias.
     */
    void registerPush(String token, boolean release, PushCallback callback);

    void setPushEventCallback(PushEventCallback pushEventCallback);
}
