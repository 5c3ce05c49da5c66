/*
 * Keeps the one PrivacyService and hands out the shared ErrorImpl until that service exists.
 * get(config) creates the instance on the first call with a non-null config and ignores later
 * configs, so later level changes go through updatePrivacyConfig. None of these methods is
 * synchronized; PrivacyResolver calls them from synchronized methods.
 */
package com.zenvivo.android.b2c.privacy.provider.impl;

import android.util.Log;

import com.zenvivo.android.b2c.privacy.provider.PrivacyConfig;
import com.zenvivo.android.b2c.privacy.provider.PrivacyService;
import com.zenvivo.android.b2c.privacy.provider.log.PrivacyLog;

public class PrivacyInstanceHolder {

    public final InstanceCreator creator;
    public PrivacyService instance;
    public final ErrorImpl error = new ErrorImpl();

    public PrivacyInstanceHolder(InstanceCreator creator) {
        this.creator = creator;
    }

    public PrivacyService get(PrivacyConfig config) {
        if (null == config) {
            PrivacyLog.e("init THSDomainService with null PrivacyConfig!!");
            return error;
        }
        // The instance is created only once; a later call with a different config returns the
        // first instance unchanged.
        if (null == instance) {
            instance = creator.create(config);
        }
        return instance;
    }

    public boolean isInit() {
        if (null == instance) {
            Log.e("ThsPrivacy", "PrivacyInstanceHolder Init false");
            return false;
        }
        return true;
    }

    /**
     * Never returns null: before registration it returns the shared ErrorImpl.
     */
    public PrivacyService get() {
        if (null == instance) {
            PrivacyLog.e("PrivacyService not registerApp");
            return error;
        } else {
            return instance;
        }
    }
}
