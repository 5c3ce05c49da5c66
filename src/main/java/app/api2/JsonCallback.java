package app.api2;

import android.text.TextUtils;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import app.util.ToastUtils;

/**
 * An ActionCallback that reads the reply's "data" through Gson as T (the type argument the
 * subclass gives) and hands it to onSuccess(json, data). A failure is shown as a toast unless the
 * subclass overrides onFailure; onFinish follows success and failure alike.
 */
public abstract class JsonCallback<T> implements ActionCallback {

    private static final Gson GSON = new Gson();

    private final Type dataType;

    public JsonCallback() {
        // Only a direct subclass naming T, e.g. new JsonCallback<User>() {...}, yields T here;
        // otherwise data is parsed as Object.
        Type type = getClass().getGenericSuperclass();
        dataType = type instanceof ParameterizedType
                ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
    }

    protected abstract void onSuccess(JSONObject json, T data);

    @Override
    public void onStart() {
    }

    public void onFinish() {
    }

    @Override
    public void onFailure(int code, String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showToast(message);
        }
    }

    @Override
    public void onError(int code, String message) {
        onFailure(code, message);
        // onFinish follows onFailure on every error, including a data field that failed to parse.
        onFinish();
    }

    @Override
    public void onSuccess(String message, JSONObject json) {
        T data;
        try {
            data = parse(json.opt("data"));
        } catch (RuntimeException e) {
            // Data Gson cannot read as T is reported as error -1, and the typed onSuccess is not
            // called.
            onError(-1, e.toString());
            return;
        }
        onSuccess(json, data);
        onFinish();
    }

    @SuppressWarnings("unchecked")
    private T parse(Object data) {
        // Missing or JSON null data gives the typed onSuccess a null T.
        if (data == null || data == JSONObject.NULL) {
            return null;
        }
        // For String, objects and arrays arrive as their JSON text, not parsed.
        if (dataType == String.class) {
            return (T) data.toString();
        }
        // A bare string is requoted so Gson reads it as a JSON string value.
        String text = data instanceof String ? JSONObject.quote((String) data) : data.toString();
        return GSON.fromJson(text, dataType);
    }
}
