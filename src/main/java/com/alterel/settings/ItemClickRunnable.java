/*
 * Keeps a clicked list position so its toggle can run later through the listener's owner task,
 * after a permission dialog.
 */
package com.alterel.settings;

class ItemClickRunnable implements Runnable {

    final AppFilterItemClickListener listener;
    final int position;

    ItemClickRunnable(AppFilterItemClickListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void run() {
        // Do toggle
        listener.owner.toggleItem(position);
    }
}
