// Stand-in for JPush's CmdMessage (JPush SDK, not served here): the result of an SDK command; the app only logs it.
package cn.jpush.android.api;

public class CmdMessage {
}
