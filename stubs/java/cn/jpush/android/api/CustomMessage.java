// Stand-in for JPush's CustomMessage (JPush SDK, not served here): a pass-through message; the app only logs it.
package cn.jpush.android.api;

public class CustomMessage {
}
