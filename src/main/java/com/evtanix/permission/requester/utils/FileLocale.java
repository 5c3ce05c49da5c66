/*
 * Stores a list of Permission as JSON in files/permission/jsonData.json under the app's files
 * directory, with an in-memory copy in front. of() returns one shared instance whose file path is
 * fixed by the first context passed. readCache loads the file once and then serves the cached
 * list. addData and saveData update that list and rewrite the whole file, and saveData(null) or
 * clearCache deletes it. Static helpers read, write and delete arbitrary files.
 */
package com.evtanix.permission.requester.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.evtanix.permission.requester.Permission;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     描述  : file读写处理，权限保存在本地
 * </pre>
 */
public class FileLocale {

    private static final String TAG = "FileLocale";

    private static final String FILE_NAME = "permission/jsonData";

    private static final String FILE_EXTENSION = ".json";

    private static final String ENCODE_TYPE_UTF8 = "UTF-8";

    private static FileLocale INSTANCE = null;

    private List<Permission> cacheData;

    private File cacheFile;

    private FileLocale(@NonNull Context context) {
        // The file location is computed once here and never changes for this instance.
        this.cacheFile = buildUserCacheFile(context);
    }

    @NonNull
    private File buildUserCacheFile(@NonNull Context context) {
        File parentPath = context.getFilesDir();
        String name = FILE_NAME + FILE_EXTENSION;
        return new File(parentPath, name);
    }

    private static boolean createFile(@NonNull File file) {
        // Returns true only when this call newly created the file. An existing file or an
        // IOException gives false.
        if (!file.exists()) {
            try {
                return file.createNewFile();
            } catch (IOException e) {
                Log.e(TAG, "createFile: ", e);
            }
        }
        return false;
    }

    public static boolean deleteFile(@NonNull File file) {
        // A plain file returns the delete result. For a directory, only its contents are removed
        // recursively, the directory itself stays, and true is returned whatever the child results
        // were. A missing path gives false.
        if (file.exists()) {
            if (file.isFile()) {
                return file.delete();
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null) {
                    for (File cacheFile : files) {
                        deleteFile(cacheFile);
                    }
                }
            }
            return true;
        }
        return false;
    }

    public static FileLocale of(@NonNull Context context) {
        // The first caller's context fixes the file, and later contexts are ignored.
        if (INSTANCE == null) {
            INSTANCE = new FileLocale(context);
        }
        return INSTANCE;
    }

    @NonNull
    private String readCache(@NonNull File file) {
        return readStringCache(file, ENCODE_TYPE_UTF8);
    }

    @NonNull
    private static String readStringCache(@NonNull File file, @NonNull String encode) {
        // A missing file reads as an empty string, which readCache treats as "no data".
        if (!file.exists()) return "";
        try(InputStream in = new FileInputStream(file)) {
            // The available() count is taken as the file size, and the file is read in a single
            // read call.
            int length = in.available();
            if (length > 0) {
                byte[] buffer = new byte[length];
                int len = in.read(buffer);
                // An empty encoding name falls back to UTF-8.
                if (TextUtils.isEmpty(encode)) {
                    encode = ENCODE_TYPE_UTF8;
                }
                if (len >= 0) return new String(buffer, 0, len, encode);
            }
        } catch (IOException e) {
            Log.e(TAG, "readStringCache: ", e.getCause());
        }
        return "";
    }

    public static boolean writeStringCache(@NonNull File file, @NonNull String cache, boolean append) {
        // Creates the "permission" subdirectory first, so the file can be created and written.
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        createFile(file);
        // With append false, the writer truncates, so the file ends up holding exactly cache.
        try(BufferedWriter writer = new BufferedWriter(new FileWriter(file, append))) {
            writer.write(cache);
            writer.flush();
            return true;
        } catch (IOException e) {
            Log.e(TAG, "writeStringCache: ", e.getCause());
        }
        return false;
    }

    public boolean addData(Permission data) {
        // Works on the cached list itself, so the in-memory copy gains the item even if saving
        // fails. Duplicates are detected through Permission.equals.
        List<Permission> originData = readCache();
        if (!originData.contains(data)) {
            originData.add(data);
        }
        return saveData(originData);
    }

    public boolean clearCache() {
        // Dropping the cache makes the next readCache go back to disk, which yields an empty list
        // once the file is gone.
        this.cacheData = null;
        return deleteFile(this.cacheFile);
    }

    public boolean saveData(List<Permission> data) {
        // The cache is updated before the write, so later reads see data even when writing fails.
        this.cacheData = data;
        if (data == null) {
            return deleteFile(this.cacheFile);
        } else {
            String json = data2String(data);
            return writeCache(this.cacheFile, json);
        }
    }

    @NonNull
    public List<Permission> readCache() {
        // The file is parsed only while no cache exists. After that, changes made to the file
        // outside this instance are not seen.
        if (this.cacheData == null) {
            String json = readCache(this.cacheFile);
            if (!TextUtils.isEmpty(json)) {
                // Malformed JSON comes back as an empty list, because GsonUtil logs and swallows
                // parse errors.
                this.cacheData = parseCache(json);
            } else {
                this.cacheData = new ArrayList<>();
            }
        }
        return this.cacheData;
    }

    private boolean writeCache(@NonNull File file, @NonNull String cache) {
        return writeStringCache(file, cache, false);
    }

    @NonNull
    public String data2String(List<Permission> data) {
        return GsonUtil.toJson(data);
    }

    @NonNull
    public List<Permission> parseCache(String json) {
        return GsonUtil.fromJsonToList(json, Permission.class);
    }
}
