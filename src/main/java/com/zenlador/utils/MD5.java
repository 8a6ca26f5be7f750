/*
 * Passes the bytes unchanged to the app's encrypt MD5 helper; the private constructor keeps the
 * class static-only.
 */
package com.zenlador.utils;

/**
 * MD5 of the pay-request signatures; the app's MD5 helper does the digest.
 */
public class MD5 {

    private MD5() {
    }

    /** Lower-case hex MD5 of the bytes; null when no digest is available. */
    public static String getMessageDigest(byte[] buffer) {
        return com.zenlador.main.activity.utils.encrypt.MD5.getMessageDigest(buffer);
    }
}
