/*
 * Caches the views of one app item in the guide, found once by id under the given root, together
 * with the root's parent.
 */
package com.alterel.ui.cover.guide;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alterel.locker.R;

class GuideItemHolder {
    final GuidePageController controller;
    View root;
    ImageView arrowView;
    GuideAppImageView iconView;
    View parentView;
    GuideAppImageView dragBgView;

    public GuideItemHolder(GuidePageController controller, ViewGroup root) {
        this.controller = controller;
        this.root = root;
        arrowView = (ImageView) root.findViewById(R.id.app_drag_arrow);
        iconView = (GuideAppImageView) root.findViewById(R.id.app_icon);
        // Read at construction, so the root must already be attached to a parent, or this stays
        // null.
        parentView = (View) root.getParent();
        dragBgView = (GuideAppImageView) root.findViewById(R.id.app_drag_bg);
    }
}
