/*
 * Gson-shaped snapshot of a Permission's permission array, title text and content text. SPLocale
 * serializes a list of these into SharedPreferences and turns each back into a Permission with
 * toPermission. The Text fields go through the type-tagged CustomJsonAdapter format.
 */
package com.evtanix.permission.requester.utils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.evtanix.permission.requester.Permission;
import com.evtanix.permission.requester.text.Text;

/**
 * <pre>
 *     描述  : json解析包装类
 * </pre>
 */
public class JsonPermission {

    @SerializedName("permissionArray")
    @NonNull
    private final String[] permissionArray;

    @SerializedName("titleText")
    @NonNull
    private final Text titleText;

    @SerializedName("contentText")
    @NonNull
    private final Text contentText;

    private JsonPermission(@NonNull Permission permission) {
        this.titleText = permission.getTileText();
        this.contentText = permission.getContentText();
        this.permissionArray = permission.getPermissions();
    }

    public static JsonPermission of(@NonNull Permission permission) {
        return new JsonPermission(permission);
    }

    public Permission toPermission() {
        // Rebuilds through the Builder with only these three values, so any other Permission
        // setting takes the Builder's default.
        return new Permission.Builder(permissionArray)
                .setTitleText(titleText)
                .setContentText(contentText)
                .build();
    }
}
