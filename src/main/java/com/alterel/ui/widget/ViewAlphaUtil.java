/*
 * Sets a view's alpha through ViewHelper on API 14 and later; on older versions the call does
 * nothing.
 */
package com.alterel.ui.widget;

import android.os.Build;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public class ViewAlphaUtil {
	public static void setViewAlpha(View v, float alpha) {
		if (Build.VERSION.SDK_INT >= 14) {
			ViewHelper.setAlpha(v, alpha);
		}

	}
}
