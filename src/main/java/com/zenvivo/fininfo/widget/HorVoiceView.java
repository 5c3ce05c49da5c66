/*
 * Draws a small voice-level meter. Five bar heights are held as fractions of maxBarHeight, and
 * each is drawn as a pair of filled rectangles mirrored to the left and right of the view's
 * center. pushVolume adds a new level at the front of the list, drops the oldest and requests a
 * redraw from whichever thread called it, so levels travel outward from the center. Both methods
 * lock on the view, so a draw never sees the list in the middle of an update.
 */
package com.zenvivo.fininfo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zenvivo.fininfo.R;

import java.util.LinkedList;

public class HorVoiceView extends View {

    private int color;
    private float maxBarHeight;
    private float barWidth;

    private Paint paint;
    private RectF leftBar = new RectF();
    private RectF rightBar = new RectF();
    /**
     * Always holds exactly five entries, because pushVolume removes one for each one it adds and
     * onDraw reads indices 0 to 4.
     */
    LinkedList<Float> heights = new LinkedList<>();


    public HorVoiceView(Context context) {
        this(context, null);
    }

    public HorVoiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorVoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //默认显示5个bar
        for (int i = 0; i < 5; i++) {
            heights.add(0.08f);  //默认五个小竖块的高度
        }


        // Color and sizes are read by index from the view's styleable array, falling back to
        // black, 2 and 8 when the attribute is unset.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HorVoiceView);
        color = ta.getColor(0, Color.BLACK);
        barWidth = ta.getDimension(3, 2f);
        maxBarHeight = ta.getDimension(1, 8f);
        ta.recycle();

        paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(barWidth);
        paint.setAntiAlias(true);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int centerX = getWidth() / 2;     //中心x坐标
        int centerY = getHeight() / 2;    //中心y坐标

        // Bar i is barWidth wide and begins barWidth plus i*3*barWidth from the center. With
        // barWidth 2 and i=1, the right bar spans centerX+8 to centerX+10 and the left bar spans
        // centerX-10 to centerX-8. A height of 0.5 with maxBarHeight 8 gives a 4 px bar centered
        // on centerY.
        for (int i = 0; i < 5; i++) {
            //右边bar
            rightBar.set(centerX + barWidth + (i * 3 * barWidth),
                    centerY - heights.get(i) * maxBarHeight / 2,
                    centerX + (i * 3 * barWidth) + barWidth * 2,
                    centerY + heights.get(i) * maxBarHeight / 2);
            //左边bar
            leftBar.set(centerX - ((i * 3 * barWidth) + ((barWidth * 2))),
                    centerY - heights.get(i) * maxBarHeight / 2,
                    centerX - ((i * 3 * barWidth) + barWidth),
                    centerY + heights.get(i) * maxBarHeight / 2);

            canvas.drawRect(rightBar, paint);
            canvas.drawRect(leftBar, paint);
        }
    }

    public synchronized void pushVolume(float volume) {
        // Keeps every bar at least 0.08 of maxBarHeight tall, so silence still shows stubs. No
        // upper bound is applied.
        if (volume < 0.08f) {
            volume = 0.08f;
        }
        heights.removeLast();
        heights.addFirst(volume);

        postInvalidate();
    }

}
