package com.zenvivo.accompany.module.book.widget.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.zenvivo.accompany.module.book.model.bean.BookBean;
import com.zenvivo.accompany.module.book.widget.animation.CoverAnimation;
import com.zenvivo.accompany.module.book.widget.animation.NoneAnimation;
import com.zenvivo.accompany.module.book.widget.animation.PageAnimation;
import com.zenvivo.accompany.module.book.widget.animation.PendingFlipAnimation;
import com.zenvivo.accompany.module.book.widget.animation.ScrollAnimation;
import com.zenvivo.accompany.module.book.widget.animation.SimulationAnimation;
import com.zenvivo.accompany.module.book.widget.animation.SlideAnimation;

public class PageView extends View {

    private int viewWidth = 0;
    private int viewHeight = 0;

    private int mStartX = 0;
    private int mStartY = 0;
    private boolean moved = false;
    private boolean sized;

    private int bgColor = 0xffCEC29C;

    private PageAnimation animation;
    private PageChangeListenerHost controller;
    private PageMode pageMode = PageMode.SIMULATION;
    private boolean canTouch = true;

    private RectF centerArea = null;
    private TouchListener touchListener;

    public PageView(Context context) {
        this(context, null);
    }

    public PageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        sized = true;
        if (controller != null) {
            controller.setSize(w, h);
        }
    }

    void setPageMode(PageMode pageMode) {
        this.pageMode = pageMode;
        if (viewWidth != 0 && viewHeight != 0)
            switch (this.pageMode) {
                case SIMULATION:
                    animation = new SimulationAnimation(viewWidth, viewHeight, this, animationListener);
                    break;
                case COVER:
                    animation = new CoverAnimation(viewWidth, viewHeight, this, animationListener);
                    break;
                case SLIDE:
                    animation = new SlideAnimation(viewWidth, viewHeight, this, animationListener);
                    break;
                case NONE:
                    animation = new NoneAnimation(viewWidth, viewHeight, this, animationListener);
                    break;
                case SCROLL:
                    animation = new ScrollAnimation(viewWidth, viewHeight, 0, controller.getScrollLength(), this, animationListener);
                    break;
                default:
                    animation = new SimulationAnimation(viewWidth, viewHeight, this, animationListener);
            }
    }

    public Bitmap getNextBitmap() {
        return animation == null ? null : animation.getNextBitmap();
    }

    public Bitmap getBgBitmap() {
        return animation==null?null:animation.getBgBitmap();
    }

    public boolean turnToNext() {
        boolean result = true;
        if (animation instanceof ScrollAnimation) {
            result = false;
        } else {
            turnPage(PageAnimation.Direction.NEXT);
        }
        return result;
    }

    private void turnPage(PageAnimation.Direction direction) {
        if (touchListener == null) return;
        abortAnimation();
        if (direction == PageAnimation.Direction.NEXT) {
            int x = viewWidth;
            int y = viewHeight;
            animation.setStartPoint(x, y);
            animation.moveTouchPoint(x, y);
            Boolean hasNext = hasNextPage();
            animation.setDirection(direction);
            if (!hasNext) {
                return;
            }
        } else {
            int x = 0;
            int y = viewHeight;
            animation.setStartPoint(x, y);
            animation.moveTouchPoint(x, y);

            animation.setDirection(direction);
            if (!hasPrevious()) {
                return;
            }
        }
        animation.start();
        postInvalidate();
    }

    public void setBgColor(int color) {
        bgColor = color;
    }

    private PageAnimation.PageListener animationListener = new PageAnimation.PageListener() {

        @Override
        public boolean hasPrevious() {
            return PageView.this.hasPrevious();
        }

        @Override
        public boolean hasNext() {
            return hasNextPage();
        }

        @Override
        public void onPageChange() {
            PageView.this.cancelPage();
        }
    };

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(bgColor);
        animation.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if (!canTouch && event.getAction() != MotionEvent.ACTION_DOWN) {
            return true;
        }
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = x;
                mStartY = y;
                moved = false;
                canTouch = touchListener.isTouchAllowed();
                animation.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                final int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (!moved) {
                    moved = Math.abs(mStartX - event.getX()) > slop
                            || Math.abs(mStartY - event.getY()) > slop;
                }
                if (moved) {
                    animation.onTouchEvent(event);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    if (centerArea == null) {
                        centerArea = new RectF(viewWidth / 5, viewHeight / 3, viewWidth * 4 / 5, viewHeight * 2 / 3);
                    }
                    if (centerArea.contains(x, y)) {
                        if (touchListener != null) {
                            touchListener.onCenterClick();
                        }
                        break;
                    }
                }
                animation.onTouchEvent(event);
                break;
            default:
                break;
        }
        return true;
    }


    //滑动到下一页
    private boolean hasNextPage() {
        touchListener.onNextPage();
        return controller.next();
    }

    //滑动到上一页
    private boolean hasPrevious() {
        touchListener.onPrePage();
        return controller.previous();
    }

    //取消翻页
    private void cancelPage() {
        touchListener.cancel();
        controller.onCancel();
    }


    @Override
    public void computeScroll() {
        animation.updateAnimation();
        super.computeScroll();
    }

    //停止动画
    public void abortAnimation() {
        animation.stopAnimation();
    }

    public boolean isSized() {
        return sized;
    }

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    /**
     * 更新下一页的内容
     */
    public void refreshNext() {
        if (!sized) return;
        if (animation instanceof PendingFlipAnimation) {
            ((PendingFlipAnimation) animation).completePendingFlip();
        }
        controller.setPageBitmap(getNextBitmap(), false);
    }

    /**
     * 刷新页面
     */
    public void refreshPage(boolean pChapter) {
        if (!sized) return;
        if (!pChapter && animation instanceof ScrollAnimation) {
            ((ScrollAnimation) animation).finishScroll();
        }
        if (controller != null) {
            controller.setPageBitmap(getNextBitmap(), pChapter);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        animation.stopAnimation();
        animation.clear();
        controller = null;
        animation = null;
    }

    public interface TouchListener {
        boolean isTouchAllowed();

        void cancel();

        void onCenterClick();

        void onPrePage();

        void onNextPage();
    }

    public PageChangeListenerHost getController(BookBean bookBean) {
        if (controller != null) {
            return controller;
        }
        controller = new PageController(this, bookBean);
        if (viewWidth != 0 || viewHeight != 0) {
            controller.setSize(viewWidth, viewHeight);
        }
        return controller;
    }
}
