/*
 * Bitmap helpers built on ZXing and the Android graphics API: encode text as a QR-code bitmap,
 * write a bitmap to a file as PNG, and draw a view off-screen into a new bitmap. The calls are
 * independent and share no state.
 */
package app.util2

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import com.journeyapps.barcodescanner.BarcodeEncoder
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Hashtable

object QrCodeUtils {
    val instance: QrCodeUtils get() = this
    fun createQrCode(content: String, width: Int, height: Int, margin: Int): Bitmap? {
        return try {
            val writer = QRCodeWriter()
            val hints = Hashtable<EncodeHintType, Any>()
            // The quiet-zone margin is set to zero in the encode hints. An encoding failure prints
            // its stack trace and returns null.
            hints[EncodeHintType.MARGIN] = 0
            val bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, width, height, hints)
            BarcodeEncoder().createBitmap(bitMatrix)
        } catch (e: WriterException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 保存图片
     */
    fun saveBitmap(bitmap: Bitmap?, file: File?): Boolean {
        // A null bitmap returns false before any file work. Parent directories are created first
        // so the stream can open on a new path. An IOException returns false, and the stream is
        // closed in every case.
        if (bitmap == null) {
            return false
        }
        if (file != null) {
            val parentFile = file.parentFile
            parentFile?.mkdirs()
        }
        var out: FileOutputStream? = null
        try {
            out = FileOutputStream(file!!)
            // PNG is lossless, so the quality value 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            out.flush()
        } catch (e: IOException) {
            return false
        } finally {
            out?.close()
        }
        return true
    }

    fun renderViewToBitmap(view: View): Bitmap {
        // UNSPECIFIED specs let the view take its preferred size, and layout then places it at the
        // origin so draw() renders at that size. A view that measures zero width or height makes
        // createBitmap throw.
        view.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        val bitmap = Bitmap.createBitmap(
            view.measuredWidth,
            view.measuredHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }
}
