/*
 * Holds a shared log tag, the simple name of this class.
 */
package com.alterel.ui.cover;

public class CoverLogTag {
    public final static String TAG = CoverLogTag.class.getSimpleName();
}
