/*
 * Requests and checks Android runtime permissions through XXPermissions, and reduces each outcome
 * to one boolean. A null context or an empty permission array fails at once: the request reports
 * false and the check returns false. If the user denies a permission permanently, the library's
 * permission settings page is opened instead, and the callback is not invoked on that path.
 */
package permission

import android.content.Context
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions

/**
 * 权限申请与检查
 */
object PermissionHelper2 {
    /**
     * 授权
     * @param callback true 获取权限成功
     * false 获取权限失败
     */
    fun requestPermissions(
        context: Context?,
        permissions: Array<String>,
        callback: ((isSuccess: Boolean) -> (Unit))?
    ) {
        if (context == null || permissions.isNullOrEmpty()) {
            callback?.let {
                it(false)
            }
            return
        }
        XXPermissions.with(context).permission(permissions).unchecked()
            .request(PermissionCallback(callback, context))
    }

    /**
     * true 权限已获得
     * false 没有权限
     */
    fun hasPermissions(context: Context?, permissions: Array<String>): Boolean {
        return if (context == null || permissions.isNullOrEmpty()) {
            false
        } else {
            XXPermissions.isGranted(context, permissions)
        }
    }

    private class PermissionCallback(
        private val callback: ((isSuccess: Boolean) -> (Unit))?,
        private val context: Context
    ) : OnPermissionCallback {

        /**
         * all is true only when every requested permission was granted, so a partial grant reports
         * false.
         */
        override fun onGranted(p0: MutableList<String>, all: Boolean) {
            callback?.let {
                it(all)
            }
        }

        override fun onDenied(permissions: MutableList<String>, never: Boolean) {
            // never marks a permanent denial. Only a denial the user can still be asked about
            // reaches the callback as false.
            if (never) {
                XXPermissions.startPermissionActivity(context, permissions)
            } else {
                callback?.let {
                    it(false)
                }
            }
        }
    }
}
