/*
 * An ImageView subclass that adds only the two-argument constructor used for layout inflation.
 */
package com.alterel.ui.cover.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GuideArrowImageView extends ImageView {

	public GuideArrowImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
}
