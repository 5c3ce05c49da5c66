/*
 * Draws a centered icon and, while running, rings that spread out from it and fade, redrawing
 * every 50 ms. onMeasure sizes the view from rippleCount, rippleSpacing and the icon width, then
 * derives maxRadius and restarts the ring offsets. onDraw paints the icon and each visible ring,
 * whose offset serves as both its thickness and its growth, then advances every offset by 4,
 * wrapping to 0 past maxRadius.
 */
package com.zenvivo.fininfo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.zenvivo.fininfo.R;

/**
 * 水波纹扩散效果,圆形,中间绘制图标;
 *
 * offsets数组表示是不同水波纹的半径，数组长度表示水波纹的数量。mPaint.setStrokeWidth(offset)表示水波纹的宽度，
 * mPaint.setAlpha()表示透明度。canvas.drawCircle()中的mBitmap.getWidth() / 2对应中间图标的半径
 */
public class WaterRippleView extends View {

    private int mWidth;
    private int mHeight;

    //个数
    private int rippleCount;
    //从0到maxRadius（内半径）的一个数字数组，该数组的大小定义多少条环形波。
    private int[] offsets;
    //水波纹间距
    private int rippleSpacing;

    private int maxRadius;
    private Paint mPaint;

    //中间图标
    private Bitmap mBitmap;
    private boolean mRunning = false;


    public WaterRippleView(Context context) {
        this(context, null);
    }

    public WaterRippleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaterRippleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.WaterRippleView);
        int color = arr.getColor(4, ContextCompat.getColor(context, R.color.colorPrimary));
        // The drawable is cast to BitmapDrawable, so the icon attribute must be set to a bitmap
        // drawable or construction throws.
        Drawable drawable = arr.getDrawable(1);
        rippleCount = arr.getInt(2, 2);
        rippleSpacing = arr.getDimensionPixelSize(3, 16);
        mRunning = arr.getBoolean(0, false);
        arr.recycle();

        //中间图标
        mBitmap = ((BitmapDrawable) drawable).getBitmap();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(color);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // For example, with spacing 16, count 2 and an icon 40 wide, (32 + 20) * 2 = 104 px. Under
        // wrap_content with enough room, both sides become 104 and maxRadius is (104 - 40) / 2 =
        // 32.
        int diameter = (rippleSpacing * rippleCount + mBitmap.getWidth() / 2) * 2;
        mWidth = resolveSize(diameter, widthMeasureSpec); //wrap_content
        mHeight = resolveSize(diameter, heightMeasureSpec);

        setMeasuredDimension(mWidth, mHeight);

        maxRadius = (mWidth - mBitmap.getWidth()) / 2;
        resetOffsets();
    }

    private void resetOffsets() {
        offsets = new int[rippleCount];
        for (int i = 0; i < offsets.length; i++) {
            // Staggers the rings. With maxRadius 32 and two rings, the offsets start at 0 and -16.
            // A negative ring stays hidden until it grows to 0, so the rings follow one another at
            // even intervals.
            offsets[i] = -maxRadius / rippleCount * i;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawCenterBitmap(canvas);
        // Redraws are scheduled only while mRunning is true. When it is false, only the icon is
        // drawn, on ordinary invalidations.
        if (mRunning) {
            drawRipples(canvas);
            postInvalidateDelayed(50);
        }
    }

    /**
     * 在中心位置绘制图标
     */
    private void drawCenterBitmap(Canvas canvas) {
        int left = (mWidth - mBitmap.getWidth()) / 2;
        int top = (mHeight - mBitmap.getHeight()) / 2;
        canvas.drawBitmap(mBitmap, left, top, null);
    }

    private void drawRipples(Canvas canvas) {
        for (int offset : offsets) {
            //绘制水波的圆半径是逐渐变大的,透明度是逐渐变淡的,只绘制offset不小于0的水波
            if (offset < 0) {
                continue;
            }
            // Stroke width equals offset and the radius is offset/2 plus half the icon width, so
            // each ring's inner edge touches the icon. Alpha falls linearly: an offset of 16 out
            // of 32 gives 255 - 127 = 128.
            mPaint.setStrokeWidth(offset);  //水波纹宽度
            mPaint.setAlpha(255 - offset * 255 / maxRadius); //逐渐变淡（由不透明到透明，255为不透明）
            //中间图标半径
            canvas.drawCircle(mWidth / 2, mHeight / 2, offset / 2 + mBitmap.getWidth() / 2, mPaint);
        }
        //更新每一个水波纹的偏移位置,逐渐变大
        for (int i = 0; i < offsets.length; i++) {
            offsets[i] = offsets[i] + 4;  //每次+4
            if (offsets[i] > maxRadius) {
                offsets[i] = 0;  //重新赋值,会出现下一个水纹效果
            }
        }

    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        super.setOnTouchListener(l);
    }
}
