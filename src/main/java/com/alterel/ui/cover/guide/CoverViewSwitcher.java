/*
 * ViewSwitcher that, after the normal attach, passes itself to CommonActivityUtils.onViewAttached
 * every time it is attached to a window.
 */
package com.alterel.ui.cover.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewSwitcher;

import com.alterel.commonactivity.CommonActivityUtils;

public class CoverViewSwitcher extends ViewSwitcher
{
	@Override
	protected void onAttachedToWindow() 
	{
		super.onAttachedToWindow();		
		
		CommonActivityUtils.onViewAttached(this);
	}

	public CoverViewSwitcher(Context context, AttributeSet attrs) { super(context, attrs); }
}
