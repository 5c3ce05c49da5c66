package app.api2;

import org.json.JSONObject;

/**
 * Callback of one request to the app's server. The server answers with the envelope
 * {"code", "message", "data"} (see bean/BaseData); code 0 is success. The HTTP client calls these
 * members on the main thread.
 */
public interface ActionCallback {

    void onStart();

    /**
     * @param data the whole reply envelope
     */
    void onSuccess(String message, JSONObject data);

    default void onFailure(int code, String message) {
    }

    /**
     * A request that failed (no reply, HTTP error) or that the server refused (code other than 0).
     */
    default void onError(int code, String message) {
        // By default an error is handled as a failure; override onError to tell the two apart.
        onFailure(code, message);
    }

    default void onResponse(String respString, JSONObject respJson) {
        // A reply without a numeric code reads as -1 and goes to onError, never to onSuccess.
        int code = respJson.optInt("code", -1);
        String message = respJson.optString("message");
        if (code == 0) {
            onSuccess(message, respJson);
        } else {
            onError(code, message);
        }
    }
}
