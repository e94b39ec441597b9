package com.alterel.cloudconfig;

/**
 * Form in which CloudCfgCache keeps a value. getInt, getLong and getBoolean parse what the cache
 * returns, so the kept form is the value's own text without surrounding blanks.
 */
class CloudValueCodec {

    static String encode(String value) {
        return value == null ? null : value.trim();
    }
}
