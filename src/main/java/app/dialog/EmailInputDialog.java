/*
 * Bottom-anchored dialog for entering a notice email. It prefills the given address with the
 * cursor at its end and enables submit only while the text is non-empty. It focuses the field and
 * opens the soft keyboard on show and again 200 ms after onCreate. Submit sends the trimmed
 * address to AssistantApi.saveNoticeEmail with an EmailSubmitCallback, which on success reports
 * the address to the listener and dismisses. The dialog stays open while the request is pending
 * and after it fails. The package-private fields are read by that callback.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.api2.AssistantApi;
import app.util.DelayedTask;

import com.zenvivo.tellus.R;

public class EmailInputDialog extends Dialog {
    /**
     * Must be an Activity, because the constructor casts the context to one.
     */
    private Activity activity;
    @Nullable
    private String email;

    /**
     * Optional; the success callback checks it for null before reporting the saved address.
     */
    @Nullable
    ContactListener listener;

    /**
     * Package-private so EmailSubmitCallback can read the submitted text after the request
     * returns.
     */
    EditText emailEdit;

    public EmailInputDialog(@NonNull Context context, int themeResId, String email, ContactListener listener) {
        super(context, themeResId);
        activity = (Activity) context;
        this.email = email;
        this.listener = listener;
    }


    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View content = inflater.inflate(R.layout.email_input_dialog, null, false);

        emailEdit = content.findViewById(R.id.email_input);
        final TextView submit = content.findViewById(R.id.email_submit);
        submit.setAlpha(0.25f);
        emailEdit.setOnFocusChangeListener((v, hasFocus) -> onEmailFocusChange(v, hasFocus));

        // setText with null shows an empty field. The selection then goes to the end, e.g. index 5
        // for a five-character address.
        emailEdit.setText(email);

        emailEdit.setSelection(emailEdit.length());
        // The initial state is set by hand because the watcher is attached after setText and never
        // sees the prefill.
        if (email == null || email.isEmpty()) {
            submit.setClickable(false);
            submit.setAlpha(0.25f);
        } else {
            submit.setClickable(true);
            submit.setAlpha(1f);
        }
        content.findViewById(R.id.email_close).setOnClickListener(this::onCloseClick);
        submit.setOnClickListener(this::onSubmitClick);
        setOnShowListener(this::onShowFocus);

        // Any non-empty text enables submit, even spaces alone. onSubmitClick then trims such text
        // to empty and returns without sending.
        emailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()) {
                    submit.setClickable(true);
                    submit.setAlpha(1f);
                } else {
                    submit.setClickable(false);
                    submit.setAlpha(0.25f);
                }
            }
        });

        setContentView(content);
        final Window window = getWindow();
        if (null != window) {
            window.setGravity(Gravity.BOTTOM);
            window.getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        // 200ms 后聚焦输入框并弹出键盘
        DelayedTask.postDelayed(this::focusInput, 200);
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    private void onSubmitClick(View v) {
        final String mail = emailEdit.getText().toString().trim();
        if (mail.isEmpty()) {
            return;
        }

        // No dismiss here: the dialog closes only when the save succeeds, through the callback.
        AssistantApi.INSTANCE.saveNoticeEmail(mail, new EmailSubmitCallback( this));

    }

    private void onEmailFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(emailEdit.getWindowToken(), 0); //强制隐藏键盘
        }
    }

    /**
     * Same steps as focusInput. Together they request focus and the keyboard twice: once on show
     * and once 200 ms after onCreate.
     */
    private void onShowFocus(DialogInterface dialog) {
        emailEdit.setFocusable(true);
        emailEdit.setFocusableInTouchMode(true);
        emailEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(emailEdit, 0);
    }

    private void focusInput(){
        emailEdit.setFocusable(true);
        emailEdit.setFocusableInTouchMode(true);
        emailEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(emailEdit, 0);
    }

    @Override
    public void dismiss() {
        // Hides the keyboard before dismissing; the success callback also closes the dialog
        // through this method.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(emailEdit.getWindowToken(), 0); //强制隐藏键盘
        super.dismiss();
    }
}
