/*
 * Handles the submit timeout posted by FeedbackFragment. When no cancelling result arrives within
 * 39 seconds, it hides the spinner and shows a failure toast, provided the fragment is still
 * attached and visible.
 */
package com.alterel.functionfragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.alterel.locker.R;

class FeedbackHandler extends Handler {
    final FeedbackFragment fragment;
    FeedbackHandler(FeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: // submit timeout
                // A detached or hidden fragment gets no view or toast changes, only setLoading. On
                // neither path is the commit button re-enabled.
                if (fragment.isDetached() || !fragment.isVisible()) {
                    fragment.setLoading(false);
                    return;
                }
                fragment.progressBar.setVisibility(View.GONE);
                Toast.makeText(fragment.getActivity(),
                                fragment.getString(R.string.feedback_fail),
                                Toast.LENGTH_SHORT).show();
                fragment.setLoading(false);

                break;
            default:
                break;
        }
    }
}
