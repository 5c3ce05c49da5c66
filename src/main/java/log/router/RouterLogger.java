/*
 * Writes router-layer messages to Android Log through a shared instance. Every level method
 * returns at once unless setEnabled(true) was called. It then splits long messages into chunks
 * sized against the tag, and passes each chunk through prefixWithCaller, which adds thread and
 * stack-frame details when includeCaller is on. Null or empty tags fall back to defaultTag.
 */
package log.router;

import android.text.TextUtils;
import android.util.Log;

/**
 * 路由层日志
 */
public class RouterLogger implements LogSink {
    /**
     * Appends the caller details after the message. It reads a fixed stack index, 3, so any extra
     * call layer between a log method and this method changes which frame is described.
     */
    private String prefixWithCaller(String msg) {
        String callerDesc;
        if (includeCaller) {
            callerDesc = describeCaller(Thread.currentThread().getStackTrace()[3]);
        } else {
            return msg;
        }

        return msg + callerDesc;
    }

    /**
     * Thread name and id come from the current thread, the rest from the given frame. For example:
     * "[ThreadId=1 & ThreadName=main & FileName=Foo.java & ClassName=a.Foo & MethodName=run &
     * LineNumber=42 ] ".
     */
    static String describeCaller(StackTraceElement caller) {
        /*
         * Thread Name, Thread ID, File Name, Class Name, Method Name, and Line Number
         * */
        String threadName_, threadId_, fileName_, className_, method_, line_;

        threadName_ = Thread.currentThread().getName();
        threadId_ = String.valueOf(Thread.currentThread().getId());
        fileName_ = caller.getFileName();
        className_ = caller.getClassName();
        method_ = caller.getMethodName();
        line_ = String.valueOf(caller.getLineNumber());

        String threadName = "ThreadId=" + threadId_ + " & ThreadName=" + threadName_;
        String className = " & FileName=" + fileName_ + " & ClassName=" + className_;
        String methodName = " & MethodName=" + method_ + " & LineNumber=" + line_;

        return "[" + threadName + className + methodName + " ] ";
    }

    public static LogSink getInstance() {
        return INSTANCE;
    }

    /**
     * Shared instance returned by getInstance; its enabled and includeCaller flags affect every
     * caller using it.
     */
    public static final RouterLogger INSTANCE = new RouterLogger();

    private final static String TAG = RouterLogger.class.getSimpleName();

    @Override
    public void logThrowable(String tag, String msg, Throwable throwable) {
        if (!enabled) {
            return;
        }

        // Chunk size is 2000 minus the tag length. For example, tag "Router" (6) gives 1994, so a
        // 4000-char message logs as 1994, 1994 and 12 characters. The caller suffix is added after
        // splitting and is not counted.
        int maxLength = 2000 - tagOrDefault(tag).length();

        while (msg.length() > maxLength) {
            // The throwable goes with every chunk, so its stack trace is printed once per chunk.
            Log.e(tagOrDefault(tag), prefixWithCaller(msg.substring(0, maxLength)), throwable);

            msg = msg.substring(maxLength);
        }

        // The remainder has between 1 and maxLength characters, or is empty if the message was
        // empty.
        Log.e(tagOrDefault(tag), prefixWithCaller(msg), throwable);
    }

    @Override
    public void logDebug(String tag, String msg) {
        if (!enabled) {
            return;
        }

        // Same chunking as logThrowable, at debug level.
        int maxLength = 2000 - tagOrDefault(tag).length();

        while (msg.length() > maxLength) {
            Log.d(tagOrDefault(tag), prefixWithCaller(msg.substring(0, maxLength)));

            msg = msg.substring(maxLength);
        }

        Log.d(tagOrDefault(tag), prefixWithCaller(msg));
    }

    @Override
    public void logError(String tag, String msg) {
        if (!enabled) {
            return;
        }

        // Same chunking as logThrowable, at error level without a throwable.
        int maxLength = 2000 - tagOrDefault(tag).length();

        while (msg.length() > maxLength) {
            Log.e(tagOrDefault(tag), prefixWithCaller(msg.substring(0, maxLength)));

            msg = msg.substring(maxLength);
        }

        Log.e(tagOrDefault(tag), prefixWithCaller(msg));
    }

    @Override
    public void logWarn(String tag, String msg) {
        if (!enabled) {
            return;
        }

        // Same chunking as logThrowable, at warn level.
        int maxLength = 2000 - tagOrDefault(tag).length();

        while (msg.length() > maxLength) {
            Log.w(tagOrDefault(tag), prefixWithCaller(msg.substring(0, maxLength)));

            msg = msg.substring(maxLength);
        }

        Log.w(tagOrDefault(tag), prefixWithCaller(msg));
    }

    @Override
    public void logInfo(String tag, String msg) {
        if (!enabled) {
            return;
        }

        // Same chunking as logThrowable, at info level.
        int maxLength = 2000 - tagOrDefault(tag).length();

        while (msg.length() > maxLength) {
            Log.i(tagOrDefault(tag), prefixWithCaller(msg.substring(0, maxLength)));

            msg = msg.substring(maxLength);
        }

        Log.i(tagOrDefault(tag), prefixWithCaller(msg));
    }

    private String tagOrDefault(String tag) {
        return TextUtils.isEmpty(tag) ? defaultTag() : tag;
    }

    /**
     * Off by default. Volatile, so a change made on one thread is seen by log calls on other
     * threads.
     */
    private volatile boolean enabled = false;

    /**
     * Off by default; read for each chunk in prefixWithCaller.
     */
    private volatile boolean includeCaller = false;

    @Override
    public void setIncludeCaller(boolean includeCaller) {
        this.includeCaller = includeCaller;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Used by tagOrDefault whenever the tag is null or empty.
     */
    public String defaultTag() {
        return "Router";
    }
}
