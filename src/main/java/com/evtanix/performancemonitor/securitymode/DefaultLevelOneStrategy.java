/*
 * Level one cleanup: deletes the internal and external cache folders plus any added delete paths,
 * and leaves shared preferences, databases and files alone.
 */
package com.evtanix.performancemonitor.securitymode;

/**
 * 等级1默认策略
 * 清除缓存，保留sp
 */
public class DefaultLevelOneStrategy extends AStrategy {

    @Override
    public void doFix() {
        super.doFix();
        SecurityUtil.clearCache(SecurityMonitor.mContext);
        SecurityUtil.clearFilesWithList(SecurityMonitor.mContext, deleteFilePathsList);
    }

}
