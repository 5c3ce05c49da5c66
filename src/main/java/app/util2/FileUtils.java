/*
 * File and text helpers. They resolve app storage directories, read an asset into a string, and
 * pull one parameter out of a URL query string. Failures are printed and turned into fallback
 * values rather than thrown.
 */
package app.util2;

import android.content.Context;

import com.zenvivo.tellus.HCApplication;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {
    /**
     * The type is passed straight to getExternalFilesDir. The directory is created if missing, and
     * the result of mkdirs is not checked.
     */
    public static String getExternalFilesPath(String type) {
        Context context = HCApplication.getAppInstance();
        File dir = context.getExternalFilesDir(type);
        if (dir == null) {
            // 外部存储不可用时使用缓存目录
            dir = context.getCacheDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 获取文件目录下的文件
     */
    public static File getFileInDir(Context context, String savePath) {
        // With no context the path is used as given, so it resolves against the process working
        // directory instead of the app files directory.
        if (context == null) {
            return new File(savePath);
        }
        return new File(context.getFilesDir(), savePath);
    }

    /**
     * 读assets下文件
     */
    public static String readAssetText(Context context, String fileName) {
        // Stays empty when the open or the read fails, so callers cannot tell a missing asset from
        // an empty one.
        String result = "";
        InputStream input = null;
        try {
            input = context.getAssets().open(fileName);
            byte[] buffer = new byte[input.available()];
            input.read(buffer);
            // Bytes are decoded with the platform default charset.
            result = new String(buffer);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }


    /**
     * Only text after the first '?' is parsed and nothing strips a '#' fragment. For
     * "p?x=1&y=&x=3#top" with tag "x", the first pair gives "1" and the last gives "3#top". A
     * later match overwrites an earlier one, so the result is "3#top". A pair like "y=" yields an
     * empty value.
     */
    public static String getUrlParam(String url, String tag) {
        String tagValue = "";
        if (url == null || url.length() <= 0) {
            return tagValue;
        }
        try {
            if (url.indexOf('?') != -1) {
                final String contents = url.substring(url.indexOf('?') + 1);
                String[] keyValues = contents.split("&");
                for (int i = 0; i < keyValues.length; i++) {
                    // A pair without "=" is skipped and parsing continues with the remaining
                    // pairs.
                    if (keyValues[i].indexOf("=") == -1) {
                        continue;
                    }
                    String key = keyValues[i].substring(0, keyValues[i].indexOf("="));
                    String value = keyValues[i].substring(keyValues[i].indexOf("=") + 1);
                    if (key.equals(tag) && (value != null || !"".equals(value.trim()))) {
                        tagValue = value;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return tagValue;
    }

}
