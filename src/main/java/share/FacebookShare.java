package share;

import android.content.Context;

import app.share.SystemShareBuilder;
import app.share.SystemShareLauncher;

/**
 * Shares through Facebook (com.facebook.katana) with the system share intent; see SystemShareLauncher.
 */
public class FacebookShare extends SystemShareLauncher {
    public FacebookShare(Context context, SystemShareBuilder builder) {
        // com.facebook.katana is the main Facebook app, not Messenger or Lite.
        super(context, builder, "com.facebook.katana");
    }
}
