// Stand-in for JPush's JPushMessage (JPush SDK, not served here): the result of an alias operation; the app only logs it.
package cn.jpush.android.api;

public class JPushMessage {
}
