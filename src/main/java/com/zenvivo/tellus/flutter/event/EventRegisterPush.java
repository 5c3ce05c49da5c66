/*
 * Bundles a user id, an integer environment code and a logout flag, all final and set once in the
 * constructor. The environment is a raw int rather than the Environment enum, so no enum check
 * applies to its value.
 */
package com.zenvivo.tellus.flutter.event;

import java.io.Serializable;

public final class EventRegisterPush implements Serializable {
    public final String userId;
    public final int environment;
    public final boolean logout;

    public EventRegisterPush(String userId, int environment, boolean logout) {
        this.userId = userId;
        this.environment = environment;
        this.logout = logout;
    }

    public final int getEnvironment() {
        return this.environment;
    }

    public final boolean getLogout() {
        return this.logout;
    }

    public final String getUserId() {
        return this.userId;
    }
}
