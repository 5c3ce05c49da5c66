// Stand-in for Huawei HMS Core's HmsInstanceId (HMS SDK, not served here). A push token comes from the HMS Core
// service of a Huawei device, which this host does not have, so getToken fails as it does there without HMS Core.
package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hms.common.ApiException;

public class HmsInstanceId {
    /** HMS Core's status code for "HMS Core is not installed". */
    private static final int HMS_CORE_NOT_INSTALLED = 907135000;

    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public String getToken(String appId, String scope) throws ApiException {
        throw new ApiException(HMS_CORE_NOT_INSTALLED, "HMS Core is not available on this device");
    }
}
