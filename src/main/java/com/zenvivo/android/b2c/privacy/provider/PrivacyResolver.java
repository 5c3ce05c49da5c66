/*
 * Static entry point that owns the single holder. registerApp builds the service from a config
 * once, and getService returns that service afterwards, or the error fallback before registration.
 */
package com.zenvivo.android.b2c.privacy.provider;

import com.zenvivo.android.b2c.privacy.provider.impl.InstanceCreator;
import com.zenvivo.android.b2c.privacy.provider.impl.PrivacyInstanceHolder;

/**
 * InstanceHolder会优先创建实例，只需要在使用前通过registerApp对Instance进行初始化即可
 */
public final class PrivacyResolver {

    public static final PrivacyInstanceHolder holder = new PrivacyInstanceHolder(
            new InstanceCreator()
    );

    /**
     * These methods are synchronized on the class, so registration and lookup made through this
     * class do not race on the holder's unsynchronized instance field.
     */
    public static synchronized PrivacyService getService() {
        return holder.get();
    }

    public static synchronized boolean isInit() {
        return holder.isInit();
    }

    public static synchronized PrivacyService registerApp(PrivacyConfig config) {
        return holder.get(config);
    }

}
