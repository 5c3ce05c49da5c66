/*
 * Makes an HTTP GET from the builder prepared by BaseRequest and never sends a body.
 */
package net.rentarex;

import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;

public class GetRequest extends BaseRequest {

    public GetRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, int mode) {
        super(url, tag, params, headers, mode);
    }

    @Override
    protected Request buildRequest(RequestBody body) {
        // get() sets the method to GET, and the body argument is ignored.
        return requestBuilder.get().build();
    }

    @Override
    protected RequestBody createBody() {
        // A GET carries no body, so null is returned.
        return null;
    }
}
