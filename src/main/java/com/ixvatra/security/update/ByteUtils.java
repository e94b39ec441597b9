package com.ixvatra.security.update;

/**
 * Byte and string helpers of the update code.
 */
public class ByteUtils {

    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    /**
     * Lower-case hex of the bytes, two digits each; "" for null.
     */
    public static String toHexString(byte[] data) {
        if (data == null) {
            return "";
        }
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            out[i * 2] = HEX_DIGITS[(data[i] >> 4) & 0x0f];
            out[i * 2 + 1] = HEX_DIGITS[data[i] & 0x0f];
        }
        return new String(out);
    }

    public static String bytesToHexString(byte[] data) {
        return toHexString(data);
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
