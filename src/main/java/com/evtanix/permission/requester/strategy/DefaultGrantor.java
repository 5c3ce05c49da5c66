/*
 * Grants a Permission only when an equal one already sits in the saved scenario list that SPLocale
 * keeps for the default strategy. It holds nothing but the Context used for that lookup.
 */
package com.evtanix.permission.requester.strategy;

import android.content.Context;

import androidx.annotation.NonNull;

import com.evtanix.permission.requester.Permission;
import com.evtanix.permission.requester.utils.SPLocale;

import java.util.List;

/**
 * <pre>
 *     描述  : 场景权限已保存过则返回true，否则为false
 * </pre>
 */
public final class DefaultGrantor implements Grantor {

    @NonNull
    private final Context mContext;

    private DefaultGrantor(@NonNull Context context) {
        this.mContext = context;
    }

    private boolean scenarioGranted(@NonNull Context context, @NonNull Permission permission) {
        // Reads and parses the stored JSON again on every call, and matches through
        // Permission.equals.
        List<Permission> scenarios = SPLocale.getPermission(context);
        for (Permission scenario : scenarios) {
            if (scenario.equals(permission)) {
                return true;
            }
        }
        return false;
    }

    public static DefaultGrantor of(@NonNull Context context) {
        return new DefaultGrantor(context);
    }

    @Override
    public boolean granted(@NonNull Permission permission) {
        return scenarioGranted(this.mContext, permission);
    }
}
