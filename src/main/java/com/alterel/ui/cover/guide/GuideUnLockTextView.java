/*
 * Text view whose text size follows a scale factor. The size at the first setScale that changes
 * the scale is kept as the original, and each later change sets the original times the scale, in
 * pixels.
 */
package com.alterel.ui.cover.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class GuideUnLockTextView extends TextView {

	private float scale = 1f;
	private float originalTextSize;
	
	public GuideUnLockTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	
	public void setScale( float f ) {
		applyScale(f);
		this.scale = f;
	}
	
	private void applyScale(float scale) 
	{
		if(this.scale == scale) {
			return;
		}
		
		if (originalTextSize == 0) {
			originalTextSize = getTextSize();
		}
		
		setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize * scale);
	}
}
