/*
 * Circular skip button that draws a disc and ring in resource colours, a white progress arc
 * filling clockwise from the top, and the label 跳过 in the middle. start posts a message to
 * SkipHandler, which adds 20 to progress every 20 ms and redraws until progress reaches duration,
 * then calls the listener. A tap ends the countdown early: lifting the finger clears the pending
 * messages and calls the listener directly. All sizes come from the label's text width, worked out
 * once in init.
 */
package com.zenvivo.tellus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zenvivo.tellus.R;

import app.context.AppContext;

import java.lang.ref.WeakReference;

/**
 * 跳过按钮，外圈绘制进度
 */
public class SkipView extends View {


    /**
     * 进度
     */
    public int progress = 0;
    /**
     * 总时间
     */
    public int duration = 3000;
    public Paint circlePaint;
    public Paint progressPaint;
    public Paint ringPaint;
    public Paint textPaint;

    public OnSkipListener listener;

    public float radius;
    public float innerRadius;
    public RectF arcBounds;
    public RectF circleBounds;
    public final int messageWhat = 20190106;
    /**
     * Inset in pixels between the view edge and the arc; through it, radius works out to
     * innerRadius + 9.
     */
    public final int strokePadding = 6;
    public float textWidth;
    public Handler mHandler;


    public SkipView(Context context) {
        super(context);
        init();
    }

    public SkipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public final void init() {
        textPaint = new Paint();
        textPaint.setTextSize(36);
        textPaint.setColor(Color.WHITE);
        circlePaint = new Paint();
        circlePaint.setColor(ContextCompat.getColor(AppContext.getApplication(), R.color.black_skip));
        circlePaint.setAntiAlias(true);
        progressPaint = new Paint();
        progressPaint.setColor(Color.WHITE);
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(3);
        progressPaint.setStyle(Paint.Style.STROKE);
        ringPaint = new Paint();
        ringPaint.setColor(ContextCompat.getColor(AppContext.getApplication(), R.color.white_skip));
        ringPaint.setAntiAlias(true);
        ringPaint.setStrokeWidth(2);
        ringPaint.setStyle(Paint.Style.STROKE);
        textWidth = textPaint.measureText("跳过");
        // Example: a text width of 72 px gives innerRadius (72+20)/2 = 46 and radius (92+6+12)/2 =
        // 55, so the wrap-content size is 110 px.
        innerRadius = (textWidth + 20) / 2.0f;
        radius = (innerRadius * 2 + strokePadding + strokePadding * 2) / 2.0f;
        // arcBounds is anchored at the view's top-left corner, so the arc is centred on the
        // circles only when each side measures radius*2, as in AT_MOST measuring.
        arcBounds = new RectF(strokePadding, strokePadding, radius * 2 - strokePadding, radius * 2 - strokePadding);
        circleBounds = new RectF(strokePadding + 1, strokePadding + 1, radius * 2 - (strokePadding + 1), radius * 2 - (strokePadding + 1));

        // The handler binds to the looper of the thread running init and holds the view only
        // weakly.
        mHandler = new SkipHandler(this);
    }

    @Override
    public void onDetachedFromWindow() {
        // Dropping the pending ticks stops the countdown, so no onSkip fires after the view leaves
        // the window.
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, radius, circlePaint);
        canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, radius - 6, ringPaint);
        canvas.save();
        // The -90 turn starts the arc at twelve o'clock, and sweepAngle grows linearly: progress
        // 1500 of 3000 gives 180 degrees.
        canvas.rotate(-90, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
        float sweepAngle = progress * 1.0f / duration * 360;
        canvas.drawArc(arcBounds, 0, sweepAngle, false, progressPaint);
        canvas.restore();

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float top = fontMetrics.top;
        float bottom = fontMetrics.bottom;
        float ascent = fontMetrics.ascent;
        float descent = fontMetrics.descent;
        // Centres the text box vertically: with top -38 and bottom 10 on a 110 px height, baseline
        // = 55 - (-14) = 69.
        int baseline = (int) (getMeasuredHeight() / 2 - (top + bottom) / 2);

        canvas.drawText("跳过", getMeasuredWidth() / 2 - textWidth / 2, baseline, textPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthVal = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightVal = MeasureSpec.getSize(heightMeasureSpec);

        int widthSize;
        int heightSize;
        //宽度
        if (widthMode == MeasureSpec.AT_MOST) {
            widthSize = (int) (radius * 2);
        } else {
            widthSize = widthVal;
        }
        //高度
        if (heightMode == MeasureSpec.AT_MOST) {
            heightSize = (int) (radius * 2);
        } else {
            heightSize = heightVal;
        }

        setMeasuredDimension(widthSize, heightSize);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                setAlpha(0.5f);
                break;
            }
            case MotionEvent.ACTION_UP: {
                // Clearing the messages first keeps the timer from calling onSkip a second time
                // after the tap's call.
                mHandler.removeCallbacksAndMessages(null);
                setAlpha(1.0f);
                if (listener != null) {
                    listener.onSkip();
                }
                break;
            }
            default:
        }
        // Returning true for every event keeps ACTION_UP coming after ACTION_DOWN.
        return true;
    }

    public void setmOnSkipListener(OnSkipListener listener) {
        this.listener = listener;
    }

    /**
     * progress is never reset, so calling start again after a finished countdown reaches onSkip on
     * the first tick. Each call also starts its own message chain.
     */
    public void start() {
        mHandler.sendEmptyMessage(messageWhat);
    }

    private static class SkipHandler extends Handler {
        private WeakReference<SkipView> mReference;

        SkipHandler(SkipView mView) {
            mReference = new WeakReference<>(mView);
        }

        @Override
        public void handleMessage(Message msg) {
            SkipView mView = mReference.get();
            if (mView != null) {
                // With duration 3000 this takes 150 ticks of 20 ms. The tick after progress
                // reaches 3000 calls onSkip and sends no further message, which ends the chain.
                if (mView.progress < mView.duration) {
                    mView.progress += 20;
                    mView.invalidate();
                    this.sendEmptyMessageDelayed(mView.messageWhat, 20);
                } else {
                    if (mView.listener != null) {
                        mView.listener.onSkip();
                    }
                }
            }
        }
    }

    public interface OnSkipListener {
        void onSkip();
    }

}
