/*
 * Pending action that starts the initial drag move animation once the page flip controller runs
 * it, for drags that began while the cover animator was busy.
 */
package com.alterel.ui.cover;

class DragRetryTask implements Runnable {

    final DragGestureHandler owner;

    DragRetryTask(DragGestureHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.icon.container.iconMoveController.animateMove(owner.icon.container.appDragView, owner.icon.container.pageFlipController.getCurrentPage(), true);
    }
}
