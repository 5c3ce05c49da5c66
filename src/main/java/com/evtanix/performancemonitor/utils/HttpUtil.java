package com.evtanix.performancemonitor.utils;

import com.evtanix.performancemonitor.Configuration;
import com.evtanix.performancemonitor.PMLog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts the monitor records as a form body ("key=value&...").
 */
public class HttpUtil {

    /**
     * Allows 10 s each for connecting and reading; a timeout gives false.
     */
    private static final int CONNECT_TIMEOUT = 10000;
    private static final int READ_TIMEOUT = 10000;

    /**
     * True when the server answers HTTP 200; any other status or error gives false.
     */
    public static boolean postInfo(String param, String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(Configuration.POST_METHOD);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            connection.setRequestProperty(Configuration.CHARSET, Configuration.UTF_8);
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            // Closing the body before reading the status completes the request.
            try (OutputStream out = connection.getOutputStream()) {
                // The body is sent as given, so param must already be form-encoded (see
                // MonitorUtil.urlEncodingPlus).
                out.write(param.getBytes(Configuration.UTF_8));
                out.flush();
            }
            // Only 200 counts; other 2xx codes such as 204 give false.
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            PMLog.e(PMLog.NETWORK, "postInfo " + url, e);
            return false;
        } finally {
            if (connection != null) {
                // Runs on every path, including after an exception, so the connection is always
                // released.
                connection.disconnect();
            }
        }
    }
}
