/*
 * Carries an image view and a resource id; when run it logs both and sets the resource on the view
 * unless the cache reports it is stopped.
 */
package com.alterel.func.cache;

import android.widget.ImageView;

class ResourceSetTask implements Runnable {
    final ImageCache cache;
    final ImageView view;
    final int resId;

    ResourceSetTask(ImageCache cache, ImageView view, int resId) {
        this.cache = cache;
        this.view = view;
        this.resId = resId;
    }

    @Override
    public void run() {
        ImageCache.log("Succeed SetResouce:" + view.hashCode() + ":resId:" + resId);
        if (!cache.isStopped()) {
            view.setImageResource(resId);
        }
    }
}
