/*
 * Encrypts and decrypts byte arrays with DES, building the key from the supplied bytes through a
 * SecretKeyFactory. If anything fails, encrypt prints the error and returns null, while decrypt
 * passes the exception on to its caller.
 */
package com.zenlador.main.activity.utils.encrypt;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DES {

    /**
     * 加密转换
     *
     * @param source    原始字节数组
     * @param keyString 用来加密的关键词
     * @return 加密结果，失败时为 null
     */
    public static byte[] encrypt(byte source[], byte[] keyString) {
        try {
            SecureRandom sr = new SecureRandom();
            // DESKeySpec uses only the first 8 bytes of keyString and throws if fewer are given,
            // which in encrypt ends in the catch and a null result.
            DESKeySpec dks = new DESKeySpec(keyString);
            SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
            SecretKey key = skf.generateSecret(dks);
            // The bare "DES" transformation takes the provider's default mode and padding, so
            // decrypt must use the same string to reverse encrypt's output.
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, key, sr);
            return cipher.doFinal(source);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解密转换
     *
     * @param source    原始字节数组
     * @param keyString 用来解密的关键词
     * @return 解密结果
     */
    public static byte[] decrypt(byte source[], byte[] keyString)
            throws Exception {
        SecureRandom sr = new SecureRandom();
        DESKeySpec dks = new DESKeySpec(keyString);
        SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
        SecretKey key = skf.generateSecret(dks);
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.DECRYPT_MODE, key, sr);
        return cipher.doFinal(source);
    }

}
