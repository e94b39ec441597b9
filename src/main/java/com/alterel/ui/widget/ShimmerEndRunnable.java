/*
 * Posted to the view's thread when the shimmer loop ends; reports onShimmerEnd to the text view's
 * listener.
 */
package com.alterel.ui.widget;

class ShimmerEndRunnable implements Runnable {
    final ShimmerRunnable shimmerTask;
    
    ShimmerEndRunnable(final ShimmerRunnable shimmerTask) {
        this.shimmerTask = shimmerTask;
    }
    
    public void run() {
        shimmerTask.textView.animationListener.onShimmerEnd(shimmerTask.textView);
    }
}
