/*
 * Runnable that collects numbered crash record files from one folder, parses each JSON file into a
 * SecurityExceptionInfo, wraps them in a SecurityBean with the level and fix flag, and posts the
 * result as a form-style string. Files that were included are deleted only after a successful
 * post, and only when isDeleteFile is set.
 */
package com.evtanix.performancemonitor.securitymode;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.evtanix.performancemonitor.CommonInfo;
import com.evtanix.performancemonitor.PMLog;
import com.evtanix.performancemonitor.utils.HttpUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SecuritySender implements Runnable {

    private File dirFile;
    private String level;
    private boolean isFix;
    private boolean isDeleteFile;
    /**
     * Holds every record file that was attempted, including ones that failed to parse, so a
     * successful post deletes those too.
     */
    private final List<File> sentFiles = new ArrayList<>();

    public SecuritySender(File dirFile, String level, boolean isFix, boolean isDeleteFile) {
        this.dirFile = dirFile;
        this.level = level;
        this.isFix = isFix;
        this.isDeleteFile = isDeleteFile;
    }

    /**
     * 发送请求
     *
     * @param info 请求内容
     */
    private void uploadInfo(String info) {
        if (HttpUtil.postInfo(info, "https://qa.monitor.example/interface/MonitorInfoReceive.php")) {
            PMLog.i("HX_CRASH_NETWORK", "Monitor Info Send Successful");
            if (isDeleteFile) {
                for (File file : sentFiles) {
                    file.delete();
                }
            }
        } else {
            // On failure the files stay in place and can be sent again on a later launch.
            PMLog.e("HX_CRASH_NETWORK", "Monitor Info Send Failed");
        }
    }

    public String flushString() {
        StringBuilder sb = new StringBuilder();
        // Turns the common info lines into &-separated fields, then appends monitorType=6 (the
        // same type SecurityExceptionInfo reports) and leaves monitorInfo= open for the JSON.
        sb.append(CommonInfo.getInfoString().replace("\r\n", "&"));
        sb.append("monitorType=");
        sb.append(6);
        sb.append("&");
        sb.append("monitorInfo=");
        return sb.toString();
    }

    @Override
    public void run() {
        File[] files = dirFile.listFiles();
        int len = files.length;
        int[] intFileList = new int[len];
        for (int i = 0; i < intFileList.length; i++) {
            String fileName = files[i].getName();
            if (!TextUtils.isEmpty(fileName)) {
                // The whole numeric prefix is parsed; names that do not match give -1 and are
                // skipped.
                intFileList[i] = parseFileIndex(fileName);
            }
        }
        // Example: files 2_security.log, 1_security.log and notes.txt give [2, 1, -1], which sorts
        // to [-1, 1, 2]; without the fix flag, 2 is dropped and only 1 is read.
        Arrays.sort(intFileList);
        if (!isFix) {
            // For the non-fix upload the highest index is skipped, taken as the record of the
            // current launch.
            intFileList = Arrays.copyOf(intFileList, intFileList.length - 1);
        }


        SecurityBean securityUploadBean = new SecurityBean();
        List<SecurityExceptionInfo> securityExceptionInfoList = new ArrayList<>();
        Gson gson = new Gson();
        for (int fileIndex : intFileList) {
            if (fileIndex < 0) {
                continue;
            }
            String filename = String.valueOf(fileIndex) + SecurityExceptionInfo.FILE_NAME;
            sentFiles.add(new File(SecurityMode.SECURITY_FILE_DIR_PATH + File.separator + filename));

            String json = SecurityUtil.readFile(SecurityMode.SECURITY_FILE_DIR_PATH + File.separator + filename);
            // Missing or empty files, and JSON that Gson rejects, are left out of the list but
            // still remain in sentFiles.
            if (!TextUtils.isEmpty(json)) {
                try {
                    SecurityExceptionInfo info = gson.fromJson(json, SecurityExceptionInfo.class);
                    securityExceptionInfoList.add(info);
                } catch (JsonSyntaxException e) {
                    PMLog.i("SECURITY_MONITOR", "json exception " + e.getMessage());
                } catch (JsonIOException e) {
                    PMLog.i("SECURITY_MONITOR", "json exception " + e.getMessage());
                }
            }
        }

        securityUploadBean.setSecurityExceptionInfoList(securityExceptionInfoList);
        securityUploadBean.setFix(isFix);
        securityUploadBean.setLevel(level);

        String securityJson = "";
        // If serialisation fails, the post still goes out with an empty monitorInfo value.
        try {
            securityJson = gson.toJson(securityUploadBean);
        } catch (JsonIOException | JsonSyntaxException e) {
            PMLog.i("SECURITY_MONITOR", "Gson to json failed " + e);
        }

        String finalInfo = flushString() + securityJson;

        uploadInfo(finalInfo);
    }

    private int parseFileIndex(String fileName) {
        String suffix = SecurityExceptionInfo.FILE_NAME;
        if (!fileName.endsWith(suffix)) {
            return -1;
        }
        try {
            // Example: 12_security.log gives 12, while _security.log and x_security.log fail to
            // parse and give -1.
            return Integer.parseInt(fileName.substring(0, fileName.length() - suffix.length()));
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
