/*
 * Handles messages for the owning web activity: a message whose what is 0 opens the feedback
 * screen, and any other code is ignored.
 */
package com.alterel.settings;

import android.os.Handler;
import android.os.Message;

import com.alterel.functionactivity.FeedBackActivity;
import com.alterel.locker.R;

class FeedbackHandler extends Handler {

    final LocalWebActivity owner;
    
    FeedbackHandler(LocalWebActivity owner) {
        this.owner = owner;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                owner.startActivity( FeedBackActivity.createIntent( owner ) );
                // Called right after startActivity so the move-in and move-out animations apply to
                // this launch.
                owner.overridePendingTransition(R.anim.move_in, R.anim.move_out);
                break;
        }
    }
}
