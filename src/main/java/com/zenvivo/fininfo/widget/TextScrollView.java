/*
 * Scroll view that shrinks to fit its content when it is given an exact height it does not need,
 * and that scrolls by following the finger itself. onMeasure checks whether the single child fits
 * in the exact height minus padding, and for apps targeting API 23 or later also minus the child's
 * vertical margins. If the child fits, the view is measured with AT_MOST instead. Every touch is
 * intercepted, so children receive no touch events, and onTouchEvent moves the content by the
 * finger's vertical delta.
 */
package com.zenvivo.fininfo.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

/**
 * 文本滚动视图
 */
public class TextScrollView extends ScrollView {

    private float currentY = 0;
    private float lastY = 0;

    public TextScrollView(Context context) {
        super(context);
    }

    public TextScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // 高度为EXACTLY且子控件放得下时，按AT_MOST测量
        int newHeightSpec = heightMeasureSpec;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode == MeasureSpec.EXACTLY) {
            newHeightSpec = MeasureSpec.makeMeasureSpec(heightSize,
                    MeasureSpec.AT_MOST);

            // Children are measured under the AT_MOST spec first, so the child's natural height
            // can be compared against the available space.
            measureChildren(widthMeasureSpec, newHeightSpec);
            if (getChildCount() > 0) {
                View child = getChildAt(0);
                int fullHeight = child.getMeasuredHeight();

                int targetSdkVersion = getContext().getApplicationInfo().targetSdkVersion;
                int usedHeight;
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();
                if (targetSdkVersion >= Build.VERSION_CODES.M) {  //6.0以上
                    int paddingAndTopMargin = (getPaddingTop() + getPaddingBottom() + lp.topMargin);
                    usedHeight = (paddingAndTopMargin + lp.bottomMargin);
                } else { //低于6.0
                    usedHeight = (getPaddingTop() + getPaddingBottom());
                }

                // For example, with size 600, padding 10 and 10, and margins 5 and 5 on API 23 or
                // later, 570 remain. A 500 px child gets AT_MOST so the view can shrink, while a
                // 580 px child keeps the exact 600.
                int adjustedParentHeight = (heightSize - usedHeight);
                if (fullHeight <= adjustedParentHeight) { //子控件高度<=判定内容区域的高度
                    super.onMeasure(widthMeasureSpec, newHeightSpec);
                    return;
                }
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {//事件拦截
        return true;//只有在返回true的时候才会由本控件来处理具体的Touch事件,否则触发下层的点击效果
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean flag = false;
        switch (ev.getAction()) {//获取事件的执行动作
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                currentY = ev.getY();
                // A finger moving from y 300 to 280 scrolls by +20, moving the content up. super
                // is not called, so there is no fling.
                scrollBy(0, (int) (lastY - currentY));//产生移动的效果
                lastY = currentY;
                break;
        }
        // When the content fits, a DOWN returns false and the rest of that gesture is not
        // delivered.
        if (canScroll()) {
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }

    /**
     * 判断是否可以进行滚动处理
     */
    private boolean canScroll() {
        boolean flag = false;
        View child = getChildAt(0);//获取到唯一的子控件
        if (child != null) {
            int childHeight = child.getHeight();//获取到子控件的高度
            if (getHeight() < childHeight) {//当前VIEW的高度小于子控件的高度，可以滚动
                flag = true;
            }
        }
        return flag;
    }

}
