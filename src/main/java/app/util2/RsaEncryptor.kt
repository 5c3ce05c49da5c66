/*
 * Encrypts a UTF-8 string with an RSA public key built from an embedded X.509 Base64 blob, and
 * returns the ciphertext as Base64 text.
 */
package app.util2

import android.util.Base64
import java.nio.charset.Charset
import java.security.KeyFactory
import java.security.interfaces.RSAPublicKey
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

/**
 * RSA 加密工具。
 *
 * RSA/ECB/PKCS1Padding、Base64 DEFAULT、公钥写死，
 * 失败时返回空串，不抛异常。
 */
object RsaEncryptor {
    fun encrypt(plainText: String): String {
        return try {
            // The key is decoded and rebuilt on every call; nothing is cached.
            val keyBytes = Base64.decode(
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDaCAR1jP1MXGcLFWqQtMcCQQW0U5nrn26G6GG1Z3drKRDo3MNrIYsf5Dvq8fL8Xv/K8i3o/sgvpU16f5do5lbVWKH3nUQ72yxrBda2AmUf7O//B3oXRQjru7cpxpkV5R3kszjlsPlP2Km7lora4tCQjp3H0ZDFaTx8G3eFhVNeowIDAQAB",
                Base64.DEFAULT
            )
            val keyFactory = KeyFactory.getInstance("RSA")
            val publicKey = keyFactory.generatePublic(X509EncodedKeySpec(keyBytes)) as RSAPublicKey
            // PKCS#1 padding caps plaintext at the key's byte length minus 11. Longer UTF-8 input
            // makes doFinal throw, and the method then returns an empty string.
            val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            cipher.init(Cipher.ENCRYPT_MODE, publicKey)
            // Base64.DEFAULT wraps lines and adds a trailing newline, so the result contains line
            // breaks.
            Base64.encodeToString(
                cipher.doFinal(plainText.toByteArray(Charset.forName("UTF-8"))),
                Base64.DEFAULT
            )
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
}
