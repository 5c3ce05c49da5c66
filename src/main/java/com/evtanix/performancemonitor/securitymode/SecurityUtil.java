/*
 * Static helpers that delete app data folders recursively while skipping paths in a shared
 * whitelist, plus folder checks and a text file reader. Every clear method funnels into
 * deleteFolderFiles. clearDataWithWhitePath adds its paths to the whitelist before clearing, and
 * because the list is static, added paths stay in effect for later clears unless removed.
 */
package com.evtanix.performancemonitor.securitymode;

import android.content.Context;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtanix.performancemonitor.PMLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 防护模式工具类
 */
public class SecurityUtil {

    // 路径白名单，清理程序执行时会跳过路径上得文件/文件夹
    static List<String> mWhitePaths = new ArrayList<>();

    /**
     * 清除缓存
     *
     * @param context 应用Context
     */
    public static void clearCache(Context context) {
        PMLog.i("SECURITY_MONITOR", "clearCache");
        // The cache directory itself is removed as well, not just its contents, because
        // deleteFolderFiles deletes a folder after its children.
        File internalCacheDir = context.getCacheDir();
        deleteFolderFiles(internalCacheDir);

        boolean isExternalCache = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        // External cache is cleared only while storage is mounted; a null external folder is
        // ignored by the validity checks.
        if (isExternalCache) {
            deleteFolderFiles(context.getExternalCacheDir());
        }
    }

    /**
     * 清除文件、数据等
     *
     * @param context 应用Context
     * @param cache 是否清除缓存
     * @param sharedPrefs 是否清除sp（shared_prefs文件夹）
     * @param files 是否清除files文件夹下得文件
     * @param dataBase 是否清除db数据库
     */
    public static void clearData(Context context, boolean cache, boolean sharedPrefs, boolean files, boolean dataBase) {
        if (cache) {
            SecurityUtil.clearCache(context);
        }
        if (sharedPrefs) {
            SecurityUtil.clearSharedPrefs(context);
        }
        if (files) {
            SecurityUtil.clearFiles(context);
        }
        if (dataBase) {
            SecurityUtil.clearDataBase(context);
        }
    }

    /**
     * 清除数据库
     *
     * @param context 应用Context
     */
    public static void clearDataBase(Context context) {
        PMLog.i("SECURITY_MONITOR", "clearDataBase");
        String pathStr = "/data/data/" + context.getPackageName() + File.separator + "databases";
        File databaseDir = new File(pathStr);
        deleteFolderFiles(databaseDir);
    }

    /**
     * 清除数据
     *
     * @param context 应用Context
     * @param cache 是否清除缓存
     * @param sharedPrefs 是否清除sp
     * @param files 是否清除除files文件夹下文件
     * @param dataBase 是否清除除db
     * @param whitePaths 路径白名单（删除时不能删除哪些路径对应的文件）
     */
    public static void clearDataWithWhitePath(Context context, boolean cache, boolean sharedPrefs, boolean files, boolean dataBase, List<String> whitePaths) {
        if (whitePaths != null) {
            // Entries are added before clearing because deleteFolderFiles reads them during its
            // walk. They are compared with File.getPath() as exact strings, so an entry with a
            // trailing slash never matches.
            mWhitePaths.addAll(whitePaths);
        }
        clearData(context, cache, sharedPrefs, files, dataBase);
    }

    /**
     * 清除缓存和文件，保留sp和数据库
     *
     * @param context 应用Context
     * @param cache 是否清除缓存 true清除，false不清除
     * @param files 是否清除文件 true清除，false不清除
     * @param whitePaths 路径白名单，清理方法如果遇到whitePaths中得路径则跳过删除
     */
    public static void clearDataWithWhitePath(Context context, boolean cache, boolean files, List<String> whitePaths) {
        // Keeps shared preferences and databases by passing false for both.
        clearDataWithWhitePath(context, cache, false, files, false, whitePaths);
    }

    /**
     * 清除沙盒数据
     *
     * @param context 应用Context
     */
    public static void clearFiles(Context context) {
        PMLog.i("SECURITY_MONITOR", "clearFiles");
        File internalFileDir = context.getFilesDir();
        deleteFolderFiles(internalFileDir);

        boolean isExternalCache = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        if (isExternalCache) {
            File file = context.getExternalFilesDir(null);
            deleteFolderFiles(file);
        }
    }

    /**
     * 清除输入list下的文件
     * @param context 应用context
     * @param deleteFilePathsList 需要删除的文件路径列表
     */
    public static void clearFilesWithList(@NonNull Context context, @Nullable List<String> deleteFilePathsList) {
        PMLog.i("SECURITY_MONITOR", "clearFilesWithList");
        // A null or empty list deletes nothing.
        if (deleteFilePathsList != null && deleteFilePathsList.size() > 0) {
            for (int i = 0; i < deleteFilePathsList.size(); i++) {
                String filePath = deleteFilePathsList.get(i);
                File file = new File(filePath);
                deleteFolderFiles(file);
            }
        }
    }

    /**
     * 清除sp，删除shared_prefs下的所有文件
     * @param context 应用Context
     */
    public static void clearSharedPrefs(Context context) {
        PMLog.i("SECURITY_MONITOR", "clearSharedPrefs");
        String pathStr = "/data/data/" + context.getPackageName() + File.separator + "shared_prefs";
        File spDir = new File(pathStr);
        deleteFolderFiles(spDir);
    }

    /**
     * 删除文件夹下的所有文件和文件夹，文件夹需空才能删除，故需要递归
     *
     * @param file 被删除的文件
     */
    public static void deleteFolderFiles(File file) {
        // A whitelisted path is skipped along with everything under it, since the walk never
        // enters it. The parent's delete then fails because that folder is not empty, so the
        // parent stays too.
        if (isValidFile(file) && !mWhitePaths.contains(file.getPath())) {
            PMLog.i("SecurityMode", "deleting file :" + file.getAbsolutePath());
            file.delete();
        } else if (isValidDir(file) && !mWhitePaths.contains(file.getPath())) {
            File[] files = file.listFiles();
            // Children go first because File.delete removes a folder only when it is empty. A null
            // listing falls to the else branch, where the delete succeeds only for an empty
            // folder.
            if (files != null && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    deleteFolderFiles(files[i]);
                }
                file.delete();
                PMLog.i("SecurityMode", "deleting file :" + file.getAbsolutePath());
            } else {
                file.delete();
                PMLog.i("SecurityMode", "deleting file :" + file.getAbsolutePath());
            }
        }
    }

    /**
     * 判断目录目录下是否有文件
     *
     * @param file 目录file
     * @return true-有文件，false-没有文件
     */
    public static boolean isDirContainsFile(File file) {
        if (!isValidDir(file)) {
            return false;
        }
        File[] files = file.listFiles();
        // Any entry counts, including an empty subfolder.
        if (files != null && files.length > 0) {
            return true;
        }
        return false;
    }

    /**
     * 判定File实例是否为存在的目录
     *
     * @param file 待判定的文件
     * @return true-存在的目录
     */
    public static boolean isValidDir(File file) {
        if (file != null && file.exists() && file.isDirectory()) {
            return true;
        }
        return false;
    }

    /**
     * 判定File实例是否为存在的文件
     *
     * @param file 待判定的文件
     * @return true-存在的文件
     */
    public static boolean isValidFile(File file) {
        if (file != null && file.exists() && file.isFile()) {
            return true;
        }
        return false;
    }

    public static String readFile(String path) {
        return readFile(path, false);
    }

    /**
     * Returns null when the file is missing. Read errors are logged, and whatever was read so far
     * is returned, possibly an empty string.
     */
    public static String readFile(String path, boolean appendNewline) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line endings, so without appendNewline the lines are joined with
                // nothing between them, e.g. lines a and b read as ab.
                sb.append(line);
                if (appendNewline) {
                    sb.append("\n");
                }
            }
            // The reader is closed again in finally; closing an already closed BufferedReader has
            // no effect.
            reader.close();
        } catch (Throwable th) {
            PMLog.e("HX_CRASH_NETWORK", "Read Monito Info File Error: ", th);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ioEx) {
                    PMLog.e("HX_CRASH_NETWORK", "Close Reader IOException: ", ioEx);
                }
            }
        }
        return sb.toString();
    }
}
