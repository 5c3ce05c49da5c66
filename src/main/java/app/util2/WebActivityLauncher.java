package app.util2;

import android.content.Context;

import com.zenvivo.tellus.view.activity.WebActivity;
import com.zenvivo.tellus.widget.web.HXJsBridgeWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens web pages through the app router and fans the page-loaded event out to a shared static
 * list of callbacks. It also tears down a bridge web view in a fixed order.
 */
public final class WebActivityLauncher {
    public static final WebActivityLauncher INSTANCE = new WebActivityLauncher();

    private WebActivityLauncher() {
    }

    /**
     * Static and shared by every page opened here. Callbacks added through getListeners stay
     * registered until they are removed from the list.
     */
    private static final List<WebActivity.LoadCallback> listeners = new ArrayList<>();

    public final List<WebActivity.LoadCallback> getListeners() {
        return listeners;
    }

    public static final void openWebPage(Context context, String url, Integer statusBarColor, String title) {
        // A null status bar color is passed as 0.
        AppRouter.INSTANCE.openWebPage(context, url, title, statusBarColor != null ? statusBarColor : 0, false, new WebActivity.LoadCallback() {
            @Override
            public void onWebViewLoaded(HXJsBridgeWebView webView) {
                try {
                    // Iterates the live list, so listeners added before the load fires are
                    // included. The first exception stops the remaining listeners and is printed.
                    for (WebActivity.LoadCallback listener : WebActivityLauncher.INSTANCE.getListeners()) {
                        listener.onWebViewLoaded(webView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public final void destroyWebView(HXJsBridgeWebView webView) {
        if (webView == null) {
            return;
        }
        // Loading is stopped and child views are removed before pause and destroy, which frees the
        // view last.
        webView.stopLoading();
        webView.removeAllViewsInLayout();
        webView.removeAllViews();
        webView.onPause();
        webView.destroy();
    }
}
