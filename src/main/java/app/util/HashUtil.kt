package app.util

import java.security.MessageDigest

/**
 * 签名摘要：字符串 UTF-8 编码后的 MD5，小写十六进制。
 */
object HashUtil {

    /**
     * Masking with 0xff turns a signed byte into 0..255, so -1 prints as ff; the result is always
     * 32 characters.
     */
    @JvmStatic
    fun hash(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it.toInt() and 0xff) }
}
