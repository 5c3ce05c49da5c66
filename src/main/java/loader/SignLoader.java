package loader;

import android.content.Context;

/**
 * Loads the signing library that the native ANR and crash hooks (com.evtanix.plat.thsNative) live
 * in. Throws UnsatisfiedLinkError when the app ships no such library.
 */
public class SignLoader {

    /**
     * libraryName is the bare name: "foo" loads libfoo.so from the app's native libraries.
     */
    public static void init(Context context, String libraryName) {
        System.loadLibrary(libraryName);
    }
}
