/*
 * Adds calls that are not gated by any allow level to the level-gated lookups: hardware address,
 * the log switch, the process name, and reading or replacing the active config.
 */
package com.zenvivo.android.b2c.privacy.provider;

import android.content.Context;

import java.net.NetworkInterface;

public interface PrivacyService extends PrivacyLevelService {

    byte[] getHardwareAddress(
            Context context,
            NetworkInterface networkInterface
    );

    void setLogEnabled(boolean enable);

    String getProcessName(Context context);

    PrivacyConfig getPrivacyConfig();

    void updatePrivacyConfig(PrivacyConfig config);

}
