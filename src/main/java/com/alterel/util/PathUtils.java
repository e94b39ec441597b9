package com.alterel.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Path and key helpers: MD5 hashing to hex and the path form the cleaner tables store.
 */
public class PathUtils {

    private static final char[] HEX_DIGITS = {
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    /**
     * The lowercase hex MD5 of the string's UTF-8 bytes, or an empty string if MD5 or UTF-8 is
     * unavailable.
     */
    public static String hashString(String text) {
        if (text == null) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return toHexString(digest.digest(text.getBytes("UTF-8")));
        } catch (NoSuchAlgorithmException e) {
            return "";
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * Two lowercase hex digits per byte; null gives an empty string.
     */
    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(HEX_DIGITS[(b >> 4) & 0x0f]);
            sb.append(HEX_DIGITS[b & 0x0f]);
        }
        return sb.toString();
    }

    /**
     * The form paths take in the cleaner tables: lower case, '/' separators, no doubled
     * separators, and a trailing '/' so that a stored folder path is a prefix of the paths under
     * it. For example "Android\\Data//Foo" becomes "android/data/foo/".
     */
    public static String formatPath(String path) {
        if (path == null) {
            return null;
        }
        String p = path.replace('\\', '/').toLowerCase();
        StringBuilder sb = new StringBuilder(p.length() + 1);
        char last = 0;
        for (int i = 0; i < p.length(); i++) {
            char c = p.charAt(i);
            if (c == '/' && last == '/') {
                continue;
            }
            sb.append(c);
            last = c;
        }
        if (sb.length() > 0 && sb.charAt(sb.length() - 1) != '/') {
            sb.append('/');
        }
        return sb.toString();
    }
}
