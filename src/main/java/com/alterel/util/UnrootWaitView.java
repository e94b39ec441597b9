/*
 * Inflates a waiting layout into this RelativeLayout and keeps its progress bar and message text,
 * so callers can update them through the getters.
 */
package com.alterel.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.locker.R;

public class UnrootWaitView extends RelativeLayout {
    private ProgressBar progressBar;
    private TextView waitMessage;

    public UnrootWaitView(Context context) {
        super(context);
        // The views are looked up right after inflation; if the layout has no view with one of
        // these ids, the matching getter returns null.
        LayoutInflater.from(context).inflate(R.layout.unroot_wait_layout, this);
        this.progressBar = (ProgressBar) findViewById(R.id.progress);
        this.waitMessage = (TextView) findViewById(R.id.wait_msg);
    }

    public ProgressBar getProgressBar() {
        return this.progressBar;
    }

    public TextView getWaitMessage() {
        return this.waitMessage;
    }
}
