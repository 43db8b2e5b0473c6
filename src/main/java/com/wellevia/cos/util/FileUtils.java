/*
 * String and file helpers for upload naming and request parameters. generateFileName sniffs an
 * image type from the first four bytes and joins a name-based UUID of the whole array with the
 * current millisecond time; buildUniqueName does the same with an MD5 hex of the name and keeps
 * its extension. joinPath builds slash-separated keys, and the remaining methods map type words to
 * codes, wrap a base URL into a parameter map, tag paths and delete file trees recursively.
 */
package com.wellevia.cos.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class FileUtils {
    public static String nullToEmpty(String string) {
        return (string == null) ? "" : string;
    }

    public static String joinWithHyphen(@NonNull String a, @NonNull String b) {
        return a + "-" + b;
    }

    public static String joinWithHyphens(@NonNull String a, @NonNull String b, String c) {
        return a + "-" + b + "-" + c;
    }


    public static String generateFileName(@NonNull byte[] bytes) {
        String fileType = "";
        if (bytes != null) {
            byte[] b = new byte[4];
            // The array must hold at least four bytes or arraycopy throws before any type is
            // tested.
            System.arraycopy(bytes, 0, b, 0, 4);
            //根据文件流头部信息来判断文件类型
            StringBuilder builder = new StringBuilder();
            String value = "";
            for (int i = 0; i < b.length; i++) {
                //获取每个字节与0xFF进行与运算（兼容正负数）来获取到一个在0~255范围内的一个int型整数
                value = Integer.toHexString(b[i] & 0xFF);
                if (value.length() < 2) {
                    builder.append(0);
                }
                builder.append(value);
            }
            String value1 = builder.toString().toUpperCase();
            if (value1.contains("FFD8FF")) {
                fileType = "jpg";
            } else if (value1.contains("89504E47")) {
                fileType = "png";
            } else if (value1.contains("47494638")) {
                fileType = "gif";
            } else if (value1.contains("424D")) {
                fileType = "bmp";
            }
        }

        String postfix = "";
        if (!TextUtils.isEmpty(fileType)) {
            postfix = "." + fileType;
        }

        // Identical bytes give the same UUID, so the appended millisecond time is what separates
        // repeated uploads; with no recognized type the name has no extension.
        return UUID.nameUUIDFromBytes(bytes).toString() + System.currentTimeMillis() + postfix;
    }

    public static String joinPath(String... components) {
        StringBuilder sb = new StringBuilder();
        // Every component but the last gets a trailing slash unless it already ends with one; a
        // directory component that is empty throws from charAt, and calling with no components
        // throws on the last index.
        for (int i = 0; i < components.length - 1; i++) {
            String dir = components[i];
            sb.append(dir);
            if (dir.charAt(dir.length() - 1) != '/')
                sb.append('/');
        }
        sb.append(components[components.length - 1]);

        // Joining "/a" and "b" yields "a/b"; a lone "/" is left as is because of the length check.
        if (sb.length() >= 2 && sb.toString().startsWith("/")) {
            sb.deleteCharAt(0);
        }
        return sb.toString();
    }


    public static String buildUniqueName(@NonNull String name) {
        int idx = name.lastIndexOf(".");
        // The name must contain a dot, otherwise lastIndexOf gives -1 and substring throws;
        // "pic.jpg" keeps ".jpg".
        String ext = name.substring(idx);
        return md5Hex(name) + System.currentTimeMillis() + ext;
    }


    private static String md5Hex(String key) {
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        }

        byte[] hash;
        try {
            hash = md5.digest(key.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }

        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // Pads bytes below 0x10 with a leading zero so the digest always renders as 32
            // lowercase hex characters.
            if ((b & 0xFF) < 0x10) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }

    public final static Map<String, String> defaultMap = new HashMap<>();

    /**
     * 参数化处理文件切换信息
     */
    public static Map<String, String> baseUrlParams(String baseUrl) {

        if (!TextUtils.isEmpty(baseUrl)) {
            Map<String, String> params = new HashMap<>();
            params.put("change_base_url", baseUrl);
            return params;
        }
        // Empty or null input returns the same shared defaultMap object every time, not a fresh
        // map.
        return defaultMap;
    }

    /**
     * 文件类型编码
     */
    public static String mediaTypeCode(String type) {
        // Comparison is case-sensitive, so "Photo" falls through to "0" like any unknown or null
        // type.
        if ("photo".equals(type)) {
            return "1";
        } else if ("video".equals(type)) {
            return "2";
        } else if ("file".equals(type)) {
            return "3";
        } else {
            return "0";
        }
    }

    public static String addPathSuffix(String path) {
        // "img" becomes "img-path", "img-path" is returned unchanged, and null passes through as
        // null.
        if (path != null && !path.endsWith("-path")) {
            return path + "-path";
        }

        return path;
    }

    /**
     * Deletes a file, or a folder with everything in it; with deleteSelf false a folder is only
     * emptied.
     */
    public static void delete(File file, boolean deleteSelf) {
        // listFiles returns null for a plain file, so the loop is skipped and only the deleteSelf
        // step applies.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children are always removed along with their own contents, whatever deleteSelf
                // says for the top level.
                delete(child, true);
            }
        }
        if (deleteSelf) {
            file.delete();
        }
    }
}
