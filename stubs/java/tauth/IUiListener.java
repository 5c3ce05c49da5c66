// Stand-in for the QQ open SDK's IUiListener (the SDK is not served here; the project imports it as tauth.*): the
// result of a QQ share request.
package tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
