/*
 * Base for toolbox panel actions: a subclass supplies the launch intent and a failure handler, and
 * the base starts the intent and shows a shared toast. The two-argument constructor builds the
 * intent and attaches the click listener right away. The one-argument constructor does neither,
 * leaving view and launchIntent to the subclass.
 */
package com.alterel.ui.cover.toolbox.action;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alterel.launcher.DisplayUtils;
import com.alterel.locker.R;

public abstract class BaseAction {
    protected Intent launchIntent;
    private Context context;
    public View view;

    public BaseAction(Context context) {
        this.context = context;
    }

    /**
     * init runs before subclass constructors assign their own fields, so createIntent overrides
     * may use only view and its context.
     */
    public BaseAction(Context context, View view) {
        this.view = view;
        this.context = context;
        init();
    }

    abstract public Intent createIntent();

    /**
     * Called if the panel action has no intent or failed to launch it.
     */
    abstract public void onLaunchFailed();

    private void init() {
        launchIntent = createIntent();
        view.setOnClickListener(new ActionClickListener(this));
    }

    /**
     * A null intent and any exception from startActivity both end in onLaunchFailed, giving
     * callers one failure path.
     */
    public void launch() {
        try {
            if (launchIntent != null) {
                context.startActivity(launchIntent);
            } else {
                onLaunchFailed();
            }
        } catch (Exception e) {
            e.printStackTrace();
            onLaunchFailed();
        }
    }

    private Toast toast;
    private View toastView;
    private TextView toastText;

    /**
     * Shows a toast for the toolbox panel with the specified text.
     *
     * @param text
     *            Toast text
     */
    public void showToast(CharSequence text) {
        // The toast view and the Toast are built on first use and then reused, so later calls only
        // swap the text; the toast sits at the top of the screen, 100 dp down.
        if (toastView == null) {
            toastView = View.inflate(context,
                    R.layout.cover_toast, null);
            toastText = (TextView) toastView
                    .findViewById(R.id.toast_text);
        }

        if (toast == null) {
            toast = new Toast(context);

            toast.setView(toastView);
            toast.setGravity(Gravity.TOP, 0,
                    DisplayUtils.dipToPx(context, 100.0F));
            toast.setDuration(Toast.LENGTH_SHORT);
        }

        toastText.setText(text);
        toast.show();
    }

    /**
     * GONE also removes the view from layout; a null view is ignored.
     */
    void setViewVisible(boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
