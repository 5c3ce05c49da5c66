/*
 * Adds one icon, sized from XML attributes, to a text view on a side chosen by position, and can
 * keep a left icon centred together with the text. The two-argument constructor reads the
 * attributes into fields. onFinishInflate then builds and attaches the drawable, and onMeasure or
 * setText later move its bounds according to iconGravity. setDrawable swaps the icon at run time
 * using the same position and size fields. Every attach passes a single drawable to
 * setCompoundDrawables, which clears whatever was on the other three sides.
 */
package com.zenvivo.tellus.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatTextView;

import com.zenvivo.tellus.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TextIconView extends AppCompatTextView {
    public static final CompanionHolder Companion = new CompanionHolder(null);

    /**
     * Only the field for the current position is written by setDrawable and loadIconDrawable; the
     * other side fields keep whatever they held before.
     */
    public Drawable leftDrawable;

    public Drawable rightDrawable;

    public Drawable bottomDrawable;

    public Drawable topDrawable;

    /**
     * Drawable resource id from the icon attribute; -1 when the attribute is absent, and 0 when
     * the one-argument constructor is used.
     */
    public int icon;

    /**
     * Icon size in pixels used for every setBounds call; loadIconDrawable does nothing unless both
     * width and height are above zero.
     */
    public int drawableWidth;

    public int drawableHeight;

    /**
     * Side selector read from attribute index 4, default 0 (left); values outside 0 to 3 make both
     * load paths return without attaching anything.
     */
    public int position;

    /**
     * 0 centres the left icon with the text, 1 runs the right-icon adjustment, and the attribute
     * default of -1 leaves the bounds as they were set at load time.
     */
    public int iconGravity;

    public static final class CompanionHolder {
        public CompanionHolder() {
        }

        public CompanionHolder(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Only inflated views reach this, so a view built in code must call setDrawable to show an
        // icon.
        loadIconDrawable();
    }

    @Override
    public void onMeasure(int i, int i2) {
        // Bounds are reset after super.onMeasure because adjustLeftDrawableBounds reads
        // getMeasuredWidth, which is only current once measuring has finished.
        super.onMeasure(i, i2);
        int i3 = this.iconGravity;
        if (i3 != 0) {
            if (i3 == 1) {
                centerRightDrawableVertically();
            }
            return;
        }
        adjustLeftDrawableBounds();
    }

    @Override
    public void setText(CharSequence charSequence, TextView.BufferType bufferType) {
        // Text width changes the left icon's offset, so bounds are recomputed after every text
        // change when the left icon is centred with the text.
        super.setText(charSequence, bufferType);
        // Before the first measure the measured width is 0, so text 100 px wide, an icon 24 px
        // wide and an 8 px gap give (0-100-24-8)/2 = -66; the next onMeasure replaces that offset.
        if (this.iconGravity == 0) {
            adjustLeftDrawableBounds();
        }
    }

    // Centers the right icon vertically within the view.
    public final void centerRightDrawableVertically() {
        if (this.position == 1) {
            // The framework already centres compound drawables vertically, so the bounds start at
            // top 0.
            int measuredHeight = 0;
            Drawable drawable = this.rightDrawable;
            if (drawable != null) {
                drawable.setBounds(0, measuredHeight, this.drawableWidth, this.drawableHeight + measuredHeight);
            }
        }
    }

    public final void setDrawable(int i) {
        Drawable drawable = AppCompatResources.getDrawable(getContext(), i);
        // A resource id that resolves to no drawable is ignored, and the current icon stays in
        // place.
        if (drawable != null) {
            setDrawable(drawable);
        }
    }

    // Places the drawable on the side selected by position (0 left, 1 right, 2 top, 3 bottom).
    public final void setDrawable(Drawable drawable) {
        // Unlike loadIconDrawable, no size check is made here, so with zero width and height the
        // icon gets 0 by 0 bounds.
        int i = this.position;
        if (i != 0) {
            if (i == 1) {
                this.rightDrawable = drawable;
                Drawable drawable2 = this.rightDrawable;
                if (drawable2 != null) {
                    drawable2.setBounds(0, 0, this.drawableWidth, this.drawableHeight);
                }
                setCompoundDrawables(null, null, this.rightDrawable, null);
                return;
            } else if (i == 2) {
                this.bottomDrawable = drawable;
                Drawable drawable3 = this.bottomDrawable;
                if (drawable3 != null) {
                    drawable3.setBounds(0, 0, this.drawableWidth, this.drawableHeight);
                }
                setCompoundDrawables(null, this.bottomDrawable, null, null);
                return;
            } else if (i != 3) {
                return;
            } else {
                this.topDrawable = drawable;
                Drawable drawable4 = this.topDrawable;
                if (drawable4 != null) {
                    drawable4.setBounds(0, 0, this.drawableWidth, this.drawableHeight);
                }
                setCompoundDrawables(null, null, null, this.topDrawable);
                return;
            }
        }
        this.leftDrawable = drawable;
        Drawable drawable5 = this.leftDrawable;
        if (drawable5 != null) {
            drawable5.setBounds(0, 0, this.drawableWidth, this.drawableHeight);
        }
        setCompoundDrawables(this.leftDrawable, null, null, null);
    }

    // Loads the icon attribute and attaches it on the configured side.
    public final void loadIconDrawable() {
        int i = this.icon;
        // Three guards must all pass: an icon id other than -1 and a positive width and height;
        // otherwise this path attaches no drawable.
        if (i != -1) {
            int i2 = this.drawableWidth;
            if (i2 > 0) {
                int i3 = this.drawableHeight;
                if (i3 > 0) {
                    int i4 = this.position;
                    if (i4 == 0) {
                        this.leftDrawable = AppCompatResources.getDrawable(getContext(), i);
                        Drawable drawable = this.leftDrawable;
                        if (drawable != null) {
                            drawable.setBounds(0, 0, this.drawableWidth, this.drawableHeight);
                        }
                        setCompoundDrawables(this.leftDrawable, null, null, null);
                    } else if (i4 == 1) {
                        this.rightDrawable = AppCompatResources.getDrawable(getContext(), i);
                        Drawable drawable2 = this.rightDrawable;
                        if (drawable2 != null) {
                            drawable2.setBounds(0, 0, i2, i3);
                        }
                        setCompoundDrawables(null, null, this.rightDrawable, null);
                    } else if (i4 == 2) {
                        this.bottomDrawable = AppCompatResources.getDrawable(getContext(), i);
                        Drawable drawable3 = this.bottomDrawable;
                        if (drawable3 != null) {
                            drawable3.setBounds(0, 0, this.drawableWidth, this.drawableHeight);
                        }
                        setCompoundDrawables(null, this.bottomDrawable, null, null);
                    } else if (i4 == 3) {
                        this.topDrawable = AppCompatResources.getDrawable(getContext(), i);
                        Drawable drawable4 = this.topDrawable;
                        if (drawable4 != null) {
                            drawable4.setBounds(0, 0, this.drawableWidth, this.drawableHeight);
                        }
                        setCompoundDrawables(null, null, null, this.topDrawable);
                    }
                }
            }
        }
    }

    // Shifts the left icon so that icon and text are centered together horizontally.
    public final void adjustLeftDrawableBounds() {
        if (this.position == 0) {
            Rect rect = new Rect();
            String obj = getText().toString();
            int length = getText().length();
            // Measures the tight bounds of the current text with the view's own paint, so the
            // width follows the text size and typeface in use.
            getPaint().getTextBounds(obj, 0, length, rect);
            // Half of the width left after text, icon and gap: measured 300, text 100, icon 24 and
            // gap 8 give (300-100-24-8)/2 = 84, so the icon's bounds start 84 px right of their
            // load-time origin; integer division drops an odd pixel.
            int compoundDrawablePadding = ((getMeasuredWidth() - rect.width()) - this.drawableWidth - getCompoundDrawablePadding()) / 2;
            int paddingTop = getPaddingTop();
            Drawable drawable = this.leftDrawable;
            if (drawable != null) {
                drawable.setBounds(
                    compoundDrawablePadding,
                    paddingTop,
                    compoundDrawablePadding + this.drawableWidth,
                    paddingTop + this.drawableHeight
                );
            }
        }
    }

    public final Drawable getLeftDrawable() {
        return this.leftDrawable;
    }

    /**
     * Reads no attributes, so position and iconGravity stay 0, and a left icon later given through
     * setDrawable is re-centred on every measure and text change.
     */
    public TextIconView(Context context) {
        super(context);
    }

    public TextIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray obtainStyledAttributes2 = context.obtainStyledAttributes(attrs, R.styleable.TextIconView);
        if (obtainStyledAttributes2 != null) {

            this.position = obtainStyledAttributes2.getInteger(4, 0);
            this.icon = obtainStyledAttributes2.getResourceId(0, -1);
            this.drawableWidth = obtainStyledAttributes2.getDimensionPixelOffset(3, 0);
            this.drawableHeight = obtainStyledAttributes2.getDimensionPixelOffset(2, 0);
            this.iconGravity = obtainStyledAttributes2.getInteger(1, -1);
            int resourceId = obtainStyledAttributes2.getResourceId(5, -1);
            // The background is resolved with the application context rather than with this view's
            // context.
            if (resourceId != -1) {
                setBackground(AppCompatResources.getDrawable(context.getApplicationContext(), resourceId));
            }
            // Recycling returns the typed array to the framework, so it must come after the last
            // read.
            obtainStyledAttributes2.recycle();
        }
    }
}
