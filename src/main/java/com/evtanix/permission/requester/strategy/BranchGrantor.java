/*
 * Treats a Permission as granted only when, for each of its permission strings, SPLocale's branch
 * store holds the branch at the same position in this grantor's branch array. The branches are
 * fixed through of(), which rejects an empty array. setPermissionsBranchMap pairs permission
 * strings with those branches by index into a map that getPermissionsBranchMap hands back.
 */
package com.evtanix.permission.requester.strategy;

import android.content.Context;

import androidx.annotation.NonNull;

import com.evtanix.permission.requester.Permission;
import com.evtanix.permission.requester.PermissionBranch;
import com.evtanix.permission.requester.utils.SPLocale;

import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 *     描述  : 分支类型策略，用以判断是否同意该分支
 * </pre>
 */
public final class BranchGrantor implements Grantor {

    @NonNull
    private final PermissionBranch[] mPermissionBranches;

    @NonNull
    private final Context mContext;

    private BranchGrantor(@NonNull Context context, @NonNull PermissionBranch ... permissionBranches) {
        this.mPermissionBranches = permissionBranches;
        this.mContext = context;
    }

    public static BranchGrantor of(@NonNull Context context, @NonNull PermissionBranch ... permissionBranches){
        // An empty varargs call fails here, so mPermissionBranches always holds at least one
        // branch.
        if(permissionBranches.length == 0){
            throw new IllegalArgumentException("permissionBranch is empty!");
        }
        return new BranchGrantor(context, permissionBranches);
    }

    private boolean permissionBranchGranted(@NonNull Context context, @NonNull String permissions, PermissionBranch branch){
        // Looks the branch up in the comma-split list stored for this permission. For example, a
        // stored "a,b" with branch "b" gives true.
        return SPLocale.getPermissionBranch(context, permissions).contains(branch.getBranch());
    }

    private boolean permissionsBranchGranted(@NonNull Context context, @NonNull String[] permissions, @NonNull PermissionBranch[] permissionBranches) {
        // Walks the permissions and indexes the branches with the same i, so the permission array
        // must be no longer than the branch array. An empty permission array grants.
        for (int i = 0; i < permissions.length; i++) {
            if (!permissionBranchGranted(context, permissions[i], permissionBranches[i])) {
                return false;
            }
        }
        return true;
    }

    public void setPermissionsBranchMap(@NonNull String[] permissions) {
        // Pairing is by position, so the two arrays must have equal length.
        if (permissions.length != this.mPermissionBranches.length) {
            throw new IllegalArgumentException("permissionArray can't match the branch");
        }
        Map<String, String> permissionBranchMap = new HashMap<>();
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            PermissionBranch permissionBranch = this.mPermissionBranches[i];
            permissionBranchMap.put(permission, permissionBranch.getBranch());
        }
        // Replaces the whole map rather than merging, so pairs from an earlier call are dropped.
        this.mPermissionMap = permissionBranchMap;
    }

    @NonNull
    public Map<String, String> getPermissionsBranchMap() {
        return this.mPermissionMap;
    }

    private Map<String, String> mPermissionMap = new HashMap<>();

    @Override
    public boolean granted(@NonNull Permission permission) {
        return permissionsBranchGranted(this.mContext, permission.getPermissions(), this.mPermissionBranches);
    }
}
