/*
 * Keeps the DismissActivity's task in front. Each run counts one attempt. If the activity is
 * neither finishing nor on top, the run moves its task to the front and, while fewer than 30
 * attempts have been made, reposts itself after 300 ms. Finding itself on top, or a finishing
 * activity, ends the loop.
 */
package com.alterel.ui.cover;

import com.alterel.util.LogUtils;

class TaskFrontTask implements Runnable {
    final DismissActivity activity;
    
    TaskFrontTask(DismissActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        // increment the retryCount
        activity.retryCount++;
        boolean notFinishing = !activity.isFinishing();
        if (notFinishing) {
            boolean onTop = activity.isSelfOnTop();
            if (onTop) {
                String tag = DismissActivity.TAG;
                String message = "isSelfTop";
                LogUtils.logInfo(tag, message);
            } else {
                String tag = DismissActivity.TAG;
                String message = "isSelfTop - false";
                LogUtils.logInfo(tag, message);
                
                int taskID = activity.getTaskId();
                activity.activityManager.moveTaskToFront(taskID, 0);
                int retryCount = activity.retryCount;
                int maxRetryCount = 30;
                
                // if we haven't reached the max retry count, retry in 300ms
                if (retryCount < maxRetryCount) {
                    long retryDelay = 300L;
                    activity.handler.postDelayed(this, retryDelay);
                }
            }
        }
    }
}
