/*
 * Deprecated callback that receives a single string result through onResult.
 */
package com.alterel.util;

@Deprecated
public interface LegacyListener {
    public void onResult(String content);
}
