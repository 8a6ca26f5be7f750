/*
 * Produces lowercase hexadecimal MD5 digests of byte arrays, strings, strings with a suffix,
 * repeatedly hashed strings, and files. Files are read either in 8 KB chunks or through a single
 * memory-mapped region. Each method creates its own MessageDigest, so calls share no state.
 * Failures give null from getMessageDigest and an empty string from the other methods.
 */
package com.zenlador.main.activity.utils.encrypt;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    /**
     * Only static helpers are offered, so the class is never instantiated.
     */
    private MD5() {
    }

    public static final String getMessageDigest(byte[] buffer) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(buffer);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The unsigned shift binds before the mask and selects the high nibble. For byte
                // 0xA3 (-93) this gives index 10, 'a', and the next line gives 3.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            return null;
        }
    }

    public static String md5(String str) {
        // Null or empty input returns an empty string rather than the digest of zero bytes.
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so the digest of non-ASCII text
            // depends on that encoding.
            byte[] bytes = md5.digest(str.getBytes());
            String result = "";
            for (byte b : bytes) {
                String temp = Integer.toHexString(b & 0xff);
                // toHexString drops leading zeros, so byte 0x05 becomes "5" and is padded to "05".
                // This keeps the result at 32 characters.
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result += temp;
            }
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * 获取文件的 md5 值
     */

    public static String md5(File file) {
        // Null, missing or non-regular files return an empty string without opening a stream.
        if (file != null && file.isFile() && file.exists()) {
            String md5code = "";
            FileInputStream fis = null;
            byte[] buffer = new byte[8192];
            int len;
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                fis = new FileInputStream(file);
                while ((len = fis.read(buffer)) != -1) {
                    // Only the len bytes actually read are hashed, so a short final read does not
                    // mix in leftover buffer contents.
                    digest.update(buffer, 0, len);
                }
                byte[] bytes = digest.digest();
                for (byte b : bytes) {
                    String temp = Integer.toHexString(b & 0xff);
                    if (temp.length() == 1) {
                        temp = "0" + temp;
                    }
                    md5code += temp;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return md5code;
        }
        return "";
    }


    public static String md5Nio(File file) {
        String md5code = "";
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            FileChannel channel = fis.getChannel();
            // The whole file is mapped read-only in one region, and map throws for sizes above
            // Integer.MAX_VALUE. That exception, like the one from a null file, is caught and
            // leaves an empty string.
            MappedByteBuffer byteBuffer = channel.map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(byteBuffer);
            byte[] bytes = digest.digest();

            for (byte b : bytes) {
                String temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                md5code += temp;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return md5code;
    }


    public static String md5(String str, int count) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        String result = md5(str);
        // For count of 1 or more this hashes count+1 times: once before the loop, count-1 times in
        // it, and once on return. So count=2 gives md5(md5(md5(str))), and a count of 0 or less
        // still hashes twice.
        for (int i = 0; i < count - 1; i++) {
            result = md5(result);
        }
        return md5(result);
    }

    public static String md5(String str, String md5Mingwen) {

        if (TextUtils.isEmpty(str)) {
            return "";
        }
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
            // The second argument is appended before hashing, and a null suffix joins as the text
            // "null".
            byte[] bytes = md5.digest((str + md5Mingwen).getBytes());
            String result = "";
            for (byte b : bytes) {
                String temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result += temp;
            }
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";

    }
}
