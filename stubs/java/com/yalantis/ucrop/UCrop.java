// Stand-in for uCrop's com.yalantis.ucrop.UCrop (not served here): the crop request code, the crop options bundle
// and reading the cropped image's Uri from the result that UCropActivity (the stand-in) hands back.
package com.yalantis.ucrop;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class UCrop {
    public static final int REQUEST_CROP = 69;

    static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    static final String EXTRA_ASPECT_RATIO_X = "com.yalantis.ucrop.AspectRatioX";
    static final String EXTRA_ASPECT_RATIO_Y = "com.yalantis.ucrop.AspectRatioY";

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    /**
     * The crop screen's options. The project calls four of its setters under shrunk names (b, c, d, e) whose use
     * does not tell which option each sets: each keeps its value in the bundle under its own name.
     */
    public static class Options {
        private final Bundle optionBundle = new Bundle();

        public Bundle getOptionBundle() {
            return optionBundle;
        }

        public void b(boolean value) {
            optionBundle.putBoolean("com.yalantis.ucrop.b", value);
        }

        public void c(boolean value) {
            optionBundle.putBoolean("com.yalantis.ucrop.c", value);
        }

        public void d(boolean value) {
            optionBundle.putBoolean("com.yalantis.ucrop.d", value);
        }

        public void e(int color) {
            optionBundle.putInt("com.yalantis.ucrop.e", color);
        }
    }
}
