/*
 * Throttles taps through one shared timestamp. tryAcquire returns true only if at least interval
 * ms have passed since the previous call, and it records every call's time, blocked or not.
 */
package app.util2;

/**
 * 点击的时候，防止重复点击 不要用于列表
 */
public final class ClickThrottle {


    /**
     * Bit 1 of mask selects the 500 ms default in place of interval.
     */
    public static boolean tryAcquire$default(long interval, int mask, Object obj) {
        return tryAcquire((mask & 1) != 0 ? 500 : interval);
    }

    /**
     * With the default 500 ms interval.
     */
    public static boolean tryAcquire() {
        return tryAcquire(500);
    }

    public static final ClickThrottle INSTANCE = new ClickThrottle();
    private static Long lastClickTime;


    private ClickThrottle() {
    }
    public static final boolean tryAcquire(long interval) {
        long now = System.currentTimeMillis();
        long last = lastClickTime != null ? lastClickTime : 0;
        boolean blocked = now - last < interval;
        lastClickTime = now;
        return !blocked;
    }
}
