/*
 * Posted to the view's thread before the shimmer loop; reports onShimmerStart to the text view's
 * listener.
 */
package com.alterel.ui.widget;

class ShimmerStartRunnable implements Runnable {
    final ShimmerRunnable shimmerTask;
    
    ShimmerStartRunnable(final ShimmerRunnable shimmerTask) {
        this.shimmerTask = shimmerTask;
    }
    
    public void run() {
        shimmerTask.textView.animationListener.onShimmerStart(shimmerTask.textView);
    }
}
