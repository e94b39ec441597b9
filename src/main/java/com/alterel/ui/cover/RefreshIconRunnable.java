package com.alterel.ui.cover;

import android.graphics.Bitmap;

import com.alterel.ui.cover.gamebox.AbstractGameBoxView;

/**
 * UI-thread step after PrepareBitmapRunnable has rebuilt the box icon.
 */
class RefreshIconRunnable implements Runnable {
    final PrepareBitmapRunnable prepare;
    final AbstractGameBoxView gameBoxItem;

    RefreshIconRunnable(PrepareBitmapRunnable prepareBitmapRunnable, AbstractGameBoxView boxView) {
        prepare = prepareBitmapRunnable;
        gameBoxItem = boxView;
    }

    @Override
    public void run() {
        for (CoverViewContainer.AppIcon icon : prepare.owner.container.appIcons) {
            // Only this box's icon is updated: the game box's is pinned, the site box's ignores the
            // limit. Its bitmap is left unchanged when the item has no icon.
            if (gameBoxItem == prepare.owner.container.gameBoxPage ? icon.hasUnreadMessages : icon.hasCallMessages) {
                if (gameBoxItem.hasIcon()) {
                    Bitmap bitmap = gameBoxItem.getIcon(false);
                    icon.iconView.setImageBitmap(bitmap);
                }
                break;
            }
        }
        // The page update is requested even when no box icon was found.
        prepare.owner.container.requestPageUpdate(0, true, UpdateTrigger.BROADCAST);
    }
}
