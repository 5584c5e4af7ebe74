/*
 * Hashes the UTF-8 bytes of a string with MD5 and renders the 16-byte digest as hex; the
 * upper-case and 16-digit forms both derive from the lower-case 32-digit one.
 */
package com.brilenia.hotspot.utility;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as hex text.
 */
public class ParseMD5 {

    /** Lower-case, 32 hex digits. */
    public static String parseStrToMd5L32(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns a negative byte such as -1 into 255, printed ff, instead
                // of a sign-extended int.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Upper-case, 32 hex digits. */
    public static String parseStrToMd5U32(String str) {
        return parseStrToMd5L32(str).toUpperCase();
    }

    /** Lower-case, the middle 16 of the 32 hex digits. */
    public static String parseStrToMd5L16(String str) {
        return parseStrToMd5L32(str).substring(8, 24);
    }
}
