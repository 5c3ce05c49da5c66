package app.util

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

/**
 * 把图片保存到系统相册（Pictures 目录）。
 */
object ImageSaver {

    private const val TAG = "ImageSaver"

    /**
     * 以 PNG 写入相册，成功返回 true；context 或 bitmap 为空、写入失败时返回 false。
     */
    @JvmStatic
    fun saveBitmap(context: Context?, bitmap: Bitmap?): Boolean {
        if (context == null || bitmap == null) return false
        val resolver = context.contentResolver
        val values = ContentValues().apply {
            // The name comes from the current time in milliseconds.
            put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_${System.currentTimeMillis()}.png")
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
            // RELATIVE_PATH exists only from Android Q; earlier versions use the default images
            // location.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            }
        }
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return false
        return try {
            // Quality 100 is ignored for PNG, which is lossless; a null stream counts as failure.
            val saved = resolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } ?: false
            // The inserted row is removed on failure so no empty entry stays in the gallery.
            if (!saved) resolver.delete(uri, null, null)
            saved
        } catch (e: Exception) {
            AppLog.error(TAG, "saveBitmap failed: ${e.message}")
            resolver.delete(uri, null, null)
            false
        }
    }
}
