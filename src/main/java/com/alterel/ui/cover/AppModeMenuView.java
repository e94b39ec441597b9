/*
 * A menu panel that opens by becoming VISIBLE and closes by becoming GONE, and counts as expanded
 * only while visible and attached to a parent; of its key callbacks only the menu key is consumed.
 */
package com.alterel.ui.cover;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alterel.ui.cover.listeners.BackHandler;
import com.alterel.ui.cover.listeners.Expandable;

/**
 * 菜单面板
 */
public class AppModeMenuView extends LinearLayout implements Expandable,
		BackHandler {
	
	public AppModeMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void expand() {
		setVisibility(View.VISIBLE);
	}

	@Override
	public void collapse() {
		setVisibility(View.GONE);
	}

	@Override
	public boolean isExpanded() {
		return getVisibility() == View.VISIBLE && getParent() != null;
	}

	@Override
	public boolean onMenuPressed() {
		// Returns true only when it closed an open panel, so a collapsed or detached panel leaves
		// the menu key to the caller.
		if (isExpanded()) {
			collapse();
		}
		else {
			return false;
		}
		
		return true;
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public boolean onHomePressed() {
		return false;
	}

}
