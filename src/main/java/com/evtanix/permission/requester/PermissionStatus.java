package com.evtanix.permission.requester;

/**
 * 单个权限的状态；SPLocale 以 ordinal 保存，顺序不可改动。
 */
public enum PermissionStatus {
    /** 已授权 */
    GRANTED,
    /** 被拒绝，仍可再次请求 */
    DENIED,
    /** 被彻底拒绝，系统不再弹框 */
    DENIED_NOT_SHOW,
    /** 系统已授权，但用户在权限分支框中取消 */
    PURPOSE_DENIED,
    /** 从未请求过 */
    NOT_REQUEST;

    /**
     * 由保存的 ordinal 还原；超出范围时视为从未请求。
     */
    public static PermissionStatus valueOf(int ordinal) {
        PermissionStatus[] values = values();
        // For example, -1 and 5 both give NOT_REQUEST.
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : NOT_REQUEST;
    }
}
