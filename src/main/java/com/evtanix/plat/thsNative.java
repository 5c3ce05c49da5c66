/*
 * Declares two native methods, each taking a path, version and key and returning int.
 */
package com.evtanix.plat;

public class thsNative {

    public static native int initAnr(String sdkpath, int sdkversion, String publickey);

    public static native int initJNICrash(String sdkpath, int sdkversion, String publickey);

}
