/*
 * Sets the app-wide locale from a short language code through AppCompatDelegate, and reads the
 * active code back. Both directions share one fixed table of thirteen codes: setLanguage looks
 * codes up in it, and getLanguage3 only reports codes that are keys of that table.
 */
package app.locale;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;

import java.util.HashMap;
import java.util.Locale;

public class LanguageInfo {

    /**
     * Keys are the codes this class accepts and reports, and values are prebuilt locale lists.
     * Only zh differs from its tag: it maps to zh-CN, whose language part is still zh, so a round
     * trip returns zh.
     */
    private static final HashMap<String, LocaleListCompat> localeTags = new HashMap<String, LocaleListCompat>() {{
        put("en", LocaleListCompat.forLanguageTags("en"));
        put("es", LocaleListCompat.forLanguageTags("es"));
        put("fr", LocaleListCompat.forLanguageTags("fr"));
        put("ja", LocaleListCompat.forLanguageTags("ja"));
        put("ko", LocaleListCompat.forLanguageTags("ko"));
        put("pt", LocaleListCompat.forLanguageTags("pt"));
        put("tr", LocaleListCompat.forLanguageTags("tr"));
        put("de", LocaleListCompat.forLanguageTags("de"));
        put("hi", LocaleListCompat.forLanguageTags("hi"));
        put("ru", LocaleListCompat.forLanguageTags("ru"));
        put("it", LocaleListCompat.forLanguageTags("it"));
        put("cs", LocaleListCompat.forLanguageTags("cs"));
        put("zh", LocaleListCompat.forLanguageTags("zh-CN"));
    }};

    public static void setLanguage(String langCode) {
        // A code missing from the table yields null here and takes the else branch; a null
        // langCode does the same, since the map holds no null key.
        LocaleListCompat localeList = localeTags.get(langCode);

        if (localeList != null) {
            AppCompatDelegate.setApplicationLocales(localeList);
        } else {
            // pass empty list to revert to default system setting
            AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList());
        }
    }

    public static String getLanguage3() {
        String languageCode = "";
        // If reading the locales throws, the catch keeps whatever languageCode held at that
        // moment, which is the empty string if nothing was assigned yet.
        try {
            // Example: the app locale pt-BR gives language pt, a key, so pt is returned; sv gives
            // sv, not a key, so the result becomes en. A null first locale leaves the empty
            // string, which also falls back to en.
            if (AppCompatDelegate.getApplicationLocales().isEmpty()) {
                //Empty means we fall back to the device locale
                languageCode = Locale.getDefault().getLanguage();
            } else if (AppCompatDelegate.getApplicationLocales().get(0) != null) {
                //find the locale language (not region)
                languageCode = AppCompatDelegate.getApplicationLocales().get(0).getLanguage();
            }

            // Check if the language code is in the supported list
            if (localeTags.containsKey(languageCode)) {
                return languageCode;
            }

            // If no match is found, fall back to English
            languageCode = "en";
        } catch (Exception ignored) {

        }

        return languageCode;
    }
}
