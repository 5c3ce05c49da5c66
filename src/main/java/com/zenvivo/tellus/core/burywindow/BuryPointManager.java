/*
 * Keeps one process-wide floating overlay that shows colour-coded log lines, and acts as the
 * listener for that overlay's window. show creates the WindowManager, the BuryPointWindow and its
 * layout params on first use, then attaches the window. addLog formats a message and appends it,
 * and dismiss detaches the window. The int state controls each step: updateLayout, addLog and
 * dismiss return early unless it is show, and show returns early if it already is. The window
 * moves and resizes itself by editing the shared layout params and calling updateLayout back here.
 */
package com.zenvivo.tellus.core.burywindow;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.WindowManager;

import app.util.DisplayUtils;

import java.util.LinkedList;

public final class BuryPointManager implements BuryPointWindow.BuryPointListener {
    /**
     * volatile, so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed instance.
     */
    private static volatile BuryPointManager INSTANCE = null;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private BuryPointWindow window;

    private int state = State.hide;

    private BuryPointManager() { }

    /**
     * Double-checked locking: the lock is taken only while INSTANCE is still null, and the second
     * check stops two racing threads from each creating an instance.
     */
    public static BuryPointManager getInstance() {
        if (INSTANCE == null) {
            synchronized (BuryPointManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BuryPointManager();
                }
            }
        }
        return INSTANCE;
    }

    private void initLayoutParams(Context context) {
        int[] screenSize = DisplayUtils.getScreenSize(context);
        // Width is half the shorter screen side and height is 0.7 of that, so a 1080x2340 screen
        // gives 540x378.
        int width = Math.min(screenSize[0], screenSize[1]) / 2;

        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        // TYPE_APPLICATION_OVERLAY is the overlay type required from API 26; older releases use
        // TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        // Not focusable, so key input stays with the app underneath. Not touch-modal, so touches
        // outside the overlay pass through to it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.alpha = 0.8f;


        layoutParams.width = width;
        layoutParams.height = (int) (layoutParams.width * 0.7f);
    }


    @Override
    public void updateLayout(WindowManager.LayoutParams layoutParams) {
        // The view is attached to the WindowManager only while shown, so calls made while hidden
        // are dropped.
        if (state != State.show) return;
        windowManager.updateViewLayout(window, layoutParams);
    }

    @Override
    public void dismiss() {
        // Without this guard a second dismiss would try to remove a view that is no longer
        // attached.
        if (state != State.show) return;
        state = State.hide;
        windowManager.removeView(window);
    }

    @Override
    public void onClear() {

    }

    /**
     * Holds at most the 20 most recent APP (source 0) messages. The 21st addLog call drops the
     * oldest one.
     */
    private LinkedList<String> messages = new LinkedList<>();

    // source: 0 = APP, 1 = H5, 2 = channel, 3 = data
    public void addLog(int source, String message) {
        if (state != State.show) return;
        if (source == 0) {
            messages.addLast(message);
            if (messages.size() > 20) {
                messages.removeFirst();
            }
        }

        // Any source outside 0..3 leaves log null, and appendLog drops it because
        // TextUtils.isEmpty treats null as empty.
        SpannableString log = null;

        // Each source gets its own prefix and a colour span over the whole line: APP green, H5
        // orange, sources 2 and 3 grey.
        switch (source) {
            case 0:
                log = new SpannableString("APP：" + message);
                log.setSpan(new ForegroundColorSpan(Color.parseColor("#008000")), 0, log.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                break;
            case 1:
                log = new SpannableString("H5：" + message);
                log.setSpan(new ForegroundColorSpan(Color.parseColor("#f9752b")), 0, log.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                break;
            case 2:
                log = new SpannableString("渠：" + message);
                log.setSpan(new ForegroundColorSpan(Color.parseColor("#d7d7d7")), 0, log.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                break;
            case 3:
                log = new SpannableString("数据：" + message);
                log.setSpan(new ForegroundColorSpan(Color.parseColor("#d7d7d7")), 0, log.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                break;
        }
        window.appendLog(log);
    }

    /**
     * State is set before the view is added. Later calls reuse the same window and params, and
     * because the window edits those params in place, the overlay reappears where it was last
     * dragged and at the size it was last given.
     */
    public void show(Context context) {
        if (state == State.show) return;
        state = State.show;
        if (windowManager == null) {
            // The application context is used so that the long-lived singleton does not hold on to
            // an Activity.
            context = context.getApplicationContext();
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            window = new BuryPointWindow(context);
            initLayoutParams(context);
        }
        windowManager.addView(window, layoutParams);
        // The window keeps this same params object and saves its x,y as the starting point for the
        // first drag.
        window.setWindowManagerParams(layoutParams);
        window.setBuryPointListener(this);
    }

    private static final class State {
        static final int hide = 0;
        static final int show = 1;
    }
}
