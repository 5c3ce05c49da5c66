package com.evtanix.permission.requester;

import androidx.annotation.NonNull;

/**
 * 权限申请结果回调
 */
public interface PermissionCallBack {

    /**
     * 权限申请结果
     *
     * @param result 结果
     * @see #onException(Exception) (会抛出一些异常)
     */
    void onResult(@NonNull PermissionResult result);

    /**
     * 权限申请出现的异常
     */
    void onException(@NonNull Exception e);

}
