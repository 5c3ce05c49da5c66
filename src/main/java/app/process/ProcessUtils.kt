package app.process

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process

/**
 * The name of the process this code runs in (the package name in the app's main process).
 */
class ProcessUtils {
    companion object {
        @JvmStatic
        fun getProcessName(context: Context): String? {
            // API 28 and up read the name directly; older versions search the running processes
            // for this pid.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return Application.getProcessName()
            }
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            // Null when the manager or the list is unavailable, or no entry matches this pid.
            return manager?.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName
        }
    }
}
