package util

import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

object AesEncryptor {
    /**
     * AES/ECB/PKCS5Padding with the access key the track config gave (16, 24 or 32 bytes).
     */
    @JvmStatic
    fun encrypt(data: ByteArray, key: ByteArray): ByteArray {
        // ECB uses no IV. PKCS5 padding rounds the output up to whole 16-byte blocks: 20 bytes of
        // data give 32.
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        // A key that is not 16, 24 or 32 bytes long makes init throw InvalidKeyException.
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"))
        return cipher.doFinal(data)
    }
}
