package com.alterel.ui.cover;

import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.alterel.functionactivity.report.EventReport;
import com.nineoldandroids.view.ViewPropertyAnimator;

/**
 * 相机点击监听者。
 */
class CameraClickListener implements View.OnClickListener {

    final CoverCameraButton button;

    CameraClickListener(CoverCameraButton button) {
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        // 菜单正在显示时，先把菜单收起来。
        boolean shouldClose = true;
        if (button.menuLayout != null && button.menuLayout.isShown()) {
            button.menuLayout.collapse();
            shouldClose = false;
        }
        // 如果有Tip
        if(button.container != null && !button.container.isTipHidden()) {
            button.container.hideTip();
            shouldClose = false;
        }
        // 有待处理的事件时先处理它
        if (button.container.getEventHub().isAnyExpanded()) {
            button.container.getEventHub().collapseAll();
        } else if (shouldClose) {
            dismissWithAnimation();
        }
    }

    void dismissWithAnimation() {
        // 取消相机面板的现有动画
        button.cameraPanel.clearAnimation();
        // 播放关闭动画
        ViewPropertyAnimator animator = ViewPropertyAnimator.animate(button.cameraPanel);
        animator.cancel();
        button.pressed = true;
        button.listener.setActive(true);
        button.listener.setTouchListener(button.touchListener);
        button.cameraHint.setVisibility(View.VISIBLE);

        new EventReport("locker_cover_app_click")
                .putInt("pos", 100)
                .putString("appid", "*camera")
                .putInt("msgcnt", 0)
                .report();

        CompositeInterpolator interpolator = new CompositeInterpolator();
        interpolator.addSegment(new DecelerateInterpolator(), 150, false);
        interpolator.addSegment(new BounceInterpolator(), 500, true);
        animator
                .translationY(
                        -button.cameraPanel.getHeight() / 12)
                .setInterpolator(interpolator)
                .setDuration(interpolator.getTotalDuration())
                .start();
        animator.setListener(new HideAnimationListener(this, animator));
    }

}
