/*
 * Hashes a string as UTF-8 with MD5 and returns the 16-byte digest as 32 lowercase hex characters.
 */
package com.meldatia.tool;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要（32位小写十六进制），用于提交密码
 */
public class Md5Util {

    public static String md5(String text) {
        try {
            // UTF-8 is fixed, so the hash does not depend on the device's default charset.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // The & 0xff mask turns a signed byte into 0 to 255, so byte -1 prints as "ff".
                // %02x pads with zeros, so 0x0a prints as "0a".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this exception is wrapped as unchecked.
            throw new IllegalStateException(e);
        }
    }
}
