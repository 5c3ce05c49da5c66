package permission

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.fragment.app.FragmentActivity
import app.util.AppLog
import com.evtanix.permission.requester.Permission
import com.evtanix.permission.requester.PermissionCallBack
import com.evtanix.permission.requester.PermissionRequester
import com.evtanix.permission.requester.PermissionResult
import com.zenvivo.android.b2c.libandroid.HXPermission
import com.zenvivo.android.b2c.libandroid.permission.OnPermissionCallback

/**
 * 运行时权限申请：带提示文案的申请走 PermissionRequester（先显示说明框再弹系统框），
 * 结果以 PermissionResult 在主线程回调。
 */
object PermissionHelper {

    private const val TAG = "PermissionHelper"

    /**
     * 申请 items 中的全部权限；title/tipMsg 是系统框前显示的说明。context 须能找到所在的 FragmentActivity，
     * 否则不申请也不回调。
     */
    @JvmStatic
    fun request(
        context: Context?,
        callback: (PermissionResult) -> Unit,
        title: String?,
        tipMsg: String?,
        vararg items: PermissionItem
    ) {
        // No FragmentActivity behind context: returns without asking and without calling callback.
        val activity = findActivity(context) ?: return
        // Items are flattened and duplicates dropped, e.g. STORAGE passed twice asks for its
        // permissions once.
        val permissions = items.flatMap { it.permissions.asList() }.distinct().toTypedArray()
        // Nothing to ask: again returns without calling callback.
        if (permissions.isEmpty()) return
        val permission = Permission.builder(*permissions)
            .setTitleText(title.orEmpty())
            .setContentText(tipMsg.orEmpty())
            .build()
        PermissionRequester.of(activity)
            .setPermission(permission)
            .requirePermission(object : PermissionCallBack {
                override fun onResult(result: PermissionResult) {
                    callback(result)
                }

                // Only logged; callback is not called on this path.
                override fun onException(e: Exception) {
                    AppLog.error(TAG, "request permission failed: ${e.message}")
                }
            })
    }

    /**
     * This and the vararg requestPermissions below delegate to request, with the same silent
     * returns.
     */
    @JvmStatic
    fun requestPermission(
        context: Context?,
        callback: (PermissionResult) -> Unit,
        title: String?,
        tipMsg: String?,
        vararg items: PermissionItem
    ) = request(context, callback, title, tipMsg, *items)

    @JvmStatic
    fun requestPermissions(
        context: Context?,
        callback: (PermissionResult) -> Unit,
        title: String?,
        tipMsg: String?,
        vararg items: PermissionItem
    ) = request(context, callback, title, tipMsg, *items)

    /**
     * 不带说明框直接申请系统权限（调用方已自行说明），全部授予时回调 true。
     */
    @JvmStatic
    fun requestPermissions(context: Context?, permissions: Array<String>, callback: (Boolean) -> Unit) {
        // Unlike request, a null context or an empty array reports false at once.
        if (context == null || permissions.isEmpty()) {
            callback(false)
            return
        }
        HXPermission.with(context).dangerousPermission(*permissions).request(object : OnPermissionCallback {
            override fun onGranted(granted: MutableList<String>, isAll: Boolean) {
                // isAll is false after a partial grant, which reports false.
                callback(isAll)
            }

            override fun onDenied(
                allDeniedPermission: MutableList<String>,
                doNotAskAgain: Boolean,
                onlyDeniedPermission: MutableList<String>,
                shouldRationale: Boolean
            ) {
                callback(false)
            }
        })
    }

    @JvmStatic
    fun hasPermissions(context: Context?, vararg permissions: String): Boolean =
        context != null && PermissionRequester.checkPermissions(context, arrayOf(*permissions))

    /**
     * All three of these return the same STORAGE item.
     */
    @JvmStatic
    fun storagePermission(): PermissionItem = PermissionItem.STORAGE

    @JvmStatic
    fun storagePermissionItem(): PermissionItem = PermissionItem.STORAGE

    @JvmStatic
    fun createPermissionItem(): PermissionItem = PermissionItem.STORAGE

    /**
     * Walks the ContextWrapper chain; a plain Activity that is not a FragmentActivity, or an
     * application context, gives null.
     */
    private fun findActivity(context: Context?): FragmentActivity? {
        var ctx = context
        while (ctx is ContextWrapper) {
            if (ctx is FragmentActivity) return ctx
            if (ctx is Activity) return null
            ctx = ctx.baseContext
        }
        return null
    }
}
