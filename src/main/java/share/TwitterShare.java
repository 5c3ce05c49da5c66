package share;

import android.content.Context;

import app.share.SystemShareBuilder;
import app.share.SystemShareLauncher;

/**
 * Shares through Twitter (X) (com.twitter.android) with the system share intent; see SystemShareLauncher.
 */
public class TwitterShare extends SystemShareLauncher {
    public TwitterShare(Context context, SystemShareBuilder builder) {
        // The X app's Android package id is com.twitter.android.
        super(context, builder, "com.twitter.android");
    }
}
