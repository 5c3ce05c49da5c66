/*
 * Binds two native methods, loading the NativeNoiseSup library when the class first initialises.
 */
package com.zenvivo.recognize.library.jni;

public class NativeNoiseSup {
    static {
        System.loadLibrary("NativeNoiseSup");
    }

    public native int init();

    public native int getNoiseLen(short[] input, int length);

}
