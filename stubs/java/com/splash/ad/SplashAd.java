// Stand-in for the splash-ad SDK's com.splash.ad.SplashAd (not served here): it shows no ad and reports none to the
// listener it keeps.
package com.splash.ad;

import android.app.Application;

import com.splash.ad.core.callback.AdCallbacks;

public final class SplashAd {
    private static Application application;
    private static AdCallbacks.Listener listener;
    private static boolean hidden;

    private SplashAd() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static void hide() {
        hidden = true;
    }

    public static void setListener(AdCallbacks.Listener adListener) {
        listener = adListener;
    }
}
