/*
 * A FrameLayout for the overlay, holding a ListView of log lines fed by appendLog plus clear,
 * delete and scale controls. A single OnTouchListener serves the root and all three controls. A
 * drag that starts on the scale control resizes the window, any other drag moves it, and a short
 * tap on delete or clear dismisses the overlay or empties the list. Each gesture edits the
 * WindowManager.LayoutParams given through setWindowManagerParams and asks the listener to apply
 * them. Both setWindowManagerParams and setBuryPointListener must be called before any touch
 * arrives, because onTouch dereferences the params and the listener.
 */
package com.zenvivo.tellus.core.burywindow;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import res.ids.LayoutIds;
import app.ids.ViewIds;
import app.listview.TextListAdapter;
import app.util.DisplayUtils;

public class BuryPointWindow extends FrameLayout implements View.OnTouchListener {

    private ListView listView;
    private TextListAdapter adapter;
    private TextView clearButton;
    private ImageView scaleButton;
    private ImageView deleteButton;

    /**
     * The width a resize grows from. It is refreshed only when a drag ends.
     */
    private int initialWidth;
    private boolean resizing;
    private float touchDownX;
    private float touchDownY;
    /**
     * Window origin at the start of a drag. The move deltas are added to it.
     */
    private int startX = 0;
    private int startY = 0;
    private BuryPointListener listener;

    private WindowManager.LayoutParams layoutParams;
    /**
     * screenWidth is the shorter screen side and screenHeight the longer, whatever the current
     * orientation.
     */
    private int screenWidth;
    private int screenHeight;
    private int minWidth;

    public BuryPointWindow(@NonNull Context context) {
        this(context, null);
    }

    public void setBuryPointListener(BuryPointListener listener) {
        this.listener = listener;
    }

    public BuryPointWindow(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setWindowManagerParams(WindowManager.LayoutParams params) {
        this.layoutParams = params;
        savePosition(params.x, params.y);
    }

    public BuryPointWindow(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the layout into this view. initViews must run before initAdapter, which sets
        // the adapter on the ListView that initViews looks up.
        LayoutInflater.from(context).inflate(LayoutIds.zues_layout_bury_point_window, this);
        initViews();
        initAdapter();
    }

    private void initAdapter() {
        int[] screenSize = DisplayUtils.getScreenSize(getContext());
        screenWidth = Math.min(screenSize[0], screenSize[1]);
        screenHeight = Math.max(screenSize[0], screenSize[1]);
        // The smallest width a resize allows: half the shorter side, matching the initial width
        // the manager sets.
        minWidth = screenWidth / 2;

        adapter = new TextListAdapter(getContext());
        listView.setAdapter(adapter);
    }

    private void initViews() {
        setOnTouchListener(this);
        clearButton = findViewById(ViewIds.tv_clear);
        clearButton.setOnTouchListener(this);
        deleteButton = findViewById(ViewIds.iv_delete);
        deleteButton.setOnTouchListener(this);
        scaleButton = findViewById(ViewIds.iv_scale);
        scaleButton.setOnTouchListener(this);
        listView = findViewById(ViewIds.lv_content);
        listView.setDividerHeight(0);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because view-relative ones would shift as the
                // window moves under the finger.
                touchDownX = event.getRawX();
                touchDownY = event.getRawY();

                resizing = false;

                if (v.getId() == ViewIds.iv_scale) {
                    resizing = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Deltas are measured from the down point, not the last move, and added to the
                // saved start, so repeated moves never pile up rounding drift.
                int deltaX = (int) (event.getRawX() - touchDownX);
                int deltaY = (int) (event.getRawY() - touchDownY);

                if (resizing) {
                    resizeWindow(deltaX, deltaY);
                } else {
                    moveWindow(deltaX, deltaY);
                }
                break;
            case MotionEvent.ACTION_UP:
                resizing = false;

                // A release within 10 px of the down point on both axes counts as a tap. For
                // example, up 4 px right and 3 px down is a tap, and only delete and clear react
                // to it.
                if (Math.abs(event.getRawX() - touchDownX) < 10 &&
                        Math.abs(event.getRawY() - touchDownY) < 10) {
                    if (v.getId() == ViewIds.iv_delete) {
                        listener.dismiss();
                    } else if (v.getId() == ViewIds.tv_clear) {
                        clearLog();
                        listener.onClear();
                    }
                } else {
                    // After a real drag, the new position and width become the base for the next
                    // gesture.
                    savePosition(layoutParams.x, layoutParams.y);
                    initialWidth = layoutParams.width;
                }
                break;
        }

        // Every event is consumed, which keeps the move and up events coming after a down. The
        // button actions are handled here rather than by click listeners.
        return true;
    }

    /**
     * Clamps the window inside the screen. With screenWidth 1080, width 540 and startX 400, a
     * deltaX of 300 gives 700, which is clamped to 540.
     */
    private void moveWindow(int deltaX, int deltaY) {
        layoutParams.x = startX + deltaX;
        if (layoutParams.x < 0) {
            layoutParams.x = 0;
        } else if (layoutParams.x > screenWidth - layoutParams.width) {
            layoutParams.x = screenWidth - layoutParams.width;
        }

        layoutParams.y = startY + deltaY;
        if (layoutParams.y < 0) {
            layoutParams.y = 0;
        } else if (layoutParams.y > screenHeight - layoutParams.height) {
            layoutParams.y = screenHeight - layoutParams.height;
        }

        listener.updateLayout(layoutParams);
    }

    private void resizeWindow(int deltaX, int deltaY) {
        // The larger delta drives the size, so dragging right or down grows the window. Width
        // stays within [minWidth, screenWidth]. For example, initialWidth 540 with deltas (60,
        // 120) gives width 660 and height 462.
        int delta = Math.max(deltaX, deltaY);
        layoutParams.width = initialWidth + delta;
        if (layoutParams.width < minWidth) {
            layoutParams.width = minWidth;
        } else if (layoutParams.width > screenWidth) {
            layoutParams.width = screenWidth;
        }
        // 调整高度
        layoutParams.height = (int) (layoutParams.width * 0.7f);

        listener.updateLayout(layoutParams);
    }

    private void clearLog() {
        if (adapter == null) return;
        adapter.clearItems();
    }

    private void savePosition(int x, int y) {
        startX = x;
        startY = y;
    }

    public void appendLog(SpannableString text) {
        // Null or empty text is dropped before reaching the adapter.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        adapter.addText(text);
        listView.setSelection(listView.getBottom());
    }

    /**
     * Implemented by the manager, which applies layout changes and detaches the window. onClear is
     * called after the list has already been emptied here.
     */
    public interface BuryPointListener {
        void updateLayout(WindowManager.LayoutParams layoutParams);

        void dismiss();

        /**
         * 清除了列表数据
         */
        void onClear();
    }
}
