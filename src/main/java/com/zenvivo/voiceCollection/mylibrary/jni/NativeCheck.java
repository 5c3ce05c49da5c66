/*
 * Loads the NativeCheck native library when the class loads and declares two native checks over
 * short arrays.
 */
package com.zenvivo.voiceCollection.mylibrary.jni;

public class NativeCheck {
    static {
        System.loadLibrary("NativeCheck");
    }

    public native int checkoutEnv(short[] shorts, int length);

    public native float checkoutAudio(short[] shorts, int length);

}
