/*
 * An ImageView that, while pressed or focused, builds its drawable state from its own flags
 * instead of copying its parent's. Duplicate-parent-state is switched off around the superclass
 * call and switched back on afterwards, so it ends up enabled whatever it was before.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AutoDuplicateStateImageView extends ImageView {

	public AutoDuplicateStateImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AutoDuplicateStateImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoDuplicateStateImageView(Context context) {
		super(context);
	}

	@Override
	public int[] onCreateDrawableState(int extraSpace) {
		int[] drawableState = null;
		if (isPressed() || isFocused()) {
			setDuplicateParentStateEnabled(false);
			drawableState = super.onCreateDrawableState(extraSpace);
			setDuplicateParentStateEnabled(true);
		} else {
			drawableState = super.onCreateDrawableState(extraSpace);
		}
		return drawableState;
	}

}
