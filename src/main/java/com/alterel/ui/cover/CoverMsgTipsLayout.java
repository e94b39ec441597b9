/*
 * Provides a dismissible tip banner whose close button and body share one click listener, with
 * child views looked up on layout rather than at construction. On API levels below 18 its two text
 * views are overwritten with fixed string resources.
 */
package com.alterel.ui.cover;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.locker.R;

public class CoverMsgTipsLayout extends RelativeLayout {
    public static final String TAG = CoverMsgTipsLayout.class.getSimpleName();
    private ImageView closeButton;
    /**
     * Guards one-time binding, since onLayout runs on every layout pass.
     */
    private boolean viewsBound = false;
    private View.OnClickListener clickListener = new MsgTipsClickListener(this);

    public CoverMsgTipsLayout(Context context) {
        super(context);
    }

    public CoverMsgTipsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoverMsgTipsLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Children have been added by the first layout, which is why binding happens here instead
        // of in the constructors.
        bindViews();
    }

    private synchronized void bindViews() {
        if (!viewsBound) {
            viewsBound = true;
            closeButton = (ImageView) findViewById(R.id.close_btn);
            closeButton.setOnClickListener(clickListener);
            setOnClickListener(clickListener);
        }
        // Sits outside the one-time guard, so below API 18 these texts are reapplied on every
        // layout pass.
        if (Build.VERSION.SDK_INT < 18) {
            TextView contextDescTextView = (TextView) findViewById(R.id.context_tv);
            TextView subContextDescTextView = (TextView) findViewById(R.id.setting_btn);
            contextDescTextView.setText(getResources().getString(R.string.notify_restart_service_context_desc));
            subContextDescTextView.setText(getResources().getString(R.string.notify_restart_service_sub_context_desc));
        }
    }
}
