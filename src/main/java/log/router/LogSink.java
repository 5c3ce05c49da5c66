/*
 * Logging contract with one method per level, a throwable variant, and switches for output and
 * caller details.
 */
package log.router;

public interface LogSink {
    void logThrowable(String tag, String msg, Throwable throwable);

    void logDebug(String tag, String msg);

    void logError(String tag, String msg);

    void logWarn(String tag, String msg);

    void logInfo(String tag, String msg);

    void setEnabled(boolean enabled);

    void setIncludeCaller(boolean includeCaller);
}
