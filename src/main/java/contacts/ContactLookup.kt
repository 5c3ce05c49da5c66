package contacts

import android.content.Context
import android.net.Uri
import android.provider.ContactsContract

/**
 * 按电话号码在通讯录中查联系人姓名。
 */
object ContactLookup {

    /**
     * 号码为空、无通讯录权限或查不到时返回空列表。
     */
    @JvmStatic
    fun findContactNames(context: Context, phone: String?): List<String> {
        if (phone.isNullOrEmpty()) return emptyList()
        // The number is URI-encoded so characters such as + or # stay inside the path segment.
        val uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone))
        val names = ArrayList<String>()
        try {
            context.contentResolver.query(
                uri, arrayOf(ContactsContract.PhoneLookup.DISPLAY_NAME), null, null, null
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    cursor.getString(0)?.let { names.add(it) }
                }
            }
        } catch (e: SecurityException) {
            return emptyList()
        }
        return names
    }
}
