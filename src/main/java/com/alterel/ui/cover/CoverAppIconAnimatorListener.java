package com.alterel.ui.cover;

import android.view.View;

import com.nineoldandroids.animation.Animator;

/**
 * Ends the fly-out of an icon that opens its app. The drag copy is put back in place and the
 * icon shown again; then the cover goes. On an overlay the app was already opened from the worker
 * thread, so the cover is only hidden; in the activity host the app is opened as the cover is
 * removed.
 */
class CoverAppIconAnimatorListener implements Animator.AnimatorListener {
    /**
     * The cover was left by opening an app from an icon; the icon reports that click itself.
     */
    private static final int REASON_APP_OPENED = 1;

    final CoverViewContainer container;
    final CoverViewContainer.AppIcon icon;
    final int index;
    final boolean enlarged;
    final Runnable finishAction;

    CoverAppIconAnimatorListener(CoverViewContainer container, CoverViewContainer.AppIcon icon, int index,
            boolean enlarged, Runnable finishAction) {
        this.container = container;
        this.icon = icon;
        this.index = index;
        this.enlarged = enlarged;
        this.finishAction = finishAction;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        container.setBusy(true);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        container.dragAnimator.setListener(null);
        restoreViews();
        if (container.coverState.isOpened()) {
            container.hideCover(REASON_APP_OPENED);
        } else {
            container.hideCoverWith(REASON_APP_OPENED, finishAction);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        container.dragAnimator.setListener(null);
        restoreViews();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    private void restoreViews() {
        View dragView = container.appDragView;
        dragView.setVisibility(View.GONE);
        dragView.setAlpha(1.0f);
        dragView.setScaleX(1.0f);
        dragView.setScaleY(1.0f);
        dragView.setTranslationX(0.0f);
        icon.setItemVisibility(View.VISIBLE);
        icon.itemView.setTranslationX(0.0f);
        if (container.activeIconIndex == index) {
            container.activeIconIndex = CoverViewContainer.INVALID_INDEX;
        }
        container.setBusy(false);
        container.unlock(icon);
    }
}
