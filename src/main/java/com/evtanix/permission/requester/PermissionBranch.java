/*
 * Wraps a branch name string in a small value object, with a set of predefined instances.
 */
package com.evtanix.permission.requester;

import androidx.annotation.NonNull;

/**
 * 权限分支
 */
public final class PermissionBranch {

    /**
     * Because of creates a new object on each call and equals is not overridden, the three DEFAULT
     * constants are distinct objects. Compared by reference they differ, though getBranch returns
     * equal strings.
     */
    public final static PermissionBranch STORAGE_DEFAULT = PermissionBranch.of(Constants.DEFAULT);
    public final static PermissionBranch CAMERA_CAPTURE = PermissionBranch.of("capture");
    public final static PermissionBranch CAMERA_SCAN_CODE = PermissionBranch.of("scan_code");
    public final static PermissionBranch CAMERA_ORC = PermissionBranch.of("orc");
    public final static PermissionBranch CAMERA_VIDEO = PermissionBranch.of("video");
    public final static PermissionBranch CAMERA_LIVE_DETECTION = PermissionBranch.of("live_detection");
    public final static PermissionBranch RECORD_AUDIO_DEFAULT = PermissionBranch.of(Constants.DEFAULT);
    public final static PermissionBranch CALENDAR_DEFAULT = PermissionBranch.of(Constants.DEFAULT);

    @NonNull
    private String mBranch;

    private PermissionBranch(@NonNull String branch) {
        this.mBranch = branch;
    }

    public static PermissionBranch of(@NonNull String branch) {
        return new PermissionBranch(branch);
    }

    @NonNull
    public String getBranch() {
        return mBranch;
    }
}
