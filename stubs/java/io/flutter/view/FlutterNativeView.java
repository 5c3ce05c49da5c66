// Stand-in for Flutter's io.flutter.view.FlutterNativeView (Flutter's engine is not served here): the engine handle
// a FlutterView runs; here there is no engine behind it.
package io.flutter.view;

import android.content.Context;

public class FlutterNativeView {
    public FlutterNativeView(Context context) {
    }
}
