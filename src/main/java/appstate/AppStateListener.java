package appstate;

/**
 * Tells whether the app is in front (the "IActivityService" the router registers).
 */
public interface AppStateListener {
    boolean isAppFront();
}
