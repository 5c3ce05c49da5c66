/*
 * Wraps the READ_CONTACTS request from PermissionHelper for two kinds of caller: one that only
 * needs a granted flag, and one that then reads contacts through ContactReader. Both explain the
 * request with dialog text taken from the application context, not from the caller's context.
 */
package app.util2

import android.content.Context
import permission.PermissionHelper
import permission.PermissionItem
import app.util.DisplayUtils
import com.zenvivo.tellus.R
import com.zenvivo.tellus.bean.contact.ContactDo

/**
 * 联系人权限处理。
 *
 * - requestContactPermission：申请 READ_CONTACTS，context 为空或被拒绝时回传 false
 * - loadContacts：requestIfNeeded 为 false 时仅在已授权时读取联系人，否则先申请权限再读取；
 *   无法读取时回传空列表
 */
object ContactPermissions {
fun requestContactPermission(context: Context?, callback: ((Boolean) -> Unit)?) {
    // With no callback, nothing is requested, since no result could be delivered.
    if (callback == null) return
    if (context == null) {
        callback.invoke(false)
        return
    }
    PermissionHelper.requestPermission(
        context,
        { permissionResult ->
            if (permissionResult.isAllGranted) {
                callback.invoke(true)
            } else {
                callback.invoke(false)
            }
        },
        DisplayUtils.getAppContext().getString(R.string.call_detail_dialog_contact_permission_title),
        DisplayUtils.getAppContext().getString(R.string.call_detail_dialog_contact_permission_content),
        PermissionItem.READ_CONTACTS
    )
}

fun loadContacts(
    context: Context?,
    requestIfNeeded: Boolean = true,
    callback: ((List<ContactDo>?) -> Unit)?
) {
    if (callback == null) return
    if (context == null) {
        callback.invoke(ArrayList())
        return
    }
    // This branch never shows a dialog. A silent refresh without permission gets an empty list
    // instead of a prompt.
    if (!requestIfNeeded) {
        if (PermissionItem.READ_CONTACTS.isGranted(context)) {
            callback.invoke(ContactReader.queryContacts(context))
        } else {
            callback.invoke(ArrayList())
        }
        return
    }
    PermissionHelper.requestPermission(
        context,
        { permissionResult ->
            if (permissionResult.isAllGranted) {
                // Contacts are read only inside the grant result, so the query never runs before
                // permission is given.
                callback.invoke(ContactReader.queryContacts(context))
            } else {
                callback.invoke(ArrayList())
            }
        },
        DisplayUtils.getAppContext()
            .getString(R.string.call_detail_dialog_contact_permission_title),
        DisplayUtils.getAppContext()
            .getString(R.string.call_detail_dialog_contact_permission_content),
        PermissionItem.READ_CONTACTS
    )
}
}
