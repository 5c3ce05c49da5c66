package com.zenvivo.accompany.module.main.force;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import app.util.DisplayUtils;

/**
 * Opens the system installer for a downloaded new version (DownLoadService saves it under the
 * app's external Downloads folder).
 */
final class InstallUtils {

    /**
     * One shared installer; InstallUtils itself cannot be created.
     */
    static final Installer installer = new Installer();

    private InstallUtils() {
    }

    static final class Installer {
        void install(Context context, String fileName) {
            // The file is looked up by name only, in the app's external Downloads folder.
            File apk = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
            DisplayUtils.installApk(context, apk.getAbsolutePath());
        }
    }
}
