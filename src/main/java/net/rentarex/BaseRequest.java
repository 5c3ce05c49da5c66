/*
 * Builds OkHttp requests for subclasses. The constructor stores the inputs and, when the URL is
 * set, puts URL, tag and headers on a shared Request.Builder. Subclasses supply the body and the
 * final method through createBody and buildRequest, and newCall wraps the request in a
 * RequestCall.
 */
package net.rentarex;

import android.text.TextUtils;
import android.util.Log;

import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;

public abstract class BaseRequest {
    protected String url;
    protected Object tag;
    protected Map<String, String> params;
    protected Map<String, String> headers;
    protected int mode;
    /**
     * The builder is filled during construction, before any subclass constructor code runs.
     */
    protected Request.Builder requestBuilder = new Request.Builder();

    protected BaseRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, int mode) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        this.mode = mode;

        // A null URL leaves the builder empty; an empty URL is logged and also leaves it empty.
        if (url == null) {
            return;
        }
        setupRequest();
    }

    private void setupRequest() {
        if (TextUtils.isEmpty(url)) {
            Log.e("okhttp", "url is empty,don't send request!");
            return;
        }
        requestBuilder.url(url).tag(tag);
        appendHeaders();
    }

    protected abstract RequestBody createBody();

    protected abstract Request buildRequest(RequestBody body);

    protected void appendHeaders() {
        Headers.Builder headerBuilder = new Headers.Builder();
        // With no headers the builder keeps whatever headers it had; otherwise the filtered set
        // replaces them all.
        if (headers == null || headers.isEmpty()) {
            return;
        }

        // Entries with an empty key or value are skipped and logged.
        for (String key : headers.keySet()) {
            String s = headers.get(key);
            if (TextUtils.isEmpty(s) || TextUtils.isEmpty(key)) {
                Log.i("okhttp", "appendHeader forbid empty value:" + "key= " + key + "," + "value=" + s);
                continue;
            }
            headerBuilder.add(key, s);
        }
        requestBuilder.headers(headerBuilder.build());
    }

    public Request createRequest() {
        // The body is created first and handed to buildRequest, so a subclass can ignore a null
        // body.
        return buildRequest(createBody());
    }

    public RequestCall newCall() {
        // Each call gets a new RequestCall around this same request object.
        return new RequestCall(this);
    }
}
