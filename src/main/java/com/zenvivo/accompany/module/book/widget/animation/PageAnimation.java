/*
 * Base for the reader's page-turn animations: it keeps screen size, margins, the visible area,
 * recent touch points, a Scroller with a linear interpolator and the turn direction. Subclasses
 * supply drawing, touch handling, animation updates and the background and next-page bitmaps. A
 * gesture starts with setStartPoint on press, then moveTouchPoint on each move. PageListener lets
 * the animation ask whether a previous or next page exists and report a page change.
 */
package com.zenvivo.accompany.module.book.widget.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

/**
 * 书本翻阅动画
 */

public abstract class PageAnimation {
    /**
     * 动画背景
     */
    protected View mView;
    /**
     * 滑动辅助
     */
    protected Scroller mScroller;
    /**
     * 手指按下与抬起变量
     */
    protected float mTouchX, mTouchY;
    protected float lastX, lastY, downX, downY;

    /**
     * 是否在动画启动中
     */
    protected boolean isStarted = false;

    /**
     * 屏幕参数
     */
    protected int screenWidth; //屏幕宽
    protected int screenHeight;//屏幕高

    protected int marginWidth; // 左右边距
    protected int marginHeight; // 上下边距

    protected PageListener listener;
    protected int visibleWidth;
    protected int visibleHeight;
    protected Direction direction = Direction.NONE;

    public enum Direction {
        /**
         * NONE, NEXT and PRE count as horizontal; UP and DOWN do not.
         */
        NONE(true), NEXT(true), PRE(true), UP(false), DOWN(false);

        public final boolean isHorizontal;

        Direction(boolean b) {
            this.isHorizontal = b;
        }

    }

    public PageAnimation(int w, int h, int marginWidth, int marginHeight, View view, PageListener listener) {
        this.screenWidth = w;
        this.screenHeight = h;
        this.marginWidth = marginWidth;
        this.marginHeight = marginHeight;
        // Margins are taken off both sides: a width of 1080 with marginWidth 40 gives a
        // visibleWidth of 1000.
        this.visibleWidth = screenWidth - marginWidth * 2;
        this.visibleHeight = screenHeight - marginHeight * 2;
        mView = view;
        this.listener = listener;
        // mView must be non-null here, because its Context builds the Scroller.
        mScroller = new Scroller(mView.getContext(), new LinearInterpolator());
    }

    /**
     * 设置点击坐标
     */
    public void setStartPoint(float x, float y) {
        this.downX = x;
        this.downY = y;
        // The last point starts at the press point, so the first movement is measured from where
        // the finger went down.
        this.lastX = downX;
        this.lastY = downY;
    }

    /**
     * 移动事件函数
     */
    public void moveTouchPoint(float x, float y) {
        // Shifts the previous touch point into lastX and lastY before storing the new one, so the
        // two pairs hold the last two positions passed to this method.
        this.lastX = mTouchX;
        this.lastY = mTouchY;
        this.mTouchX = x;
        this.mTouchY = y;
    }


    /**
     * 画
     */
    public abstract void draw(Canvas canvas);


    /**
     * 开始动画
     */
    public void start() {
        // Only sets the flag; running and drawing the animation are left to subclasses.
        if (!isStarted) isStarted = true;
    }

    /**
     * 设置方向
     */
    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    /**
     * 停止动画
     */
    public abstract void stopAnimation();

    /**
     * 滑动事件处理
     */
    public abstract boolean onTouchEvent(MotionEvent event);

    /**
     * 更新动画
     */
    public abstract void updateAnimation();

    /**
     * 获取背景Bitmap
     */
    public abstract Bitmap getBgBitmap();

    /**
     * 获取下一页Bitmap
     */
    public abstract Bitmap getNextBitmap();

    /**
     * 释放资源，解除引用
     */
    public void clear() {
        // Drops the view reference; the Scroller built from its Context is kept.
        mView = null;
    }

    /**
     * 翻页动画的监听接口
     */
    public interface PageListener {
        boolean hasPrevious();

        boolean hasNext();

        void onPageChange();
    }
}
