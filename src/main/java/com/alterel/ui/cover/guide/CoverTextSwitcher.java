package com.alterel.ui.cover.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextSwitcher;

import com.alterel.commonactivity.CommonActivityUtils;

/**
 * TextSwitcher for the guide's title and subtitle, inflated from the layout. Like
 * CoverViewSwitcher it reports each attach to CommonActivityUtils.
 */
public class CoverTextSwitcher extends TextSwitcher
{
	@Override
	protected void onAttachedToWindow() 
	{
		super.onAttachedToWindow();

		CommonActivityUtils.onViewAttached(this);
	}

	public CoverTextSwitcher(Context context, AttributeSet attrs) { super(context, attrs); }
}
