/*
 * Unchecked exception whose message reports permissions missing from the manifest, prefixed by the
 * given text when that text is not null.
 */
package com.zenvivo.tellus.permission;

/**
 * 当应用从没有注册过权限的情况下进行权限申请会抛出本异常
 */

public final class ManifestRegisterException extends RuntimeException {
    public ManifestRegisterException(String str) {
        super(str == null ? "No permissions are registered in the manifest file" : str + ": Permissions are not registered in the manifest file");
    }
}
