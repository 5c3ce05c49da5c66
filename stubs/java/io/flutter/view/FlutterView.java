// Stand-in for Flutter's io.flutter.view.FlutterView (Flutter's engine is not served here): with no engine to draw
// Flutter's frames, an empty view.
package io.flutter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FlutterView extends FrameLayout {
    public interface Provider {
        FlutterView getFlutterView();
    }

    private FlutterNativeView nativeView;

    public FlutterView(Context context, AttributeSet attrs, FlutterNativeView nativeView) {
        super(context, attrs);
        this.nativeView = nativeView != null ? nativeView : new FlutterNativeView(context);
    }

    /** Lets go of the native view when the host activity is destroyed. */
    public void destroy() {
        nativeView = null;
    }
}
