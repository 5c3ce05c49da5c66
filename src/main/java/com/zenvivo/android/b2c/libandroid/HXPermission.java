/*
 * Builds and fires a runtime permission request in a fluent style. with captures a context,
 * resolving fragments to their activity, and dangerousPermission or specialPermission sets the
 * permission list. request then finds the activity and returns silently when the context, list or
 * live activity is missing. It calls onGranted at once if everything is already granted, otherwise
 * it passes a copy of the list to PermissionFragment.beginRequest.
 */
package com.zenvivo.android.b2c.libandroid;

import android.app.Activity;
import android.content.Context;

import com.zenvivo.android.b2c.libandroid.permission.OnPermissionCallback;
import com.zenvivo.android.b2c.libandroid.permission.PermissionFragment;
import com.zenvivo.android.b2c.libandroid.permission.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

public class HXPermission {

    private Context mContext;
    /**
     * Null until a setter gets usable input; each setter replaces the list instead of adding to
     * it, so the last call wins.
     */
    private List<String> mPermissions;

    /**
     * 注入context.可以注入app,fragment的context
     * @param context
     */
    private HXPermission(Context context) {
        this.mContext = context;
    }

    public static HXPermission with(Context context) {
      return new HXPermission(context);
    }

    /**
     * 仅仅是为了使用方便
     * @param fragment
     * @return
     */
    public static HXPermission with(android.app.Fragment fragment) {
        // getActivity is null for a detached fragment, giving a null context, and request then
        // does nothing.
        return with(fragment.getActivity());
    }


    public static HXPermission with(androidx.fragment.app.Fragment fragment) {
        return with(fragment.getActivity());
    }

    /**
     * 添加危险权限
     * @param permission
     * @return
     */
    public HXPermission dangerousPermission(String... permission) {
        // Null or empty input keeps the previous list; duplicates are dropped, so ("A","B","A")
        // gives [A, B]; a special permission throws IllegalStateException.
        if (permission!=null && permission.length!=0) {
            mPermissions = new ArrayList<>();
            for (String str : permission) {
                if(PermissionUtils.isSpecialPermission(str)) {
                    throw new IllegalStateException("铁子，该方法不能传入特殊权限，如果真的要传特殊权限，请使用specialPermission方法");
                }
                if (!mPermissions.contains(str)) {
                    mPermissions.add(str);
                }
            }
        }
        return this;
    }

    /**
     * 添加特殊权限
     * @param permission
     * @return
     */
    public HXPermission specialPermission(String permission) {
        if(permission ==null) {
            return this;
        }

        // Holds exactly one special permission and discards any dangerous permissions set before.
        mPermissions = new ArrayList<>();
        mPermissions.add(permission);
        return this;
    }

    public boolean checkActivityStatus(Activity activity) {
        if (activity == null) {
            return false;
        }

        return !activity.isDestroyed();
    }

    /**
     * Every early return exits without calling the callback, so the caller gets no signal in those
     * cases.
     */
    public void request(final OnPermissionCallback callback) {
        if(mContext==null) {
            return;
        }

        if(mPermissions==null || mPermissions.size()==0) {
            return;
        }

        final Activity activity = PermissionUtils.findActivity(mContext);

        //检查activity是否销毁
        if(!checkActivityStatus(activity)) {
            return;
        }

        if(mPermissions ==null || mPermissions.isEmpty())
            return;

        //是否拥有所需权限
        if(PermissionUtils.isGrantedPermissions(mContext,mPermissions)) {
            callback.onGranted(mPermissions,true);
            return;
        }

        // A copy is passed, so later builder calls that replace mPermissions do not alter the
        // request already started.
        PermissionFragment.beginRequest(activity,new ArrayList<String>(mPermissions),callback);
    }
}
