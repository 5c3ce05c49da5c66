/*
 * Wraps two overridable hooks around a flag: onDispatchStart sets isHasDispatchStart then calls
 * dispatchStart, and onDispatchEnd clears it then calls dispatchEnd.
 */
package com.evtanix.performancemonitor.message.listener;

public abstract class ThsLooperDispatchListener {
    public boolean isHasDispatchStart = false;

    public void onDispatchStart(String msg) {
        isHasDispatchStart = true;
        dispatchStart(msg);
    }

    public void onDispatchEnd(String msg) {
        isHasDispatchStart = false;
        dispatchEnd(msg);
    }

    public boolean isValid() {
        // Reports false unless a subclass overrides it.
        return false;
    }

    public void dispatchStart(String msg) {
    }

    public void dispatchEnd(String msg) {
    }
}
