/*
 * Reads and writes whole text files for caching. Reads pull the file's bytes in one pass and
 * decode them, defaulting to UTF-8. Writes create missing folders and the file, then overwrite or
 * append. Failures surface as null or false rather than exceptions.
 */
package com.global.oem.biz_advertisement_poplayer.util;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;

public class FileUtil {

    //默认的编码格式
    public static final String ENCODE_TYPE_UTF8 = "UTF-8";

    @Nullable
    public static String readStringCache(File file) {
        return readStringCache(file, ENCODE_TYPE_UTF8);
    }


    public static boolean writeStringCache(File file, String content) {
        return writeStringCache(file, content, false);
    }



    public static String readStringCache(File file, String charsetName) {
        if (file == null || !file.exists()) {
            return null;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            // available() sizes the buffer, so an empty file returns null; decoding uses readSize,
            // the count actually read, which may be less than size.
            int size = fis.available();
            if (size > 0) {
                byte[] buffer = new byte[size];
                int readSize = fis.read(buffer);
                // A null or empty charset falls back to UTF-8.
                if (TextUtils.isEmpty(charsetName)) {
                    charsetName = ENCODE_TYPE_UTF8;
                }
                return readSize < 0 ? null : new String(buffer, 0, readSize, charsetName);
            } else {
                return null;
            }
        } catch (IOException e) {

        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }
        // Reached after an IOException, which is swallowed.
        return null;
    }

    /**
     * 字符串写入缓存
     *
     * @param file    文件
     * @param content 内容
     * @param append  是否进行追加
     * @return 是否写入成功
     */
    public static boolean writeStringCache(File file, String content, boolean append) {
        if (file == null || content == null) {
            return false;
        }
        BufferedWriter bw = null;
        boolean success = false;
        try {
            // The results of mkdirs and createNewFile are not checked; if the file cannot be
            // opened, FileWriter throws an IOException and the method returns false.
            if (file.getParentFile() != null && !file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            // FileWriter encodes with the platform default charset; append false truncates the
            // file first.
            bw = new BufferedWriter(new FileWriter(file, append));
            bw.write(content);
            bw.flush();
            // Set only after write and flush succeed; a failing close afterwards does not change
            // the result.
            success = true;
        } catch (IOException e) {

        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                }
            }
        }
        return success;
    }

}
