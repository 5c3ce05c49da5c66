/*
 * Detects the soft keyboard by watching global layout passes. On each pass it compares the
 * window's visible bottom with the root view height, then resizes the activity's first content
 * child and notifies a listener. The height from the first layout is kept as the full height and
 * restored when the keyboard hides.
 */
package app.util2;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class KeyboardVisibilityListener {

    private View contentView;
    /**
     * Last visible bottom that was handled. It starts at 0, so the first layout pass always runs
     * the adjustment.
     */
    private int visibleBottom;

    private boolean firstLayout = true;
    private int fullHeight;
    private KeyboardListener listener;
    private FrameLayout.LayoutParams contentLayoutParams;

    public KeyboardVisibilityListener(Activity activity) {
        FrameLayout contentRoot = activity.findViewById(android.R.id.content);
        contentView = contentRoot.getChildAt(0);
        // The anonymous listener holds this instance, so it stays alive for as long as the view
        // tree keeps the registration.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (firstLayout) {
                            // Taken before any resize, so later keyboard-hidden passes can restore
                            // this value.
                            fullHeight = contentView.getHeight();
                            firstLayout = false;
                        }

                        adjustContentHeight();
                    }
                });
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private int getVisibleBottom() {
        Rect windowVisibleDisplayFrame = new Rect();
        contentView.getWindowVisibleDisplayFrame(windowVisibleDisplayFrame);
        return windowVisibleDisplayFrame.bottom;
    }

    /**
     * 根据窗口可见区域的底部判断软键盘是否弹起（超过根视图高度的四分之一），并相应调整内容视图高度。
     */
    private void adjustContentHeight() {
        int bottom = getVisibleBottom();

        // Layout passes that leave the visible bottom unchanged are ignored, which stops the
        // requestLayout below from triggering the work again.
        if (bottom != visibleBottom) {
            int height = contentView.getRootView().getHeight();

            // Example: a 2000 px root with a visible bottom of 1200 gives 800 px. That exceeds
            // 2000/4 = 500, so the content height becomes 1200.
            int keybordHeight = height - bottom;

            if (keybordHeight > height / 4) {
                contentLayoutParams.height = height - keybordHeight;
                if (listener != null) {
                    listener.onKeyboardShown();
                }
            } else {
                contentLayoutParams.height = fullHeight;
                if (listener != null) {
                    listener.onKeyboardHidden();
                }
            }

            // The new height takes effect only once layout is requested again.
            contentView.requestLayout();
            visibleBottom = bottom;
        }
    }

    public static void observe(Activity activity) {
        // Nothing is returned, so no keyboard listener can be attached to this instance.
        new KeyboardVisibilityListener(activity);
    }

    public interface KeyboardListener {
        void onKeyboardShown();

        void onKeyboardHidden();
    }
}
