// Stand-in for Flutter's io.flutter.app.FlutterApplication (Flutter's engine and embedding are not served here):
// a plain Application, since there is no Flutter engine to start.
package io.flutter.app;

import android.app.Application;

public class FlutterApplication extends Application {
}
