/*
 * Vertical text picker over items that draws the selected entry at the center and up to three
 * neighbours above and below, each smaller and fainter with distance. Dragging adds the finger's
 * movement to scrollOffset. While the center entry is drawn, an offset past half a row steps
 * currentIndex by one and resets the offset. At the first or last entry it instead clears
 * canScrollUp or canScrollDown, which blocks further dragging in that direction. Release animates
 * the offset back to 0, and touches are ignored until that settles.
 */
package com.zenvivo.fininfo.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * 滚轮view
 */
public class WheelPicker extends View {

    private int viewWidth;     //控件总宽度
    private int viewHeight;    //控件总高度
    private int centerY;       //中心线的Y坐标
    private int rowHeight;     //中部矩形的高（也是每行文字的高度）

    private int textSize;      //字体的尺寸
    private float scrollOffset = 0.0f; //文字滚动偏移量
    private float lastTouchY;          //上一次触摸点的y坐标

    private Paint textPaint;    //各行文字的画笔
    private Paint linePaint;

    private int currentIndex = 0;    //当前选中项
    private float curveRatio = 0.0f; //曲线起伏程度：取值在0-1之间

    private Context mContext;

    //是否闲暇:（是否停止时间选择）
    private boolean idle = true;

    private boolean canScrollUp = true;
    private boolean canScrollDown = true;

    private ArrayList<String> items = new ArrayList<>();

    public WheelPicker(Context context) {
        super(context);
        init(context);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;

        //字的画笔
        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(0xff1f1f1f);

        //线的画笔
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xff1f1f1f);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        centerY = viewHeight / 2;

        // Everything scales with height: at 400 px, centerY is 200, textSize 50 and rowHeight 100.
        textSize = viewHeight / 8;   //字体尺寸
        rowHeight = viewHeight / 4;  //矩形高度

        curveRatio = 0.7F; //曲线起伏程度：取值在0-1之间
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the settle animation runs, all events are dropped, yet true is still returned so
        // the gesture keeps arriving.
        if (idle) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    onTouchDown(event);
                    break;

                case MotionEvent.ACTION_UP:
                    onTouchUp(event);
                    break;

                case MotionEvent.ACTION_MOVE:
                    onTouchMove(event);
                    break;
            }
        }
        return true;
    }

    private void onTouchDown(MotionEvent event) {
        this.lastTouchY = event.getY();
    }

    private void onTouchMove(MotionEvent event) {
        float curTouchY = event.getY();
        // diffY is positive when the finger moves down. A cleared canScrollUp (hit at the first
        // entry by dragging down) lets only upward moves through, and a cleared canScrollDown (hit
        // at the last entry by dragging up) lets only downward moves through. The first move the
        // other way sets the flag again.
        float diffY = curTouchY - lastTouchY;//触点的偏移量

        if ((canScrollDown) && (canScrollUp)) { //正常滚动
            scrollOffset += diffY;
        } else if ((!canScrollDown) && (canScrollUp)) { //不能再往上滚动了
            if (diffY > 0) { //只允许往下滚动
                scrollOffset += diffY;
                canScrollDown = true;
            }
        } else if ((canScrollDown) && (!canScrollUp)) {//不能再往下滚动了
            if (diffY < 0) { //只允许往上滚动
                scrollOffset += diffY;
                canScrollUp = true;
            }
        }

        //重绘
        lastTouchY = curTouchY;
        invalidate();
    }

    private void onTouchUp(MotionEvent event) {
        animateScroll(scrollOffset, 0);
    }

    private void drawItem(Canvas canvas, int centerPos, int offset) {
        int itemPos = centerPos + offset; //绘制项的数组下标
        // Nothing is drawn when currentIndex is outside items, which also covers an empty list.
        if (items.size() > centerPos) {
            //每一项的Y坐标:
            float itemY = centerY + scrollOffset;
            if (offset == 0) { //正中间一项，希望实现透视效果
                // The center entry scales by its own offset: at offset 0 it is full size and
                // opaque.
                float temp = scaleAt((int) (scrollOffset));
                textPaint.setTextSize(textSize * temp);
                textPaint.setColor(alphaOf(temp));

                //字体上下居中
                Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
                // Subtracting the midpoint of the font's top and bottom shifts the baseline so the
                // glyphs are centred on itemY.
                int offY = (fontMetrics.top + fontMetrics.bottom) / 2;
                itemY -= offY;
                canvas.drawText(items.get(itemPos), viewWidth / 2, itemY, textPaint);//文字（居中）

                //滚动文字直至边界，如果滚到底了就不让它再滚了
                if ((scrollOffset) > (rowHeight / 2)) { //向上滚动一项
                    if (currentIndex > 0) {
                        currentIndex -= 1;
                    } else {
                        canScrollUp = false; //不允许再滚动了
                    }
                    scrollOffset = 0;
                } else if ((scrollOffset) < (-rowHeight / 2)) { //向下滚动一项
                    if (currentIndex < (items.size() - 1)) {
                        currentIndex += 1;
                    } else {
                        canScrollDown = false; //不允许再滚动了
                    }
                    scrollOffset = 0;
                }
            } else { //其它项，绘制半径逐渐递减的文字
                int pos = itemPos;
                if ((pos >= 0) && (pos < items.size())) {
                    // Neighbours are spaced 0.7 of a row apart. With centerY 200, rowHeight 100
                    // and no scroll, offset 1 sits at 270 with scale 1 - (70/200)^2 = 0.8775.
                    // Offset 3 sits 210 away, beyond centerY, so its scale clamps to 0 and it is
                    // invisible.
                    itemY = itemY + (rowHeight * curveRatio * offset); //使文字靠近中部矩形
                    float temp = scaleAt((int) itemY - centerY);
                    textPaint.setTextSize(textSize * temp);
                    textPaint.setColor(alphaOf(temp));
                    //字体上下居中
                    Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
                    int offY = (fontMetrics.top + fontMetrics.bottom) / 2;
                    itemY -= offY;
                    //文字
                    canvas.drawText(items.get(pos), viewWidth / 2, itemY, textPaint);
                }
            }
        }
    }

    /**
     * 绘制各项文字和中部边界线
     *
     * @param canvas 画布
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (int i = -3; i <= 3; i++) { //i为偏移项
            drawItem(canvas, currentIndex, i);
        }

        //绘制中部矩形
        canvas.drawLine(0, centerY - (rowHeight / 2), viewWidth, centerY - (rowHeight / 2), linePaint);//线
        canvas.drawLine(0, centerY + (rowHeight / 2), viewWidth, centerY + (rowHeight / 2), linePaint);//线
    }

    /**
     * 根据距离从中部矩形项目的偏移比例
     *
     * @param distence 距离
     * @return 偏移比例，取值在0-1之间
     */
    private float scaleAt(int distence) {
        // Parabolic falloff, clamped at 0 once the distance exceeds centerY.
        float temp = (float) (1.0 - Math.pow(distence / (float) (centerY), 2));
        if (temp < 0) {
            temp = 0;
        }
        return temp;
    }

    private void animateScroll(float start, float end) {
        //设置忙碌标志
        idle = false;
        ValueAnimator scroller = ValueAnimator.ofFloat(start, end);
        scroller.setDuration(100);
        scroller.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame replaces scrollOffset. Once it is within 3 px, it snaps to 0 and
                // touch is re-enabled. The animator's last value is 0, so idle is restored by the
                // end at the latest.
                scrollOffset = (float) animation.getAnimatedValue();//偏移趋于0
                if (Math.abs(scrollOffset) <= 3.0f) {  //偏移足够小时归零并恢复触摸
                    scrollOffset = 0;
                    idle = true;
                }

                //强制重绘
                invalidate();
            }
        });
        scroller.start();
    }

    private int alphaOf(float offset) {
        // Returns a colour whose alpha comes from the scale and whose RGB is 0, so the text is
        // black. A scale of 0.8775 gives (int)223.76 = 223 in the top byte.
        int distanceAlpha = (int) (offset * 255.0f) << 24; //0-255
        return distanceAlpha;
    }

    public String getTimeData() {
        // Throws IndexOutOfBoundsException when items is empty.
        return items.get(currentIndex);
    }
}
