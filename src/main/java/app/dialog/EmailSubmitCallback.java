/*
 * Result handler for the notice-email save. On success it passes the trimmed text from the
 * dialog's field to the optional listener and dismisses the dialog. On error code 100200005 it
 * also shows the email format error toast after the base handling.
 */
package app.dialog;

import app.api2.JsonCallback;
import app.util.ToastUtils;

import com.zenvivo.tellus.R;

import org.json.JSONObject;

class EmailSubmitCallback extends JsonCallback<String>  {
    final EmailInputDialog dialog;

    @Override
    public void onError(int code, String msg) {
        super.onError(code, msg);
        if (100200005 == code) {
            ToastUtils.show(R.string.email_format_error);
        }
    }

    @Override
    protected void onSuccess(JSONObject response, String data) {
        if (null != dialog.listener) {
            dialog.listener.onNameConfirmed(dialog.emailEdit.getText().toString().trim());
        }
        dialog.dismiss();
    }

    EmailSubmitCallback(EmailInputDialog dialog) {
        super();
        this.dialog = dialog;
    }
}
