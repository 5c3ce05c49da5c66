package permission

import android.Manifest
import android.content.Context
import android.os.Build
import com.evtanix.permission.requester.PermissionRequester

/**
 * 一项需申请的运行时权限，可含多个系统权限（同时申请、同时授予）。
 */
class PermissionItem(vararg val permissions: String) {

    /**
     * Checks all of this item's permissions in one call.
     */
    fun isGranted(context: Context): Boolean = PermissionRequester.checkPermissions(context, arrayOf(*permissions))

    companion object {
        @JvmField
        val READ_CONTACTS = PermissionItem(Manifest.permission.READ_CONTACTS)

        @JvmField
        val WRITE_CONTACTS = PermissionItem(Manifest.permission.WRITE_CONTACTS)

        @JvmField
        val READ_CALENDAR = PermissionItem(Manifest.permission.READ_CALENDAR)

        @JvmField
        val WRITE_CALENDAR = PermissionItem(Manifest.permission.WRITE_CALENDAR)

        @JvmField
        val RECORD_AUDIO = PermissionItem(Manifest.permission.RECORD_AUDIO)

        /** 拨打电话并读取通话状态 */
        @JvmField
        val CALL_PHONE_STATE = PermissionItem(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE)

        /** 仅拨打电话（华为 Android 9 及以上单独申请） */
        @JvmField
        val CALL_PHONE_STATE_1 = PermissionItem(Manifest.permission.CALL_PHONE)

        /** 存储：Android 13 起读取图片，之前为外部存储读写 */
        @JvmField
        val STORAGE = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Chosen once, when the companion is first loaded, from the running device: SDK_INT 33
            // (TIRAMISU) or above asks only for images.
            PermissionItem(Manifest.permission.READ_MEDIA_IMAGES)
        } else {
            // Below 33, write and read external storage are asked for together.
            PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        }
    }
}
