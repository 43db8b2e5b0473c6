/*
 * Static helpers that hash a string's UTF-8 bytes and return MD5 as lowercase hex or SHA-256 as
 * single-line Base64. Both return an empty string if the digest algorithm is unavailable.
 */
package com.brimemex.pinchface.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Digests {

    public static String md5(String text) {
        String md5 = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            md5 = toHex(digest.digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md5;
    }

    private static String toHex(byte[] array) {
        StringBuilder md5Hex = new StringBuilder(array.length * 2);
        for (byte b : array) {
            // Masking removes sign extension, so byte -1 becomes 255 and prints as ff.
            int intVal = b & 0xff;
            // Values below 16 print as a single digit, so a zero is put in front: 10 becomes 0a,
            // not a, which keeps a 16-byte digest at exactly 32 characters.
            if (intVal < 0x10) {
                md5Hex.append("0");
            }
            md5Hex.append(Integer.toHexString(intVal));
        }
        return md5Hex.toString();
    }


    public static String sha256Base64(String text) {
        String sha = "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(text.getBytes(StandardCharsets.UTF_8));
            byte[] shaByte = messageDigest.digest();
            // NO_WRAP keeps the output on one line; the 32-byte digest encodes to 44 characters
            // that end in one padding sign.
            sha = new String(Base64.encode(shaByte, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return sha;
    }

}
