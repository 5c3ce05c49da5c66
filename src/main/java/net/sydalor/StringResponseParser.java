/*
 * Reads a successful OkHttp response body as a string, and logs a warning when the declared length
 * is 1 MB or more; an unknown length (-1) never warns. A null, failed or bodiless response gives
 * null, and a non-null response in that case is closed first.
 */
package net.sydalor;

import android.util.Log;

import java.io.IOException;

import okhttp3.Response;

/**
 * 字符串解析
 */
public class StringResponseParser implements ResponseParser<String> {

    @Override
    public String parse(final Response res) throws IOException {
        if(res == null) {
            Log.i("okhttp", "res is null");
        } else {
            if(res.isSuccessful() && res.body() != null) {
                //异常情况日志（超过1M报警）
                if(res.body().contentLength() >= 1 * 1024 * 1024) {
                    Log.w("okhttp", "translate: response body with text large than 1M!!!");
                }
                return res.body().string();
            }
            res.close();
            Log.i("okhttp", "empty body or not successful");
        }
        return null;
    }
}
