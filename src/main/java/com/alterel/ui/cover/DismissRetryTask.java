/*
 * While the activity is not destroyed and shouldHideCover returns false, posts the activity's
 * hideRunnable again after 1000 ms. A true result or a destroyed activity posts nothing.
 */
package com.alterel.ui.cover;

class DismissRetryTask implements Runnable {
    final DismissActivity activity;
    
    DismissRetryTask(DismissActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        boolean destroyed = activity.destroyed;

        if(!destroyed) {
            boolean hide = activity.shouldHideCover();
            
            if(!hide) {
                activity.handler.postDelayed(activity.hideRunnable, 1000l);
            }
        }
    }
}
