package app.util2

import app.util.ToastUtils

object WarningThrottle {
    /**
     * Null until the first call. It counts as 0 then, so the first warning always shows.
     */
    private var lastWarningTime: Long? = null

    @JvmStatic
    fun showWarning(warningText: String) {
        showWarningWithInterval(warningText)
    }

    // Shows the warning, or finishes all activities if called again within the interval
    @JvmStatic
    fun showWarningWithInterval(warningText: String, intervalMs: Long = 2000) {
        val current = System.currentTimeMillis()
        val canShow = current - (lastWarningTime ?: 0L) >= intervalMs
        // This is updated on every call, the finishing branch included, so each call restarts the
        // window. Three calls 1.5 s apart give show, finish, finish.
        lastWarningTime = current
        if (canShow) {
            ToastUtils.show(warningText)
        } else {
            ActivityHelper.finishAll()
        }
    }
}
