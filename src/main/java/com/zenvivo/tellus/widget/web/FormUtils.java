/*
 * Singleton whose URL check returns true for any argument, null included.
 */
package com.zenvivo.tellus.widget.web;

public final class FormUtils {
    public static final FormUtils INSTANCE = new FormUtils();

    private FormUtils() {}

    public final boolean isHXUrl(String url) {
        return true;
    }

}
