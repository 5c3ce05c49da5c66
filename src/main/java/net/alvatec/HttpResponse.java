/*
 * Wraps an OkHttp Response together with a caller-given index. The status and declared body length
 * are captured at construction, and the body text is read lazily on first request.
 */
package net.alvatec;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpResponse {

    private Response response;
    private int index;
    private int statusCode;
    private String bodyString = null;
    private int contentLength;

    HttpResponse(Response response, int index) {
        this.response = response;
        this.index = index;
        statusCode = this.response.code();
        ResponseBody body = this.response.body();
        if(body != null){
            // OkHttp reports -1 when the body length is unknown, so this field can hold -1. The
            // int cast also narrows lengths above the int range.
            contentLength = (int)body.contentLength();
        } else {
            contentLength = 0;
        }
    }

    public String readBody() throws IOException {
        // The text is cached because an OkHttp body can be consumed only once, so later calls
        // return the stored string; a missing body becomes an empty string.
        if(bodyString == null) {
            ResponseBody body = response.body();
            if (body != null) {
                bodyString = body.string();
            }
            if(bodyString == null){
                bodyString = "";
            }
        }

        return bodyString;
    }
    public int getContentLength(){
        return contentLength;
    }

    public int getIndex() {
        return index;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
