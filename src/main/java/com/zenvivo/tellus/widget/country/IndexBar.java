/*
 * Vertical A–Z plus '#' index strip drawn near the right edge and centered on the screen height.
 * Touches inside the strip are turned into a row index, and the letter is passed to every
 * registered listener; lifting the finger sends null. A listener that accepts the letter triggers
 * a redraw.
 */
package com.zenvivo.tellus.widget.country;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.zenvivo.tellus.R;

import java.util.ArrayList;

import app.tellus.display.ScreenMetrics;

public class IndexBar extends View {

    public interface OnLetterSelectListener {
        boolean onLetterSelected(String letter);
    }

    private String currentLetter;

    private Rect textBounds;
    private int textColor;
    private int textLeading;
    private int textPadding;
    private int textSize;
    private int startY;
    private Paint paint;

    private ArrayList<OnLetterSelectListener> listeners;

    public IndexBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        textSize = getResources().getDimensionPixelSize(R.dimen.dp_12);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        textPadding = getResources().getDimensionPixelSize(R.dimen.index_bar_padding);
        textLeading = getResources().getDimensionPixelSize(R.dimen.index_bar_text_leading);
        textColor = getContext().getResources().getColor(R.color.main_color_1876FF);
        paint.setColor(textColor);
        textBounds = new Rect();
        paint.getTextBounds("A", 0, 1, textBounds);
        paint.setTextAlign(Paint.Align.CENTER);
        listeners = new ArrayList<>();
        DisplayMetrics displayMetrics = ScreenMetrics.getDisplayMetrics(getContext());
        // Centers the 27 rows on the whole screen height: with a 2000 px screen and 50 px rows
        // (text height plus leading), startY = (2000 - 1350) / 2 = 325.
        startY = (displayMetrics.heightPixels - (textBounds.height() + textLeading) * 27) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setAntiAlias(true);
        for (int i = 0; i < 27; i++) {

            String text = i < 26 ? "" + (char) ('A' + i) : "#";

            // With centered alignment, each letter sits half a glyph width plus the padding in
            // from the right edge. Each baseline is its row top plus the height of 'A'.
            int positionBaseX = getWidth() - textBounds.width() / 2 - textPadding;
            int positionBaseY = startY + (textBounds.height() + textLeading) * i + textBounds.height();

            canvas.drawText(text,
                    positionBaseX,
                    positionBaseY,
                    paint);
        }
        paint.setAntiAlias(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_DOWN falls through into ACTION_MOVE once it passes the edge test, so the first
        // touch already selects a letter.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 让down的动作可以响应的更广
                if (event.getX() < ScreenMetrics.getDisplayMetrics(getContext()).widthPixels - textBounds.width() - textPadding * 2) {
                    return false;
                }
            case MotionEvent.ACTION_MOVE:
                // 是否在indexbar区域
                if (event.getY() >= startY
                        && event.getY() <= startY
                        + (textLeading + (textBounds.bottom - textBounds.top)) * 27) {
                    // Row index comes from the offset below startY: with startY 325 and 50 px
                    // rows, y = 400 gives floor(75 / 50) = 1, which is letter 'B'. Index 26
                    // becomes '#'.
                    double f = Math.floor((event.getY() - startY) / ((textBounds.bottom - textBounds.top) + textLeading));
                    // 被触摸的字母
                    String letter = "" + (char) ('A' + f);
                    if (f == 26) {
                        // #号
                        letter = "#";
                    }
                    if (listeners.size() > 0) {
                        for (OnLetterSelectListener l : listeners
                        ) {
                            currentLetter = letter;
                            if (l.onLetterSelected(letter)) {
                                invalidate();
                            }
                        }
                    }
                }
                break;
            // Unlike a move, the redraw here does not depend on the listener's result.
            case MotionEvent.ACTION_UP:
                if (listeners.size() > 0) {
                    for (OnLetterSelectListener l : listeners
                    ) {
                        currentLetter = null;
                        l.onLetterSelected(null);
                        invalidate();
                    }
                }
                break;
        }
        // Every event is consumed except a down that failed the edge test.
        return true;
    }

    public void addOnLetterSelectListener(OnLetterSelectListener listener) {
        listeners.add(listener);
    }

    public void removeOnLetterSelectListener(OnLetterSelectListener listener) {
        listeners.remove(listener);
    }
}
