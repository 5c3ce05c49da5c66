/*
 * Contract each brand-specific push backend implements: set-up, registration, token and feature
 * reporting, and device brand.
 */
package app.push;

import java.util.Set;

import app.push.model.DeviceBrand;
import pushapi.PushCallback;

public interface PushChannel {

    void init();

    void register(boolean release, PushCallback pushCallback);

    void setSupportedFeatures(Set<String> features);

    void setToken(String token);

    DeviceBrand getDevice();
}
