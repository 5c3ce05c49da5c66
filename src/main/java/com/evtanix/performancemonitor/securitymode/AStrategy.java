/*
 * Base strategy that collects two path lists for one cleanup run: paths to keep (pathList) and
 * extra paths to delete (deleteFilePathsList). beforeFix must run before doFix, because doFix
 * appends to pathList, which is still null if addWhitePath was never called.
 */
package com.evtanix.performancemonitor.securitymode;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * 策略基类
 */
public class AStrategy implements IStrategy {

    List<String> pathList;
    List<String> deleteFilePathsList;

    public void addDeleteFilePath(@Nullable List<String> deleteFilePathsList) {
        if (deleteFilePathsList == null) {
            return;
        }
        if (this.deleteFilePathsList == null) {
            this.deleteFilePathsList = new ArrayList<>();
        }
        this.deleteFilePathsList.addAll(deleteFilePathsList);
    }

    public void addWhitePath(@Nullable List<String> filePathsList) {
        if (filePathsList == null) {
            return;
        }
        if (pathList == null) {
            pathList = new ArrayList<>();
        }
        pathList.addAll(filePathsList);
    }

    /**
     * 先于doFix执行，用于初始化
     * @param context 应用context
     */
    @Override
    public void beforeFix(Context context) {
        if (pathList == null) {
            pathList = new ArrayList<>();
        }
    }

    /**
     * 执行清除数据任务
     */
    @Override
    public void doFix() {
        // Adds the performancemonitor folder under the app files directory to the keep list, so a
        // subclass that passes pathList on to the cleaner keeps that folder.
        pathList.add(SecurityMonitor.mContext.getFilesDir().getPath() + "/performancemonitor");
    }
}
