package compress

import android.content.Context
import java.io.ByteArrayOutputStream
import java.util.zip.GZIPOutputStream

object GzipUtils {
    /**
     * Gzip needs nothing from the application; the call stays for the SDK's order of work.
     */
    @JvmStatic
    fun init(context: Context) {
    }

    @JvmStatic
    fun compress(text: String): ByteArray {
        val bytes = ByteArrayOutputStream()
        // use closes the gzip stream, which writes the trailer. The bytes are complete only after
        // that.
        GZIPOutputStream(bytes).use { it.write(text.toByteArray(Charsets.UTF_8)) }
        return bytes.toByteArray()
    }
}
