package http;

import java.util.LinkedHashMap;
import java.util.Map;

import net.rentarex.GetRequest;
import net.rentarex.RequestCall;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * The app's shared OkHttp client (its connection pool and dispatcher serve every request), the
 * copy with other timeouts that RequestCall keeps, and a builder for plain GET requests.
 */
public final class HttpManager {

    private static final HttpManager INSTANCE = new HttpManager();

    /**
     * One client for the whole app, so every request shares its connection pool and dispatcher.
     */
    private final OkHttpClient defaultClient = new OkHttpClient();

    private OkHttpClient timeoutClient;

    private HttpManager() {
    }

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    public static GetBuilder get() {
        return INSTANCE.newRequest(null);
    }

    public GetBuilder newRequest(Object tag) {
        return new GetBuilder(tag);
    }

    public OkHttpClient getDefaultClient() {
        return defaultClient;
    }

    /**
     * Null until setTimeoutClient is called. Both accessors are synchronized so a client set on
     * one thread is seen on others.
     */
    public synchronized OkHttpClient getTimeoutClient() {
        return timeoutClient;
    }

    public synchronized void setTimeoutClient(OkHttpClient client) {
        timeoutClient = client;
    }

    public int getPoolSize() {
        // Counts every connection in the pool, idle or in use.
        return defaultClient.connectionPool().connectionCount();
    }

    /**
     * A GET request: the params go into the URL's query string, the headers as they are.
     */
    public static final class GetBuilder {
        private final Object tag;
        private String url;
        /**
         * Insertion order is kept, so query parameters appear in the order added. A repeated key
         * keeps its first position and takes the last value.
         */
        private final Map<String, String> params = new LinkedHashMap<>();
        private Map<String, String> headers;

        GetBuilder(Object tag) {
            this.tag = tag;
        }

        public GetBuilder url(String url) {
            this.url = url;
            return this;
        }

        public GetBuilder addParam(String key, String value) {
            params.put(key, value);
            return this;
        }

        public GetBuilder setHeaders(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public RequestCall build() {
            String fullUrl = url;
            // A null or unparsable URL is passed on as it is, without the query parameters.
            HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
            if (httpUrl != null) {
                HttpUrl.Builder builder = httpUrl.newBuilder();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    builder.addQueryParameter(entry.getKey(), entry.getValue());
                }
                fullUrl = builder.build().toString();
            }
            return new GetRequest(fullUrl, tag, params, headers, 0).newCall();
        }
    }
}
