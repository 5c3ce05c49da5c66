package app.debug

import android.app.Activity
import android.content.Intent

/**
 * 调试页的图片选择：按设定的张数打开系统图片选择器。
 */
object DebugHelper {

    /**
     * Match the picker's result in onActivityResult against this code.
     */
    const val REQUEST_CODE_PICK_IMAGES = 0x1D0

    private var selectCount = 1

    @JvmStatic
    fun setSelectCount(count: Int) {
        selectCount = count
    }

    @JvmStatic
    fun open(activity: Activity) {
        // Multiple selection is allowed only when the count exceeds 1; the count itself does not
        // cap the picker.
        val intent = Intent(Intent.ACTION_GET_CONTENT)
            .setType("image/*")
            .addCategory(Intent.CATEGORY_OPENABLE)
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectCount > 1)
        activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_CODE_PICK_IMAGES)
    }
}
