/*
 * Buckets that BigMediaScanner sorts media store rows into; OTHER covers the rows it ignores.
 */
package com.alterel.util;

enum MediaType {
    OTHER,
    VIDEO,
    AUDIO,
    IMAGE
}
