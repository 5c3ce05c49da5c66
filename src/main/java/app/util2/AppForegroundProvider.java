/*
 * Reports whether the app is in the foreground by delegating to ActivityHelper.isStarted(),
 * exposed as a router service.
 */
package app.util2;

import com.sankuai.waimai.router.annotation.RouterService;

import appstate.AppStateListener;

@RouterService
public final class AppForegroundProvider implements AppStateListener {
    @Override
    public boolean isAppFront() {
        return ActivityHelper.isStarted();
    }
}
