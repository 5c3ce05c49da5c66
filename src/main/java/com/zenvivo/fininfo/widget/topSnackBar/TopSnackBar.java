/*
 * Defines the concrete top snack bar and its layout, whose measure pass gives full-width children
 * the layout's inner width. After the base class measures everything, each child whose layout
 * width asks for match_parent is measured again with an exact width equal to the layout width
 * minus its horizontal padding, keeping the height it already measured.
 */
package com.zenvivo.fininfo.widget.topSnackBar;

import android.content.Context;
import androidx.annotation.RestrictTo;
import android.util.AttributeSet;
import android.view.View;

public final class TopSnackBar extends BaseTopSnackBar<TopSnackBar> {
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static final class SnackBarLayout extends BaseTopSnackBar.SnackBarBaseLayout {

        public SnackBarLayout(Context context) {
            super(context);
        }

        public SnackBarLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            //宽度为match_parent的子View按可用宽度重新测量
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int count = getChildCount();
            // For example, a measured width of 1080 with 24 padding on each side leaves 1032 for
            // children.
            int availableWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                // The value -1 is match_parent; children with any other width keep the measurement
                // from the base pass.
                if (child.getLayoutParams().width == -1) {
                    child.measure(MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY));
                }
            }
        }
    }
}
