/*
 * Four kinds of match: by package name, by message content, SAME, or UNKNOWN.
 */
package com.alterel.cover.data;

public enum CoverMatchType {
    PKG_NAME,
    MSG_CONTENT, 
    SAME,    
    UNKNOWN
}
