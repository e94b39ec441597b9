/*
 * Start and end notifications for a shimmer, delivered through posted runnables.
 */
package com.alterel.ui.widget;

import android.view.View;

public interface ShimmerListener {
	void onShimmerStart(View view);
	void onShimmerEnd(View view);
}
