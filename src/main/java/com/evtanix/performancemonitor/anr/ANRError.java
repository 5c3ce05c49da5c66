package com.evtanix.performancemonitor.anr;

/**
 * The main thread did not answer in time; the stack is the main thread's at that moment.
 */
class ANRError extends Error {

    ANRError(Thread mainThread, long timeoutMillis) {
        super("Application Not Responding for at least " + timeoutMillis + " ms");
        // Replaces this error's own stack, so it shows where the main thread was, not where the
        // error was built.
        setStackTrace(mainThread.getStackTrace());
    }

    String getMainStack() {
        StringBuilder sb = new StringBuilder();
        for (StackTraceElement element : getStackTrace()) {
            // One frame per line, each ending in CRLF, including the last.
            sb.append(element.toString()).append("\r\n");
        }
        return sb.toString();
    }
}
