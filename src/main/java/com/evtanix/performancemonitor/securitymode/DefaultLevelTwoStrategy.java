/*
 * Level two cleanup: wipes cache, shared preferences, files and databases except the keep-list
 * paths, deletes the added delete paths, then opens DialogActivity.
 */
package com.evtanix.performancemonitor.securitymode;

import android.content.Context;
import android.content.Intent;

import com.evtanix.performancemonitor.PMLog;

/**
 * 等级2默认策略
 * 清除缓存，db，sp，文件，保留路径
 */
public class DefaultLevelTwoStrategy extends AStrategy {

    private Context mContext;

    @Override
    public void beforeFix(Context context) {
        super.beforeFix(context);
        // The context is stored here because doFix takes no arguments.
        this.mContext = context;
    }

    @Override
    public void doFix() {
        super.doFix();
        PMLog.i("SecurityMode", "doFix: level two strategy");
        SecurityUtil.clearDataWithWhitePath(mContext, true, true, true, true, pathList);
        SecurityUtil.clearFilesWithList(mContext, deleteFilePathsList);
        Intent intent = new Intent(mContext, DialogActivity.class);
        // Android requires NEW_TASK when an activity is started from a context that is not an
        // Activity, such as the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

}
