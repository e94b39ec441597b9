/*
 * Receives the type, a boolean result and data; checkPrivateDataPermission always passes null
 * data.
 */
package com.alterel.recommend;

public interface RecommendListener {
    public void onResult(RecommendType type, boolean config, String data);
}
