/*
 * Appends one monitor record to a file and, for most monitor types, queues that file for upload.
 * saveByResult turns the record into its flushString text followed by its Gson JSON. It appends
 * this to a file under CommonInfo.ROOT_PATH plus the record's own directory and then passes the
 * absolute file path to InfoSender. save reduces the result to a boolean, saveInfo runs save on a
 * new thread, and writeFileText overwrites the contents of a file that already exists.
 */
package com.evtanix.performancemonitor;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.evtanix.performancemonitor.anr.ResultBean;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 自动获取监控信息并保存到文件
 */

public class InfoWriter {
    /**
     * Monitor types 1, 2, 6 and 9 are still written to disk but are never passed to
     * InfoSender.addList; contains() boxes the int type, so matching uses Integer.equals.
     */
    private static List<Integer> NO_SEND_MONITOR_TYPES = new ArrayList<Integer>();
    static {
        NO_SEND_MONITOR_TYPES.add(1);
        NO_SEND_MONITOR_TYPES.add(2);
        NO_SEND_MONITOR_TYPES.add(6);
        NO_SEND_MONITOR_TYPES.add(9);
    }

    /**
     * 构建相应输出文件夹
     */
    public static File detectedBlockDirectory(String path) {
        File dir = new File(path);

        // The mkdirs result is ignored; if the directory cannot be created, the FileOutputStream
        // in saveByResult throws and the save reports false.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 保存监控信息
     */
    public static boolean save(MonitorInfo blockInfo) {
        ResultBean resultBean = saveByResult(blockInfo);
        boolean result = resultBean.isResult();
        return result;
    }

    /**
     * Example for a type-2 record: the text written is the separator line, CRLF, then
     * flushString() and the JSON on one line, then CRLF. The ResultBean carries the success flag
     * and the target path.
     */
    public static ResultBean saveByResult(MonitorInfo blockInfo) {
        BufferedWriter bw = null;
        StringBuilder sb = new StringBuilder();

        // 只有写文件失败才算保存失败，加入发送列表失败不影响结果
        boolean result = false;
        String dir = blockInfo.getFilepath();
        String filename = blockInfo.getFilename();

        Gson gson = new Gson();

        if (blockInfo.getMonitorType() == 2) {
            // 卡顿分隔符
            sb.append("----------");
            sb.append("\r\n");
        }

        sb.append(blockInfo.flushString()).append(gson.toJson(blockInfo)).append("\r\n");

        File inputDirectory = detectedBlockDirectory(CommonInfo.ROOT_PATH + dir);

        File outFile = null;
        try {
            outFile = new File(inputDirectory, filename);
            // The stream opens in append mode, so earlier records in the same file are kept and
            // each call adds one more.
            bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outFile, true), StandardCharsets.UTF_8));
            bw.write(sb.toString());
            bw.flush();
            bw.close();
            // This is reached only after write, flush and close all succeeded, so a file is queued
            // for sending only after a complete write.
            result = true;
            if (!NO_SEND_MONITOR_TYPES.contains(blockInfo.getMonitorType())) {
                // The queued path joins the absolute directory and the file name with "/".
                InfoSender.addList(inputDirectory.getAbsolutePath() + "/" + filename);
            }
        } catch (Throwable e) {
            // Catching Throwable means any error, including errors that are not IOExceptions, only
            // leaves result false.
            PMLog.e(PMLog.SAVE_fILE, "InfoWriter save file error", e);
        } finally {
            try {
                if (bw != null) {
                    bw.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The path is empty only if constructing the File itself failed; otherwise it is returned
        // even when writing failed.
        return new ResultBean(result, outFile == null ? "" : outFile.getPath());
    }

    /**
     * 默认在子线程运行
     */
    public static void saveInfo(final MonitorInfo blockInfo) {
        // Each call starts its own unpooled thread, and the boolean from save is discarded, so a
        // failure is visible only in the log.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                save(blockInfo);
            }
        });
        thread.start();
    }

    public static void writeFileText(String fileName, String text) {
        if (TextUtils.isEmpty(fileName)) {
            return;
        }

        // Only existing files are written; FileWriter without an append flag truncates them first.
        // A null or empty name, or a missing file, returns silently.
        File file = new File(fileName);
        if (!file.exists()) {
            return;
        }

        try (FileWriter fw = new FileWriter(file)) {
            fw.write(text);
            fw.flush();
        } catch (IOException e) {
            PMLog.e("ths_sign_info", "fileAddText:", e);
        }
    }

}
