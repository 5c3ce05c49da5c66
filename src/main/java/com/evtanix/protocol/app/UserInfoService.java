/*
 * Routable provider contract that returns a user id as a String.
 */
package com.evtanix.protocol.app;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface UserInfoService extends IProvider {
    String getUserId();
}
