/*
 * Runs one request built by a BaseRequest on an OkHttp client whose read, write and connect
 * timeouts match this call. Before a call it checks the default client, then a cached timeout
 * client, and builds a new client from the default only when neither matches. execute blocks and
 * returns null on an I/O failure, and executeAsString passes the result through a string parser.
 */
package net.rentarex;

import android.util.Log;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import http.HttpManager;
import net.sydalor.ResponseParser;
import net.sydalor.StringResponseParser;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;


public class RequestCall {
    private Call call;
    private BaseRequest owner;
    /**
     * Each timeout is in milliseconds and defaults to 6000; a value of zero or less is ignored
     * when matching clients.
     */
    private long readTimeout = 6 * 1000L;
    private long writeTimeout = 6 * 1000L;
    private long connectTimeout = 6 * 1000L;
    private Request request;

    RequestCall(BaseRequest owner) {
        this.owner = owner;
    }

    private Call createCall() {
        OkHttpClient client = HttpManager.getInstance().getDefaultClient();
        boolean timeoutClient = needsTimeoutClient(client);
        if (timeoutClient) {
            // Reuse the cached timeout client if it still matches, otherwise derive a new one.
            client = HttpManager.getInstance().getTimeoutClient();
            timeoutClient = needsTimeoutClient(client);
            if (timeoutClient) {
                // newBuilder keeps the default client's connection pool and dispatcher and changes
                // only the three timeouts.
                client = HttpManager.getInstance().getDefaultClient().newBuilder().readTimeout(readTimeout, TimeUnit.MILLISECONDS).writeTimeout(writeTimeout, TimeUnit.MILLISECONDS).connectTimeout(connectTimeout, TimeUnit.MILLISECONDS).build();
            }
            // Whichever client is picked, including the cached one, is stored as the timeout
            // client for the next call.
            HttpManager.getInstance().setTimeoutClient(client);
        }
        Log.i("okhttp", "buildCall: pool size = " + HttpManager.getInstance().getPoolSize());
        // The request is rebuilt from the owner on every call and kept in the field.
        request = buildRequest();
        return client.newCall(request);
    }

    // True when the client is missing or one of the positive timeouts differs from the client's.
    private boolean needsTimeoutClient(OkHttpClient client) {
        if (client == null) return true;
        // With all three timeouts at zero or below, any non-null client matches. Example: a client
        // with a 10000 ms read timeout against the default 6000 gives true.
        if (readTimeout <= 0 && writeTimeout <= 0 && connectTimeout <= 0) return false;
        boolean readChanged = false, writeChanged = false, connectChanged = false;
        if (readTimeout > 0 && readTimeout != client.readTimeoutMillis()) {
            readChanged = true;
        }
        if (writeTimeout > 0 && writeTimeout != client.writeTimeoutMillis()) {
            writeChanged = true;
        }
        if (connectTimeout > 0 && connectTimeout != client.connectTimeoutMillis()) {
            connectChanged = true;
        }
        if (readChanged || writeChanged || connectChanged) return true;
        return false;
    }

    /**
     * Blocks until the response arrives; the call is created fresh each time.
     */
    public Response execute() {
        call = createCall();
        try {
            Log.i("okhttp", "req()...");
            return call.execute();
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("okhttp", "req()...e=" + e);
        }
        // Null is returned only after an IOException was logged.
        return null;
    }

    public String executeAsString() {
        ResponseParser<String> responseParser = new StringResponseParser();
        try {
            // A response of null from execute is passed to the parser unchanged, and an
            // IOException during parsing gives null.
            return responseParser.parse(execute());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private Request buildRequest() {
        return owner.createRequest();
    }
}
