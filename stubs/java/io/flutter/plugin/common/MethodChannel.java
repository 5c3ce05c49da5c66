// Stand-in for Flutter's io.flutter.plugin.common.MethodChannel (Flutter's engine is not served here): the reply
// handle of a channel call, through which the app answers.
package io.flutter.plugin.common;

public final class MethodChannel {
    private MethodChannel() {
    }

    public interface Result {
        void success(Object result);
    }
}
