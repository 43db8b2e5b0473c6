/*
 * Computes lowercase hex MD5 digests, and the request signature built on them from sorted
 * parameters and a key.
 */
package com.tortatix.activity.utils;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * Digests and request signatures.
 */
public class HashUtils {

    public static String md5(String text) {
        try {
            // Hashes the UTF-8 bytes, so non-ASCII text gives the same digest on every device.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Two hex digits per byte give 32 lowercase characters; "%02x" also writes
                // negative bytes as two digits.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // MD5 and UTF-8 are required on every Java platform, so this is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The md5 of the parameters sorted by name ("a=1&b=2") followed by the key; a "sign"
     * parameter is left out.
     */
    public static String getSign(Map<String, String> params, String key) {
        StringBuilder sb = new StringBuilder();
        // The TreeMap copy sorts names in case-sensitive string order, so "B" comes before "a",
        // and a null name throws.
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if ("sign".equals(e.getKey())) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Values are not encoded, and a null value is written as the text null.
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        // The key is appended with no separator: {b=2, a=1, sign=x} with key k hashes "a=1&b=2k".
        return md5(sb.append(key).toString());
    }
}
