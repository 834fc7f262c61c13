package com.meltarix.portal.commands.login.authcodegrant

import android.util.Base64

import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom

import javax.inject.Inject

/**
 * CodeVerifierUtil.
 *
 *
 * The code challenge and code verifier are used to better secure the authorization code.
 * They are used in the authorization and access token request.
 */
class CodeVerifierUtil @Inject constructor() {

    /**
     * Generates a code verifier which will be used for creating a code challenge.
     *
     * @return Generates a code verifier which will be used for creating a code challenge.
     */
    fun generateCodeVerifier(): String {
        // 64 random bytes encode to 86 URL-safe Base64 characters with no padding, inside the 43
        // to 128 range PKCE allows for a verifier.
        val codeVerifier = ByteArray(64)
        SecureRandom().nextBytes(codeVerifier)
        // URL-safe, unpadded and unwrapped output can go straight into a query parameter; the
        // repeated padding flag has no extra effect.
        val encodedCodeVerifier = Base64.encodeToString(codeVerifier, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP or Base64.NO_PADDING)
        return encodedCodeVerifier
    }

    /**
     * Derives a code challenge based on the provided codeVerifier
     *
     * @param codeVerifier the value developed after calling generateCodeVerifier
     * @return code challenge
     */
    @Throws(NoSuchAlgorithmException::class, UnsupportedEncodingException::class)
    fun deriveCodeChallenge(codeVerifier: String): String {
        try {
            val messageDigest = MessageDigest.getInstance("SHA-256")
            // The verifier is pure Base64 text, so this charset maps each character to a single
            // byte.
            val bytes = codeVerifier.toByteArray(Charset.forName("ISO_8859_1"))
            messageDigest.update(bytes)
            val digest = messageDigest.digest()
            // A 32-byte SHA-256 digest encodes to 43 characters, the S256 challenge form.
            return Base64.encodeToString(digest, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP or Base64.NO_PADDING)
        } catch (e: NoSuchAlgorithmException) {
            // The original exception is not kept as the cause here.
            throw UnsupportedOperationException("SHA 256 not supported cant derive codechallenge")
        } catch (encodingNotSupported: UnsupportedEncodingException) {
            throw IllegalStateException("ISO-8859-1 encoding not supported", encodingNotSupported)
        }

    }
}
