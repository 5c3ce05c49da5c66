/*
 * Strategy that decides whether a Permission counts as granted.
 */
package com.evtanix.permission.requester.strategy;

import androidx.annotation.NonNull;

import com.evtanix.permission.requester.Permission;

/**
 * <pre>
 *     描述  : 策略类接口
 * </pre>
 */
public interface Grantor {

    boolean granted(@NonNull Permission permission);
}
