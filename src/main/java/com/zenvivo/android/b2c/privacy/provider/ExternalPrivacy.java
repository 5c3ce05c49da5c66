package com.zenvivo.android.b2c.privacy.provider;

/**
 * What the host app supplies itself: its own Android id (used instead of the system setting) and
 * which packages it may look up whatever the install-list level.
 */
public interface ExternalPrivacy {

    String getAndroidId();

    /**
     * True lets the package be looked up whatever the install-list level.
     */
    boolean allowPackageName(String packageName);
}
