/*
 * Builds SpannableStrings that colour every literal occurrence of one or several substrings of a
 * text with a colour resource. The search strings are quoted, so characters such as "." or "*"
 * match only themselves.
 */
package app.util2;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.ColorRes;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpanUtils {

    public static SpannableString highlight(@ColorRes int color , String content, String fullText) {
        // Null or empty text gives null. A null, empty or "null" search string gives the text with
        // no colouring.
        if (TextUtils.isEmpty(fullText)) { return null; }
        SpannableString spannableString = new SpannableString(fullText);
        if (AppHelper.isNullOrEmpty(content)) { return spannableString; }
        try {
            Pattern pattern = Pattern.compile(Pattern.quote("" + content));
            Matcher matcher = pattern.matcher(spannableString);
            // Matches don't overlap: searching "aa" in "aaa" colours only positions 0 to 1.
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                spannableString.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(color)),
                        start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return spannableString;
    }

    public static SpannableString highlightAll(@ColorRes int color, List<String> contents, String fullText) {
        SpannableString spannableString = new SpannableString(fullText);
        if (AppHelper.isEmptyCollection(contents)) { return spannableString; }
        try {
            for (int i = 0; i < contents.size(); i++) {
                // Each entry is searched on its own, so a range matched by two entries gets two
                // spans. A null entry becomes the pattern "null" through string concatenation.
                Pattern pattern = Pattern.compile(Pattern.quote("" + contents.get(i)));
                Matcher matcher = pattern.matcher(spannableString);
                while (matcher.find()) {
                    int start = matcher.start();
                    int end = matcher.end();
                    spannableString.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(color)),
                            start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return spannableString;
    }
}
