package com.alterel.functionfragment;

/**
 * Lets the hosting activity decide what happens after a successful feedback submission.
 */
public interface FeedbackFinishCallback {
    public void onFeedbackFinished();
}
