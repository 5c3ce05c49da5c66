/*
 * Animates a 2D scroll position over time in two modes: startScroll moves by a fixed delta over a
 * given duration through an interpolator, while fling derives distance and duration from a
 * velocity, follows a precomputed deceleration curve and clamps to bounds. Either start call
 * overwrites the shared position and timing fields; the caller then polls computeScrollOffset each
 * frame and reads getCurrX and getCurrY until it returns false. The curve tables are filled once,
 * by bisection, when the class loads.
 */
package com.zenvivo.tellus.picker.number_picker;

import android.content.Context;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public class FlingScroller {
    /**
     * Both logs are negative and log(0.78) is larger in magnitude, so this exceeds 1 and
     * DECELERATION_RATE - 1 below is positive.
     */
    private static float DECELERATION_RATE = (float) (Math.log(0.78) / Math.log(0.9));
    /**
     * Entry i is the fraction of fling distance covered after i/100 of the duration; entry 100 is
     * 1, so index + 1 stays in range.
     */
    private static final float[] SPLINE_POSITION = new float[101];
    private static final float[] SPLINE_TIME = new float[101];
    private final Interpolator interpolator;
    private final float ppi;
    private float scrollFriction;
    private boolean finished;
    private int currX;
    private int currY;
    private int startX;
    private int startY;
    private int finalX;
    private int finalY;
    private long startTime;
    private int duration;
    private float durationReciprocal;
    private float deltaX;
    private float deltaY;
    private int mode;
    private float physicalCoeff;
    private float initialVelocity;
    private int flingDistance;
    private boolean flywheel;
    private float decelerationCoeff;
    private int minX;
    private int maxX;
    private int minY;
    private int maxY;
    /**
     * Pixels per second, updated only in fling mode by computeScrollOffset.
     */
    private float currVelocity;

    public FlingScroller(Context context, Interpolator interpolator) {
        this(context, interpolator, context.getApplicationInfo().targetSdkVersion >= 11);
    }

    public FlingScroller(Context context, Interpolator interpolator, boolean flywheel) {
        this.scrollFriction = ViewConfiguration.getScrollFriction();
        this.finished = true;
        if (interpolator == null) {
            this.interpolator = new FlingScroller.ViscousInterpolator();
        } else {
            this.interpolator = interpolator;
        }

        // Android density is relative to 160 dpi, so this is pixels per inch.
        this.ppi = context.getResources().getDisplayMetrics().density * 160.0F;
        // physicalCoeff, from system friction, is read only by getCurrVelocity outside fling mode;
        // decelerationCoeff, from the fixed 0.84, feeds the spline formulas.
        this.physicalCoeff = this.computeDeceleration(ViewConfiguration.getScrollFriction());
        this.flywheel = flywheel;
        this.decelerationCoeff = this.computeDeceleration(0.84F);
    }

    private float computeDeceleration(float friction) {
        return this.ppi * 386.0878F * friction;
    }

    /**
     * With l from getSplineDeceleration, distance is friction * decelerationCoeff * e^(rate /
     * (rate - 1) * l), which grows faster than linearly with speed.
     */
    private double getSplineFlingDistance(float velocity) {
        double l = this.getSplineDeceleration(velocity);
        double decelMinusOne = DECELERATION_RATE - 1.0;
        return this.scrollFriction * this.decelerationCoeff * Math.exp(DECELERATION_RATE / decelMinusOne * l);
    }

    /**
     * Milliseconds as 1000 * e^(l / (rate - 1)); zero velocity makes l negative infinity, so
     * duration and distance both come out 0.
     */
    private int getSplineFlingDuration(float velocity) {
        double l = this.getSplineDeceleration(velocity);
        double decelMinusOne = DECELERATION_RATE - 1.0;
        return (int) (1000.0D * Math.exp(l / decelMinusOne));
    }

    /**
     * Moves currX and currY to the current time; it returns true for every step including the
     * last, and false only once already finished.
     */
    public boolean computeScrollOffset() {
        if (this.finished) {
            return false;
        } else {
            int timePassed = (int) (AnimationUtils.currentAnimationTimeMillis() - this.startTime);
            // Past the duration the position snaps to the final point; a duration of 0 always
            // lands here on the first call.
            if (timePassed < this.duration) {
                switch (this.mode) {
                    case 0:
                        // Example: duration 400 with 100 ms elapsed gives sc 0.25, and the
                        // interpolated fraction scales the whole delta.
                        float sc = (float) timePassed * this.durationReciprocal;
                        float x = this.interpolator.getInterpolation(sc);
                        this.currX = this.startX + Math.round(this.deltaX * x);
                        this.currY = this.startY + Math.round(this.deltaY * x);
                        break;
                    case 1:
                        // Example: duration 800 with 246 ms elapsed gives t 0.3075 and index 30,
                        // so distance is interpolated between SPLINE_POSITION[30] and [31], whose
                        // slope is velocityCoef.
                        float t = (float) timePassed / (float) this.duration;
                        int index = (int) (100.0F * t);
                        float distanceCoef = 1.0F;
                        float velocityCoef = 0.0F;
                        // Without a next entry the curve counts as done: fraction 1, velocity 0.
                        if (index < 100) {
                            float t_inf = (float) index / 100.0F;
                            float t_sup = (float) (index + 1) / 100.0F;
                            float d_inf = SPLINE_POSITION[index];
                            float d_sup = SPLINE_POSITION[index + 1];
                            velocityCoef = (d_sup - d_inf) / (t_sup - t_inf);
                            distanceCoef = d_inf + (t - t_inf) * velocityCoef;
                        }

                        // Slope times distance over a duration in milliseconds, times 1000, gives
                        // pixels per second.
                        this.currVelocity = velocityCoef * (float) this.flingDistance / (float) this.duration * 1000.0F;
                        this.currX = this.startX + Math.round((float) (this.finalX - this.startX) * distanceCoef);
                        this.currX = Math.min(this.currX, this.maxX);
                        this.currX = Math.max(this.currX, this.minX);
                        this.currY = this.startY + Math.round((float) (this.finalY - this.startY) * distanceCoef);
                        this.currY = Math.min(this.currY, this.maxY);
                        this.currY = Math.max(this.currY, this.minY);
                        // A fling ends early once rounding or clamping puts both axes on the final
                        // point.
                        if (this.currX == this.finalX && this.currY == this.finalY) {
                            this.finished = true;
                        }
                }
            } else {
                this.currX = this.finalX;
                this.currY = this.finalY;
                this.finished = true;
            }

            return true;
        }
    }

    /**
     * Overrides any running animation from the current time; the end point is start plus delta,
     * with no clamping.
     */
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        this.mode = 0;
        this.finished = false;
        this.duration = duration;
        this.startTime = AnimationUtils.currentAnimationTimeMillis();
        this.startX = startX;
        this.startY = startY;
        this.finalX = startX + dx;
        this.finalY = startY + dy;
        this.deltaX = (float) dx;
        this.deltaY = (float) dy;
        this.durationReciprocal = 1.0F / (float) this.duration;
    }

    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
        // With flywheel on and a fling still running, its current velocity, split along the old
        // direction, is added when both new components keep the same signs.
        if (this.flywheel && !this.finished) {
            float oldVel = this.getCurrVelocity();
            float dx = (float) (this.finalX - this.startX);
            float dy = (float) (this.finalY - this.startY);
            float hyp = (float) Math.hypot((double) dx, (double) dy);
            float ndx = dx / hyp;
            float ndy = dy / hyp;
            float oldVelocityX = ndx * oldVel;
            float oldVelocityY = ndy * oldVel;
            if (Math.signum((float) velocityX) == Math.signum(oldVelocityX) && Math.signum((float) velocityY) == Math.signum(oldVelocityY)) {
                velocityX = (int) ((float) velocityX + oldVelocityX);
                velocityY = (int) ((float) velocityY + oldVelocityY);
            }
        }

        this.mode = 1;
        this.finished = false;
        // Example: velocities 3000 and 4000 give speed 5000, so coeffX 0.6 and coeffY 0.8 split
        // the distance between axes.
        float velocity = (float) Math.hypot((double) velocityX, (double) velocityY);
        this.initialVelocity = velocity;
        this.duration = this.getSplineFlingDuration(velocity);
        this.startTime = AnimationUtils.currentAnimationTimeMillis();
        this.startX = startX;
        this.startY = startY;
        // At zero speed the coefficients default to 1, with no effect since the distance is then
        // 0.
        float coeffX = velocity == 0.0F ? 1.0F : (float) velocityX / velocity;
        float coeffY = velocity == 0.0F ? 1.0F : (float) velocityY / velocity;
        double totalDistance = this.getSplineFlingDistance(velocity);
        this.flingDistance = (int) (totalDistance * (double) Math.signum(velocity));
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
        this.finalX = startX + (int) Math.round(totalDistance * (double) coeffX);
        this.finalX = Math.min(this.finalX, this.maxX);
        this.finalX = Math.max(this.finalX, this.minX);
        this.finalY = startY + (int) Math.round(totalDistance * (double) coeffY);
        this.finalY = Math.min(this.finalY, this.maxY);
        this.finalY = Math.max(this.finalY, this.minY);
    }

    /**
     * In fling mode this is the value from the last computeScrollOffset; otherwise a linear decay
     * from initialVelocity over elapsed time.
     */
    public float getCurrVelocity() {
        return this.mode == 1 ? this.currVelocity : this.initialVelocity - this.physicalCoeff * (float) this.timePassed() / 2000.0F;
    }

    /**
     * Setting true stops further steps without moving to the final point.
     */
    public final void setFinished(boolean finished) {
        this.finished = finished;
    }

    public final int getCurrX() {
        return this.currX;
    }

    public final int getCurrY() {
        return this.currY;
    }

    public final int getFinalX() {
        return this.finalX;
    }

    public final int getFinalY() {
        return this.finalY;
    }

    public final int getStartX() {
        return this.startX;
    }

    public final int getStartY() {
        return this.startY;
    }

    public final boolean isFinished() {
        return this.finished;
    }

    private double getSplineDeceleration(float velocity) {
        return Math.log((double) (0.35F * Math.abs(velocity) / (this.scrollFriction * this.decelerationCoeff)));
    }

    public int timePassed() {
        return (int) (AnimationUtils.currentAnimationTimeMillis() - this.startTime);
    }

    // Fills the spline position and time tables by bisection; the search bounds carry over between points.
    static {
        float xMin = 0.0F;
        float yMin = 0.0F;
        int I = 0;

        nextPoint:
        while (I < 100) {
            float start = (float) I / 100.0F;
            // Only the upper bound resets per point; the curve increases, so each solution is at
            // least the last.
            float x_max = 1.0F;

            while (true) {
                // Bisects for the x where the cubic Bezier with control values 0, 0.175, 0.35, 1
                // reaches start within 1e-5.
                float x = (x_max - xMin) / 2.0F + xMin;
                float ov = 1.0F - x;
                float coef = x * 3.0F * ov;
                float cube = x * x * x;
                float tx = (ov * 0.175F + x * 0.35000002F) * coef + cube;
                if (Math.abs(tx - start) < 1e-05) {
                    // The cubic with control values 0, 0.5, 1, 1 at that x gives the distance
                    // fraction for time I/100.
                    SPLINE_POSITION[I] = coef * (ov * 0.5F + x) + cube;
                    float y_max = 1.0F;

                    while (true) {
                        float y = (y_max - yMin) / 2.0F + yMin;
                        float oy = 1.0F - y;
                        float coefY = y * 3.0F * oy;
                        float cubeY = y * y * y;
                        float dy = (oy * 0.5F + y) * coefY + cubeY;
                        if (Math.abs(dy - start) < 1e-05) {
                            SPLINE_TIME[I] = coefY * (oy * 0.175F + y * 0.35000002F) + cubeY;
                            ++I;
                            continue nextPoint;
                        }

                        if (dy > start) {
                            y_max = y;
                        } else {
                            yMin = y;
                        }
                    }
                }

                if (tx > start) {
                    x_max = x;
                } else {
                    xMin = x;
                }
            }
        }

        SPLINE_TIME[100] = SPLINE_POSITION[100] = 1.0F;
    }

    /**
     * Two exponential pieces joined at input 1/8, scaled so input 1 maps to 1.
     */
    static class ViscousInterpolator implements Interpolator {
        private static float normalizeFactor = 0;
        private static float viscousOffset = 0;

        @Override
        public float getInterpolation(float input) {
            float value = normalizeFactor * viscousFluid(input);
            if (value > 0.0f) {
                value += viscousOffset;
            }
            return value;
        }

        private static float viscousFluid(float x) {
            float x2 = x * 8;
            if (x2 < 1.0f) {
                x2 -= (1.0f - (float) Math.exp(-x2));
            } else {
                // start is the first piece's value at x2 = 1, so the pieces meet.
                float start = 0.36787945f;
                x2 = 1.0f - (float) Math.exp(1.0f - x2);
                x2 = start + ((1.0f - start) * x2);
            }
            return x2;
        }

        static {
            // normalizeFactor scales viscousFluid(1) to 1; viscousOffset takes up any float
            // rounding left.
            normalizeFactor = 1.0f / viscousFluid(1.0f);
            viscousOffset = 1.0f - normalizeFactor * viscousFluid(1.0f);
        }
    }
}
