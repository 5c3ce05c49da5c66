/*
 * Factory the holder uses to make the real service; each create call returns a new
 * PrivacyServiceImpl that wraps the given config.
 */
package com.zenvivo.android.b2c.privacy.provider.impl;

import com.zenvivo.android.b2c.privacy.provider.PrivacyConfig;
import com.zenvivo.android.b2c.privacy.provider.PrivacyService;

public class InstanceCreator implements PrivacyCreator {

    @Override
    public PrivacyService create(PrivacyConfig config) {
        return new PrivacyServiceImpl(config);
    }

}
