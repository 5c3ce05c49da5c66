/*
 * Grantor that returns true for every Permission, whatever it holds.
 */
package com.evtanix.permission.requester.strategy;

import androidx.annotation.NonNull;

import com.evtanix.permission.requester.Permission;

/**
 * <pre>
 *     描述  : 任何情况下均返回true
 * </pre>
 */
public class NoGrantor implements Grantor {

    private NoGrantor() {
    }

    public static NoGrantor of() {
        return new NoGrantor();
    }

    @Override
    public boolean granted(@NonNull Permission permission) {
        return true;
    }
}
