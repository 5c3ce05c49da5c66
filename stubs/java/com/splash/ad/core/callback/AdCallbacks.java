// Stand-in for the splash-ad SDK's com.splash.ad.core.callback.AdCallbacks (not served here): the listener type the
// app hands to SplashAd; the stand-in has no ad events to report to it.
package com.splash.ad.core.callback;

public final class AdCallbacks {
    private AdCallbacks() {
    }

    public interface Listener {
    }
}
