/*
 * Bottom-anchored dialog for naming a contact. It prefills name, nickname and relationship from an
 * optional DialogueRecordItemModel and shows that record's phone read-only. It then focuses the
 * first empty field and opens the soft keyboard. Submit is enabled only while the name text is
 * non-empty, and a TextWatcher keeps it in step. On submit, the trimmed fields go to the
 * ContactListener (name alone, then all three) and to ContactReader with the record's phone, and
 * the dialog dismisses. The focus routine runs from the show listener and again 200 ms after
 * onCreate, and every dismiss hides the keyboard first.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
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

import app.util.DelayedTask;
import app.util2.ContactReader;

import com.zenvivo.tellus.R;
import com.zenvivo.tellus.bean.dialogue.DialogueRecordItemModel;
import com.zenvivo.tellus.widget.HCTextView;

public class AddContactDialog extends Dialog {
    /**
     * Cast from the constructor's context, so the dialog must be built with an Activity or the
     * constructor throws ClassCastException; it is used to look up the InputMethodManager.
     */
    private Activity activity;
    /**
     * Record being edited; null means a blank form with no phone, where focus goes to the name
     * field and ContactReader receives a null phone.
     */
    @Nullable
    private DialogueRecordItemModel contact;

    /**
     * Receives the trimmed values before the ContactReader insert runs.
     */
    private ContactListener listener;

    private EditText nameEdit, titleEdit, relationEdit;
    /**
     * Display only: it shows the record's phone and is never read back, because submit takes the
     * phone from the record itself.
     */
    private HCTextView numberText;

    public AddContactDialog(@NonNull Context context, int themeResId, DialogueRecordItemModel contact, ContactListener listener) {
        super(context, themeResId);
        activity = (Activity) context;
        this.contact = contact;
        this.listener = listener;
    }

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without a parent because setContentView later attaches it to the dialog window,
        // hence the InflateParams suppression.
        View content = inflater.inflate(R.layout.add_contact_dialog, null, false);

        nameEdit = content.findViewById(R.id.name_edit);
        titleEdit = content.findViewById(R.id.title_edit);
        relationEdit = content.findViewById(R.id.relation_edit);
        numberText = content.findViewById(R.id.number_text);
        final TextView submit = content.findViewById(R.id.contact_submit);


        // Submit starts dimmed. Its clickable state follows the name text once the click listener
        // is set, and then the name watcher updates it as the name text changes.
        submit.setAlpha(0.25f);

        // Prefill from the record. A non-empty parsed name lights submit here because the name
        // watcher is attached later, so these setText calls never reach it.
        if (contact != null) {
            numberText.setText(contact.getPhone());
            titleEdit.setText(contact.getParseContactNickname());
            nameEdit.setText(contact.getParseContactName());
            relationEdit.setText(contact.getParseContactRelationship());
            if (!TextUtils.isEmpty(contact.getParseContactName())) {
                submit.setAlpha(1f);
            }
        }
        nameEdit.setOnFocusChangeListener((v, hasFocus) -> onNameFocusChange(v, hasFocus));
        relationEdit.setOnFocusChangeListener(this::onRelationFocusChange);
        titleEdit.setOnFocusChangeListener(this::onTitleFocusChange);
        content.findViewById(R.id.contact_close).setOnClickListener(this::onCloseClick);
        submit.setOnClickListener(this::onSubmitClick);
        submit.setClickable(!nameEdit.getText().toString().isEmpty());
        setOnShowListener(this::onShowFocus);

        // From here on, every edit of the name, including clearing it, switches submit between
        // clickable at full alpha and unclickable at 0.25. Title and relationship never affect it.
        nameEdit.addTextChangedListener(new TextWatcher() {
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
            // Width is changed on the window's attributes object in place after setContentView, so
            // the sheet spans the screen at the bottom.
            window.getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        // 200ms 后聚焦首个空输入框并弹出键盘
        DelayedTask.postDelayed(this::focusDelayed, 200);
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    /**
     * With no contact there is no number, and ContactReader inserts nothing. The listener must be
     * non-null.
     */
    private void onSubmitClick(View v) {
        // Each value is trimmed separately, so " Ann " reaches both listener calls and the insert
        // as "Ann". The order is name callback, full contact callback, insert, dismiss.
        listener.onNameConfirmed(nameEdit.getText().toString().trim());
        listener.onContactConfirmed(nameEdit.getText().toString().trim(),titleEdit.getText().toString().trim(),relationEdit.getText().toString().trim());
        // The phone comes from the record, not from numberText; with no record a null phone is
        // passed.
        ContactReader.INSTANCE.insertContact(getContext(),nameEdit.getText().toString().trim(),titleEdit.getText().toString().trim(),contact != null ? contact.getPhone() : null);
        dismiss();
    }

    private void onNameFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0); //强制隐藏键盘
        }
    }

    /**
     * All three fields share the dialog window, so the name field's token hides the keyboard no
     * matter which field lost focus.
     */
    private void onRelationFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0); //强制隐藏键盘
        }
    }

    private void onTitleFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0); //强制隐藏键盘
        }
    }

    private void onShowFocus(DialogInterface dialog) {
        fillFirstEmptyField();
    }

    private void focusDelayed() {
        fillFirstEmptyField();
    }

    /**
     * Chooses the field from the record, not from the current text, in a fixed order: empty name,
     * then empty nickname, then empty relationship. If all three are filled it focuses the name
     * with the cursor at its end. Example: name "Ann" with an empty nickname gives the title field
     * the focus and the keyboard.
     */
    private void fillFirstEmptyField() {
        if (contact != null) {
            if (TextUtils.isEmpty(contact.getParseContactName())) {
                // The focusable flags are set before requestFocus, since a view that is not
                // focusable refuses the request.
                nameEdit.setFocusable(true);
                nameEdit.setFocusableInTouchMode(true);
                nameEdit.requestFocus();
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(nameEdit, 0);
            } else if (TextUtils.isEmpty(contact.getParseContactNickname())) {
                titleEdit.setFocusable(true);
                titleEdit.setFocusableInTouchMode(true);
                titleEdit.requestFocus();
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(titleEdit, 0);
            } else if (TextUtils.isEmpty(contact.getParseContactRelationship())) {
                relationEdit.setFocusable(true);
                relationEdit.setFocusableInTouchMode(true);
                relationEdit.requestFocus();
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(relationEdit, 0);
            } else {
                nameEdit.setFocusable(true);
                nameEdit.setFocusableInTouchMode(true);
                nameEdit.requestFocus();
                // Moves the cursor to the end of the prefilled name, e.g. to index 3 for "Ann".
                nameEdit.setSelection(nameEdit.getText().length());
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(nameEdit, 0);
            }
        } else {
            nameEdit.setFocusable(true);
            nameEdit.setFocusableInTouchMode(true);
            nameEdit.requestFocus();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(nameEdit, 0);
        }
    }

    @Override
    public void dismiss() {
        // Hides the keyboard while nameEdit still has a window token; close, submit and any other
        // dismiss call all pass through here.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0); //强制隐藏键盘
        super.dismiss();
    }
}
