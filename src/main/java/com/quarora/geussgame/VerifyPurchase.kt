package com.quarora.geussgame

import android.util.Base64
import java.io.IOException
import java.security.GeneralSecurityException
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec

/**
 * Checks a purchase's signature against the app's Base64 RSA public key (SHA1withRSA).
 */
object VerifyPurchase {

    /**
     * False when the key, the data or the signature is empty, or when the signature does not hold.
     * A key that is not a Base64 RSA public key throws IOException.
     */
    @Throws(IOException::class)
    fun verifyPurchase(base64PublicKey: String, signedData: String, signature: String): Boolean {
        if (base64PublicKey.isEmpty() || signedData.isEmpty() || signature.isEmpty())
            return false
        val publicKey = try {
            KeyFactory.getInstance("RSA")
                .generatePublic(X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)))
        } catch (e: IllegalArgumentException) {
            throw IOException("the key is not Base64", e)
        } catch (e: GeneralSecurityException) {
            throw IOException("the key is not an RSA public key", e)
        }
        return try {
            val verifier = Signature.getInstance("SHA1withRSA")
            verifier.initVerify(publicKey)
            verifier.update(signedData.toByteArray())
            verifier.verify(Base64.decode(signature, Base64.DEFAULT))
        } catch (e: IllegalArgumentException) {
            false
        } catch (e: GeneralSecurityException) {
            false
        }
    }
}
