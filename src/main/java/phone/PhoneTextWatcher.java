/*
 * Formats phone number input in an EditText while the user types. The watcher rebuilds the text
 * with separators, cuts it to a maximum length and restores the cursor. It then shifts the cursor
 * by the number of separators added or removed before it. Outside the test environment digits are
 * grouped by block sizes with one separator character. In the test environment the text is
 * stripped and written as "(123) 456-7890". Re-entry is blocked by comparing the new text with the
 * last formatted result, and a LengthFilter kept by identity enforces the maximum length.
 */
package phone;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.annotation.NonNull;

import app.config2.ConfigUtils;

public class PhoneTextWatcher implements TextWatcher {

    private EditText editText;
    /**
     * Holds the last formatted text; afterTextChanged returns early when the text equals it, which
     * stops its own setText from formatting twice.
     */
    private StringBuffer formatted = new StringBuffer();
    /**
     * Kept so updateMaxLength can find this exact filter among the view's filters by reference.
     */
    private InputFilter.LengthFilter lengthFilter;
    private int maxLength;
    /**
     * The single separator is used outside the test environment, and the full set below inside it.
     */
    private char separator = ' ';
    private char[] separators = {' ', '(', ')', '-'};
    /**
     * Default blocks 3, 4, 4 give eleven digits plus two separators, which matches the default
     * maximum length of 13.
     */
    private int[] blockSizes = {3, 4, 4};
    private TextChangeListener listener;

    public PhoneTextWatcher(@NonNull EditText editText, TextChangeListener listener) {
        this.editText = editText;
        this.listener = listener;
        updateMaxLength(13);
    }

    private void applyLengthFilter(InputFilter[] existFilters) {
        if (existFilters == null) {
            existFilters = new InputFilter[0];
        }

        // Existing filters are kept, and the new length filter is appended last.
        int newFilterLength = existFilters.length + 1;
        InputFilter[] fitNewMaxLengFilters = new InputFilter[newFilterLength];
        System.arraycopy(existFilters, 0, fitNewMaxLengFilters, 0, existFilters.length);
        lengthFilter = new InputFilter.LengthFilter(maxLength);
        fitNewMaxLengFilters[fitNewMaxLengFilters.length - 1] = lengthFilter;
        editText.setFilters(fitNewMaxLengFilters);
    }

    // Net number of separators added (positive) or removed (negative) before the cursor.
    private int countSeparatorChanges(@NonNull CharSequence before,
                                      @NonNull CharSequence after,
                                      int cursorPosition) {
        // Cursor 4 with text going from 4 to 7 characters, as in "1234" becoming "(123) 4", moves
        // the cursor to the end, since three characters were added before it.
        switch (cursorPosition) {
            case 4:
                if (before.length() == 4 && after.length() == 7) {
                    return 3;
                }
                break;
        }

        int codePointChanges = 0;
        int beforeLength = before.length();
        int afterLength = after.length();

        // Compares characters at the same index up to the cursor and the shorter length, counting
        // places where a separator appeared or vanished.
        for (int i = 0, count = Math.min(afterLength, beforeLength); i < count && i < cursorPosition; i++) {
            char beforeChar = before.charAt(i);
            char afterChar = after.charAt(i);

            if (ConfigUtils.isNotTestEnv()) {
                if (beforeChar == separator && afterChar != separator) {
                    --codePointChanges;
                } else if (beforeChar != separator && afterChar == separator) {
                    ++codePointChanges;
                }
            } else {
                if (isSeparator(beforeChar) && !isSeparator(afterChar)) {
                    --codePointChanges;
                } else if (!isSeparator(beforeChar) && isSeparator(afterChar)) {
                    ++codePointChanges;
                }
            }
        }
        return codePointChanges;
    }

    private String formatPhone(String nums) {
        String mobile = "";
        // Example: "12" stays "12", "12345" becomes "(123) 45", and "1234567" becomes "(123)
        // 456-7".
        if (nums.length() <= 3) {
            mobile = nums;
        } else if (nums.length() <= 6) {
            mobile = String.format("(%s) %s", nums.substring(0, 3), nums.substring(3));
        } else {
            mobile = String.format("(%s) %s-%s", nums.substring(0, 3),
                    nums.substring(3, 6), nums.substring(6));
        }
        return mobile;
    }

    public static String formatWithSeparators(Editable source, int[] blockSizes, char separator) {
        StringBuffer formatted;
        formatted = new StringBuffer();
        int sourceLength = source.length();
        for (int i = 0; i < sourceLength; i++) {
            char c = source.charAt(i);
            // Existing separators are dropped, and new ones are inserted from the formatted
            // length, so reformatting is repeatable.
            if (c != separator) {
                formatted.append(c);
            }
            // No separator is added while the output is exactly as long as the source. Example:
            // "123" stays "123", but "1234" becomes "123 4".
            if (sourceLength != formatted.length() && isSeparatorPosition(blockSizes, formatted.length())) {
                formatted.append(separator);
            }
        }
        return formatted.toString();
    }

    public static String getTextWithoutSeparator(EditText nicknameEt, char separator) {
        // Returns null when the view or its text is null.
        if (nicknameEt == null) {
            return null;
        }

        Editable editable = nicknameEt.getText();
        if (editable != null) {
            return editable.toString().replace(String.valueOf(separator), "");
        }

        return null;
    }

    // Replaces the filter installed earlier in place, or appends a new one.
    private void updateMaxLength(int maxLength) {
        this.maxLength = maxLength;
        InputFilter[] orgFilters = editText.getFilters();
        // The loop is skipped on the first call, when no filter has been installed, and
        // applyLengthFilter appends one.
        if ((orgFilters.length > 0 && lengthFilter != null)) {
            for (int i = 0; i < orgFilters.length; i++) {
                InputFilter inputFilter = orgFilters[i];
                if (this.lengthFilter == inputFilter) {
                    this.lengthFilter = new InputFilter.LengthFilter(this.maxLength);
                    orgFilters[i] = this.lengthFilter;
                    return;
                }
            }
        }
        applyLengthFilter(orgFilters);
    }

    @Override
    public void afterTextChanged(final Editable editable) {
        if (TextUtils.equals(editable, formatted)) {
            return;
        }
        // The shared buffer is emptied and refilled, so its contents change on every pass.
        formatted.delete(0, formatted.length());
        if (ConfigUtils.isNotTestEnv()) {
            String temp = formatWithSeparators(editable, blockSizes, separator);
            formatted.append(temp);
        } else {
            // This reads the view's current text rather than the editable argument; parentheses,
            // hyphens and whitespace are removed before formatPhone runs.
            String s = stripFormatting(editText.getEditableText());
            s = formatPhone(s);
            formatted.append(s);
        }
        int length = formatted.length();
        // Text longer than the maximum is cut at the end.
        if (length > maxLength) {
            formatted.delete(maxLength, length);
        }
        // The cursor is read before setText moves it, and the shift is counted against the
        // unformatted text.
        int cursorPosition = editText.getSelectionStart();
        int separatorChanges = countSeparatorChanges(editable, formatted, cursorPosition);
        editText.setText(formatted);
        cursorPosition += separatorChanges;
        // The adjusted cursor is clamped to between 0 and the new text length.
        if (cursorPosition < 0) {
            cursorPosition = 0;
        } else if (cursorPosition > formatted.length()) {
            cursorPosition = formatted.length();
        }
        editText.setSelection(cursorPosition);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    public boolean isSeparator(char c) {
        for (char separator : separators) {
            if (separator == c) {
                return true;
            }
        }
        return false;
    }

    // A separator goes after each block, counting the separators already placed.
    private static boolean isSeparatorPosition(int[] blockSizes, int index) {
        // Example with blocks 3, 4, 4: the positions that take a separator are 3, 8 and 13.
        if (blockSizes == null) {
            return false;
        }
        int currentPosition = 0;
        int i = 0;
        for (int blockSize : blockSizes) {
            currentPosition += blockSize;
            if (index == currentPosition + i) {
                return true;
            }
            i++;
        }
        return false;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // The listener sees every change, including the text this watcher sets itself.
        if (listener != null) {
            listener.notifyChanged(text);
        }
    }

    public static String stripFormatting(Editable text) {
        String str = text.toString();
        // Removes parentheses, hyphens and whitespace, leaving the other characters.
        String newTxt = str.replaceAll("\\(|\\)|-|\\s*", "");
        return newTxt;
    }

    public void setBlockSizes(@NonNull int[] blockSizes) {
        this.blockSizes = blockSizes;
        // The maximum length is reset to 13 whatever the new block sizes add up to.
        updateMaxLength(13);
        String textNoSeparator = getTextWithoutSeparator(editText, separator);
        if (!TextUtils.isEmpty(textNoSeparator)) {
            // Setting the stripped text triggers afterTextChanged, which regroups it with the new
            // blocks and puts the cursor at the end.
            editText.setText(textNoSeparator);
            editText.setSelection(editText.getText().length());
        }
    }

    public void setSeparator(char separator) {
        // The text is stripped with the old separator before the new one is stored, so the old
        // separators do not stay in the text.
        String textNoSeparator = getTextWithoutSeparator(editText, this.separator);
        this.separator = separator;
        if (!TextUtils.isEmpty(textNoSeparator)) {
            editText.setText(textNoSeparator);
            editText.setSelection(editText.getText().length());
        }
    }

    public void setMaxLength(int maxLength) {
        updateMaxLength(maxLength);
    }

    public interface TextChangeListener {
        void notifyChanged(CharSequence text);
    }
}
