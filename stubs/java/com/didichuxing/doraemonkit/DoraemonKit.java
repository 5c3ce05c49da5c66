// Stand-in for DoKit's com.didichuxing.doraemonkit.DoraemonKit (the in-app developer tool panel; not served here):
// there is no tool panel, so show and hide only keep whether it was asked to be shown.
package com.didichuxing.doraemonkit;

public final class DoraemonKit {
    private static boolean shown;

    private DoraemonKit() {
    }

    public static void show() {
        shown = true;
    }

    public static void hide() {
        shown = false;
    }
}
