package com.alterel.encoding;

import android.text.TextUtils;

/**
 * Charset names for the encoding streams.
 */
public class EncodingUtils {

    public static final String CHARSET_UTF8 = "UTF-8";

    private EncodingUtils() {
    }

    /**
     * The given charset name, or UTF-8 when none is given.
     */
    public static String resolveCharsetName(String charset) {
        return TextUtils.isEmpty(charset) ? CHARSET_UTF8 : charset;
    }
}
