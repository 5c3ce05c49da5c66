/*
 * Holds process-wide push state in static fields and picks one push backend when the class loads,
 * based on the brand reported by DeviceHelper. Callers register with a token and a callback, and a
 * non-empty token triggers registration on the chosen channel. When a token result arrives, the
 * stored token and a fixed feature set go to the channel, and the result goes on to the registered
 * callback.
 */
package app.push;

import android.text.TextUtils;

import com.zenvivo.pushlibrary.hw.HuaweiPushProvider;

import app.push2.JPushWorker;
import app.push3.OppoPushWorker;
import push2.XiaomiPushChannel;

import java.util.HashSet;
import java.util.Set;

import device.DeviceHelper;
import pushapi.PushCallback;
import pushapi.PushEventCallback;

public final class PushManager {
    public static final PushManager INSTANCE = new PushManager();

    private static String pushToken;
    private static PushCallback pushCallback;

    private static PushEventCallback pushEventCallback;
    private static boolean released;
    private static PushChannel channel;

    // Chooses the push channel matching the device brand
    static {
        PushChannel selected;
        switch (DeviceHelper.INSTANCE.getBrand()) {
            case Xiaomi:
                selected = new XiaomiPushChannel();
                break;
            case Huawei:
                selected = new HuaweiPushProvider();
                break;
            case Oppo:
                selected = new OppoPushWorker();
                break;
            // Any brand without its own case, including unknown ones, falls back to the JPush
            // worker.
            default:
                selected = new JPushWorker();
                break;
        }
        channel = selected;
    }

    private PushManager() {
    }

    public final PushEventCallback getPushEventCallback() {
        return pushEventCallback;
    }

    public final PushCallback getPushCallback() {
        return pushCallback;
    }

    public final PushChannel getChannel() {
        return channel;
    }

    public final String getToken() {
        return pushToken;
    }

    public final void setPushEventCallback(PushEventCallback pushEventCallback) {
        PushManager.pushEventCallback = pushEventCallback;
    }

    public final void setRelease(boolean released2) {
        released = released2;
    }

    private Set<String> supportedFeatures() {
        HashSet<String> stringSet = new HashSet<>();
        stringSet.add("5.7.3");
        stringSet.add("Android");
        return stringSet;
    }

    public final void onTokenResult(String pushToken) {
        // Uses the token stored by registerPush, not the argument; the argument only reaches the
        // callback, so the two can differ.
        String s = PushManager.pushToken;
        if (s != null) {
            if (channel != null) {
                channel.setToken(s);
            }
            if (channel != null) {
                channel.setSupportedFeatures(INSTANCE.supportedFeatures());
            }
        }
        PushCallback pushCallback = PushManager.pushCallback;
        if (pushCallback != null) {
            pushCallback.onResult(pushToken);
        }
    }

    public final void registerPush(String token, boolean release, PushCallback callback) {
        // The token is stored before the emptiness check, so an empty or null token still
        // overwrites the previous one while leaving the callback and channel registration
        // untouched.
        pushToken = token;
        if (TextUtils.isEmpty(token)) {
            return;
        }
        pushCallback = callback;
        if (channel != null) {
            channel.register(release, callback);
        }
    }
}
