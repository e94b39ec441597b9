package com.ixvatra.security.update;

import com.alterel.util.Base64Codec;

/**
 * Encodes a query string so that it travels as one URL parameter value: URL-safe Base64 without
 * line breaks or padding, so it needs no percent escapes.
 */
public class QueryEncoder {

    public static String encode(byte[] data) {
        if (data == null) {
            return "";
        }
        return Base64Codec.encodeToString(data,
                Base64Codec.URL_SAFE | Base64Codec.NO_WRAP | Base64Codec.NO_PADDING);
    }
}
