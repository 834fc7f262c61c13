/*
 * Turns tokens into Base64 ciphertext and back with one AES key per installation. getInstance
 * loads the key from private preferences, or makes and stores a 16-byte key on first use, and
 * keeps one instance. encryptBase64 puts a fresh 12-byte IV in front of the GCM output, and
 * decryptBase64 splits the same layout. Both must therefore use the same key and Base64 flags.
 */
package com.meltarix.portal.android.lib.authenticator;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the tokens that the app stores (AES-GCM, Base64 text). The key is made once per
 * installation and kept in the app's private preferences.
 */
public final class EncryptHelper {

    private static final String PREFERENCES = "encrypt_helper";
    private static final String KEY = "key";
    private static final int IV_LENGTH = 12;

    private static EncryptHelper instance;

    private final SecretKeySpec key;
    private final SecureRandom random = new SecureRandom();

    private EncryptHelper(SecretKeySpec key) {
        this.key = key;
    }

    /**
     * Synchronized so two first callers cannot both make and store a key.
     */
    public static synchronized EncryptHelper getInstance(Context context) {
        if (instance == null) {
            SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
            String storedKey = preferences.getString(KEY, null);
            byte[] keyBytes;
            if (storedKey == null) {
                keyBytes = new byte[16];
                new SecureRandom().nextBytes(keyBytes);
                // commit writes synchronously, so the key is on disk before any token is encrypted
                // with it.
                preferences.edit().putString(KEY, Base64.encodeToString(keyBytes, Base64.NO_WRAP)).commit();
            } else {
                keyBytes = Base64.decode(storedKey, Base64.NO_WRAP);
            }
            instance = new EncryptHelper(new SecretKeySpec(keyBytes, "AES"));
        }
        return instance;
    }

    public String encryptBase64(CharSequence plain) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A fresh random IV on every call, because GCM must never reuse an IV with the same
            // key.
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
            byte[] encrypted = cipher.doFinal(plain.toString().getBytes(StandardCharsets.UTF_8));
            // The layout is the IV, then the ciphertext with its 16-byte tag. A 5-byte token gives
            // 12 + 5 + 16 = 33 bytes, which Base64 turns into 44 characters.
            return Base64.encodeToString(ByteBuffer.allocate(IV_LENGTH + encrypted.length).put(iv).put(encrypted).array(),
                    Base64.NO_WRAP | Base64.URL_SAFE);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Could not encrypt", e);
        }
    }

    public String decryptBase64(String encoded) {
        try {
            byte[] data = Base64.decode(encoded, Base64.NO_WRAP | Base64.URL_SAFE);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // The first 12 bytes are the IV, and the rest is ciphertext and tag. doFinal fails if
            // the tag does not match; that failure and bad Base64 both surface as
            // IllegalStateException.
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, data, 0, IV_LENGTH));
            return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new IllegalStateException("Could not decrypt", e);
        }
    }

    public String encryptToken(String token) {
        return encryptBase64(token);
    }

    public String decryptToken(String encryptedToken) {
        return decryptBase64(encryptedToken);
    }
}
