/*
 * Carries the request type, the listener to notify and the owning controller through the task
 * queue; RecommendCallback acts only on TYPE_PRIVATE.
 */
package com.alterel.recommend;

class RecommendRequest {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_MAIN = 1;
    public static final int TYPE_PRIVATE = 2;
    public int requestType;
    public RecommendListener callback;
    final RecommendController owner;

    public RecommendRequest(RecommendController owner, int type, RecommendListener callback) {
        this.owner = owner;
        this.callback = null;
        this.requestType = TYPE_NONE;
        requestType = type;
        this.callback = callback;
    }
}
