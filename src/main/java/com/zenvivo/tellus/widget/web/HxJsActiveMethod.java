/*
 * Singleton holding two JavaScript method names, getData and pressKey, as string constants.
 */
package com.zenvivo.tellus.widget.web;

public final class HxJsActiveMethod {
    private HxJsActiveMethod(){}

    public static final String getData = "getData";

    public static final String pressKey = "pressKey";

    public static final HxJsActiveMethod INSTANCE = new HxJsActiveMethod();
}
