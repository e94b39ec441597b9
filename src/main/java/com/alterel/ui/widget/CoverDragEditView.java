/*
 * A container that counts as expanded only while it is visible and attached to a parent. expand
 * only makes it visible. collapse detaches it from its parent, after which isExpanded is false and
 * expand alone does not bring it back. The menu key collapses it and reports the key as handled;
 * back and home are never handled here.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alterel.ui.cover.listeners.BackHandler;
import com.alterel.ui.cover.listeners.Expandable;

public class CoverDragEditView extends FrameLayout implements Expandable, BackHandler {
    public CoverDragEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void expand() {
        this.setVisibility(View.VISIBLE);
    }

    @Override
    public void collapse() {
        if (isExpanded()) {
            ViewGroup parent = (ViewGroup) CoverDragEditView.this.getParent();
            parent.removeView(CoverDragEditView.this);
        }
    }

    @Override
    public boolean isExpanded() {
        return getVisibility() == View.VISIBLE && getParent() != null;
    }

    @Override
    public boolean onMenuPressed() {
        if (isExpanded()) {
            collapse();
            return true;
        }
        return false;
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
