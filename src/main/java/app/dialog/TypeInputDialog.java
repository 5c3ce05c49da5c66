/*
 * Bottom-anchored dialog with one text field whose trimmed text goes to a TypeInputListener. The
 * text can be confirmed by tapping the confirm view or by the keyboard's Done action. Both paths
 * ignore blank input, report the trimmed text, clear the field and dismiss. The confirm view is
 * enabled only while the trimmed text is non-empty. Focus and the soft keyboard are requested on
 * show and again 200 ms after onCreate, and every dismiss hides the keyboard first.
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.util.DelayedTask;

import com.zenvivo.tellus.R;
import com.zenvivo.tellus.widget.HCTextView;

public class TypeInputDialog extends Dialog {
    private Activity activity;
    /**
     * Called on confirm with no null check, so it must be non-null.
     */
    private TypeInputListener listener;
    private EditText inputEdit;
    private HCTextView confirmView;

    public TypeInputDialog(@NonNull Context context, int themeResId, TypeInputListener listener) {
        super(context, themeResId);
        activity = (Activity) context;
        this.listener = listener;
    }

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View content = inflater.inflate(R.layout.type_input_dialog, null, false);
        inputEdit = content.findViewById(R.id.type_input_edit);
        inputEdit.setOnFocusChangeListener((v, hasFocus) -> onInputFocusChange(v, hasFocus));
        confirmView = content.findViewById(R.id.tags_confirm);
        confirmView.setOnClickListener(this::onConfirmClick);
        // Starts disabled because the field starts empty; the watcher below enables it once text
        // is entered.
        confirmView.setClickable(false);
        confirmView.setAlpha(0.25f);
        // The Done action is routed through onEditorAction, giving a second way to confirm.
        inputEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        inputEdit.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
        inputEdit.callOnClick();

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed before the test, so spaces alone keep confirm disabled; e.g.
                // "  " stays at alpha 0.25.
                if (inputEdit.getText().toString().trim().isEmpty()) {
                    confirmView.setClickable(false);
                    confirmView.setAlpha(0.25f);
                } else {
                    confirmView.setClickable(true);
                    confirmView.setAlpha(1f);
                }
            }
        });

        setOnShowListener(this::onShowFocus);
        setContentView(content);
        final Window window = getWindow();
        if (null != window) {
            window.setGravity(Gravity.BOTTOM);
            window.getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        // 200ms 后聚焦输入框并弹出键盘
        DelayedTask.postDelayed(this::focusAndClick, 200);
    }

    private void onInputFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0); //强制隐藏键盘
        }
    }

    private void onConfirmClick(View v) {
        final String typeText = inputEdit.getText().toString().trim();
        if (typeText.isEmpty()) {
            return;
        }
        listener.onTextConfirmed(inputEdit.getText().toString().trim());
        // Cleared before dismiss. The watcher then sees empty text and disables confirm, so
        // showing this instance again starts blank and disabled.
        inputEdit.setText("");
        dismiss();
    }

    private void onShowFocus(DialogInterface dialog) {
        inputEdit.setFocusable(true);
        inputEdit.setFocusableInTouchMode(true);
        inputEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(inputEdit, 0);
    }

    /**
     * Requests focus and fires the field's click listener directly, without a touch event, then
     * runs the same steps as onShowFocus.
     */
    private void focusAndClick() {
        inputEdit.requestFocus();
        inputEdit.callOnClick();
        inputEdit.setFocusable(true);
        inputEdit.setFocusableInTouchMode(true);
        inputEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(inputEdit, 0);
    }

    /**
     * Returns true for Done in every case, so blank text neither confirms nor falls through to the
     * default Done handling. Other actions return false and reach the default handling.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handledEnter = false;

        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (inputEdit.getText().toString().trim().isEmpty()) {
                return true;
            }
            listener.onTextConfirmed(inputEdit.getText().toString().trim());
            inputEdit.setText("");
            dismiss();
            handledEnter = true;
        }

        return handledEnter;
    }

    @Override
    public void dismiss() {
        // Hides the keyboard with the field's window token before the window is torn down.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0); //强制隐藏键盘
        super.dismiss();
    }
}
