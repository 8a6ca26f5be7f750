/*
 * Turns a text into Base64 ciphertext. The string's UTF-8 bytes and the key's UTF-8 bytes go to
 * the inherited byte-array encrypt, and the bytes it returns are Base64-encoded.
 */
package com.zenlador.utils;

import android.util.Base64;

/**
 * DES of the live-chat socket messages: the app's DES cipher with a text key, the result in
 * Base64 so it can travel as text.
 */
public class DES extends com.zenlador.main.activity.utils.encrypt.DES {

    /**
     * Encrypts the UTF-8 bytes of text with the key (at least 8 characters) and returns the
     * Base64 text (no line breaks). Throws when the key is unusable.
     */
    public static String encrypt(String text, String key) throws Exception {
        byte[] result = encrypt(text.getBytes("UTF-8"), key.getBytes("UTF-8"));
        // The inherited method reports failure with null. Turning that into an exception means
        // callers never get a null ciphertext string.
        if (result == null) {
            throw new IllegalArgumentException("DES encryption failed");
        }
        return Base64.encodeToString(result, Base64.NO_WRAP);
    }
}
