/*
 * Handles a PageFlipController's page-flip animation callbacks and shifts the cover's app icons to
 * make room for the dragged icon. When a reset animation ends, it restarts the drag at the current
 * page's first index (page * 6, six icons per page) and runs any pending action once. When an up
 * flip ends, icons move one slot toward the start and the dragged bitmap fills the last occupied
 * slot. When a down flip ends, icons move toward the end and the dragged bitmap fills slot 0. The
 * start callbacks do nothing.
 */
package com.alterel.ui.cover.dragsort;

import android.graphics.drawable.BitmapDrawable;

import com.alterel.cover.data.CoverAppModel;
import com.alterel.ui.cover.AnimationCallback;
import com.alterel.ui.cover.CoverViewContainer;

import java.util.List;

class FlipAnimationListener implements AnimationCallback {
    final PageFlipController owner;

    FlipAnimationListener(PageFlipController pageFlipController) {
        this.owner = pageFlipController;
    }

    @Override
    public void onUpStart() {
    }

    @Override
    public void onDownResetEnd() {

        if (this.owner.listener != null) {
            this.owner.listener.startDrag(this.owner.container.getCurrentPage() * 6);
        }
        // Cleared after it runs, so the next reset end does not repeat it.
        if (this.owner.pendingAction != null) {
            this.owner.pendingAction.run();
            this.owner.pendingAction = null;
        }
    }

    @Override
    public void onUpResetEnd() {
        if (this.owner.listener != null) {
            this.owner.listener.startDrag(this.owner.container.getCurrentPage() * 6);
        }
        if (this.owner.pendingAction != null) {
            this.owner.pendingAction.run();
            this.owner.pendingAction = null;
        }
    }


    @Override
    public void onUpEnd() {
        List mAppIcons = this.owner.container.getAppIcons();
        // Counts the icons on the current page, capped at six. With 14 models, page 2 has 14 - 12
        // = 2 slots, while page 0 gets 14, capped to 6.
        int slot = this.owner.container.getAppModels().size() - (this.owner.container.getCurrentPage() * 6);
        if (slot > 6) {
            slot = 6;
        }
        CoverAppModel addedItem = this.owner.container.getCurrentAppModel();
        int pos = 0;
        // The shift starts at the selected icon only when that icon belongs to the dragged app,
        // otherwise at 0. A start past the last occupied slot falls back to 0.
        if (this.owner.container.getSelectedIndex() != -1 && addedItem.getPackageName().equals(((CoverViewContainer.AppIcon) mAppIcons.get(this.owner.container.getSelectedIndex())).getPackageName())) {
            pos = this.owner.container.getSelectedIndex();
        }
        if (pos > slot - 1) {
            pos = 0;
        }
        // Each icon from pos to slot-2 takes the bitmap and count of the icon after it, which
        // frees slot-1 for the dragged icon. For example, with slot 4 and pos 1, icons 1 and 2
        // copy from icons 2 and 3.
        while (pos < slot - 1) {
            CoverViewContainer.AppIcon  current = (CoverViewContainer.AppIcon) mAppIcons.get(pos);
            CoverViewContainer.AppIcon  next = (CoverViewContainer.AppIcon) mAppIcons.get(pos + 1);
            current.getIconView().setImageBitmap(this.owner.container.loadIconBitmap(next.getAppModel(), this.owner.context));
            current.updateCount(next.getAppModel());
            pos++;
        }
        ((CoverViewContainer.AppIcon) mAppIcons.get(slot - 1)).getIconView().setImageBitmap(((BitmapDrawable) this.owner.container.getDragIconView().getDrawable()).getBitmap());
        ((CoverViewContainer.AppIcon) mAppIcons.get(slot - 1)).updateCount(addedItem);
        // Stores the landing slot index, not a page number, in the owner's currentPage.
        this.owner.currentPage = slot - 1;
    }

    @Override
    public void onDownEnd() {
        List mAppIcons = this.owner.container.getAppIcons();
        // Walks down from the last icon, or from the dragged app's own selected icon. Each icon
        // copies the one before it, which frees slot 0.
        int pos = mAppIcons.size() - 1;
        CoverAppModel addedItem = this.owner.container.getCurrentAppModel();
        if (this.owner.container.getSelectedIndex() != -1 && addedItem.getPackageName().equals(((CoverViewContainer.AppIcon) mAppIcons.get(this.owner.container.getSelectedIndex())).getPackageName())) {
            pos = this.owner.container.getSelectedIndex();
        }
        while (pos > 0) {
            CoverViewContainer.AppIcon current = (CoverViewContainer.AppIcon) mAppIcons.get(pos);
            CoverViewContainer.AppIcon next = (CoverViewContainer.AppIcon) mAppIcons.get(pos - 1);
            current.getIconView().setImageBitmap(this.owner.container.loadIconBitmap(next.getAppModel(), this.owner.context));
            current.updateCount(next.getAppModel());
            pos--;
        }
        ((CoverViewContainer.AppIcon) mAppIcons.get(0)).getIconView().setImageBitmap(((BitmapDrawable) this.owner.container.getDragIconView().getDrawable()).getBitmap());
        ((CoverViewContainer.AppIcon) mAppIcons.get(0)).updateCount(addedItem);
        ((CoverViewContainer.AppIcon) mAppIcons.get(0)).getItemView().setAlpha(0.1f);
        // The dragged icon landed in slot 0, drawn at 0.1 alpha.
        this.owner.currentPage = 0;
    }

    @Override
    public void onUpResetStart() {
    }

    @Override
    public void onDownStart() {
    }

    @Override
    public void onDownResetStart() {
    }
}
