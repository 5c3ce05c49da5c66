package com.zenvivo.android.b2c.privacy.provider.impl;

import com.zenvivo.android.b2c.privacy.provider.PrivacyConfig;
import com.zenvivo.android.b2c.privacy.provider.PrivacyService;

/**
 * Makes the privacy service for a registered config (PrivacyInstanceHolder calls it once).
 */
public interface PrivacyCreator {

    /**
     * Gets the registered config and returns the service built from it.
     */
    PrivacyService create(PrivacyConfig config);
}
