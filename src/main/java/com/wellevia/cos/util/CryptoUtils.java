/*
 * Encrypts and decrypts whole byte arrays and files in memory. Both directions derive the key the
 * same way in cipher, and the output layout is the IV followed by the cipher text. decryptBytes
 * reads the IV from the first 16 bytes and decrypts the rest, and decryptFile reads a file fully,
 * reuses decryptBytes and writes the result.
 */
package com.wellevia.cos.util;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The stored-object encryption of objects marked x-cos-meta-encode: AES/CBC/PKCS5Padding with the
 * SHA-256 of the encrypt key as the AES key and a random 16-byte IV ahead of the cipher text.
 */
public final class CryptoUtils {

    private static final int IV_LENGTH = 16;

    private CryptoUtils() {
    }

    /**
     * A fresh IV on each call means the same plain bytes encrypt differently every time. For
     * example, 20 plain bytes pad to 32, giving 16 + 32 = 48 output bytes.
     */
    public static byte[] encryptBytes(byte[] plain, String key) throws GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(plain);
        // copyOf puts the IV at the front and leaves room after it, which arraycopy then fills
        // with the cipher text.
        byte[] out = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
        System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
        return out;
    }

    /**
     * Returns null when the bytes are not an object encrypted with this key.
     */
    public static byte[] decryptBytes(byte[] encrypted, String key) {
        // Fewer than 16 bytes cannot hold the IV. A null key is not caught here: key.getBytes
        // throws NullPointerException, which is not a GeneralSecurityException.
        if (encrypted == null || encrypted.length < IV_LENGTH) {
            return null;
        }
        try {
            return cipher(Cipher.DECRYPT_MODE, key, Arrays.copyOf(encrypted, IV_LENGTH))
                    .doFinal(encrypted, IV_LENGTH, encrypted.length - IV_LENGTH);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    /**
     * Writes the decrypted source to destPath and returns that file, or null when it cannot.
     */
    public static File decryptFile(File source, String destPath, String key) {
        try {
            byte[] encrypted = new byte[(int) source.length()];
            try (DataInputStream in = new DataInputStream(new FileInputStream(source))) {
                in.readFully(encrypted);
            }
            // Any failure, including a read error, ends as null. When decryption fails no
            // destination file is created, because it is opened only after this check.
            byte[] plain = decryptBytes(encrypted, key);
            if (plain == null) {
                return null;
            }
            File dest = new File(destPath);
            try (FileOutputStream out = new FileOutputStream(dest)) {
                out.write(plain);
            }
            return dest;
        } catch (Exception e) {
            return null;
        }
    }

    private static Cipher cipher(int mode, String key, byte[] iv) throws GeneralSecurityException {
        // SHA-256 always yields 32 bytes, so any key string becomes an AES-256 key.
        byte[] aesKey = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
