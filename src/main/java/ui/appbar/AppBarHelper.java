/*
 * Adds an offset listener to each AppBarLayout that is a direct child of a CoordinatorLayout, and
 * reports expanded and collapsed flags to OffsetCallback on every offset change. Other parent
 * types are left untouched.
 */
package ui.appbar;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import container.AppBarController;
import listener.OffsetCallback;

public class AppBarHelper {

    public static void bindOffsetCallback(final android.view.View parentView, final AppBarController controller, final OffsetCallback callback) {
        try {
            if (parentView instanceof CoordinatorLayout) {
                // Runs only in the CoordinatorLayout branch, before any listener is attached.
                controller.getLayout().setNestedScrollEnabled(false);
                ViewGroup parentVg = (ViewGroup) parentView;
                final int count = parentVg.getChildCount();
                // Walks the children from last to first. Each AppBarLayout gets a new listener, so
                // calling this twice attaches two listeners.
                for (int i = count - 1; i >= 0; i--) {

                    final android.view.View childView = parentVg.getChildAt(i);
                    if (childView instanceof AppBarLayout) {
                        AppBarLayout appBarLayout = (AppBarLayout) childView;

                        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                            @Override
                            public void onOffsetChanged(AppBarLayout layout, int verticalOffset) {

                                // The offset is 0 when fully expanded and falls to minus the total
                                // scroll range. With range 300: 0 gives expanded; -300 gives
                                // collapsed; -150 gives neither. A range of 0 gives both.
                                boolean isExpanded = verticalOffset >= 0;
                                boolean collapsed = layout.getTotalScrollRange() + verticalOffset <= 0;

                                callback.onAppBarStateChanged(isExpanded, collapsed);
                            }
                        });
                    }
                }
            }
        } catch (Throwable e) {
            // Any failure, such as a null controller or layout, is printed and swallowed, and the
            // caller gets no error.
            e.printStackTrace();
        }
    }

}
