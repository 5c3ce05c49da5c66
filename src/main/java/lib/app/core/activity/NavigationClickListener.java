package lib.app.core.activity;

import android.app.Activity;
import android.view.View;

/**
 * The title bar's back key: closes the activity it was made for.
 */
public final class NavigationClickListener implements View.OnClickListener {
    private final Activity activity;

    public NavigationClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // finish skips onBackPressed, so fragment back stacks and back callbacks are not
        // consulted.
        activity.finish();
    }
}
