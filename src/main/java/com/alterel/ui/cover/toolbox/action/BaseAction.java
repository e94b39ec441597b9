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
    private Context context2;
    public View view;

    /**
     * Skips init: launchIntent stays null and no click listener is attached.
     */
    public BaseAction(Context context) {
        this.context2 = context;
    }

    /**
     * Calls createIntent during construction, before subclass fields are set; overrides must not
     * rely on them.
     */
    public BaseAction(Context context, View view) {
        this.view = view;
        this.context2 = context;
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

    public void launch() {
        try {
            // Both a null intent and a failed start end in onLaunchFailed.
            if (launchIntent != null) {
                context2.startActivity(launchIntent);
            } else {
                onLaunchFailed();
            }
        } catch (Exception e) {
            e.printStackTrace();
            onLaunchFailed();
        }
    }

    private Toast toast2;
    private View toastView2;
    private TextView toastText2;

    /**
     * Shows a toast for the toolbox panel with the specified text.
     *
     * @param text
     *            Toast text
     */
    public void showToast(CharSequence text) {
        // The toast view and Toast are built once and reused; later calls only replace the text.
        if (toastView2 == null) {
            toastView2 = View.inflate(context2,
                    R.layout.cover_toast, null);
            toastText2 = (TextView) toastView2
                    .findViewById(R.id.toast_text);
        }

        if (toast2 == null) {
            toast2 = new Toast(context2);

            toast2.setView(toastView2);
            toast2.setGravity(Gravity.TOP, 0,
                    DisplayUtils.dipToPx(context2, 100.0F));
            toast2.setDuration(Toast.LENGTH_SHORT);
        }

        toastText2.setText(text);
        toast2.show();
    }

    void setViewVisible(boolean visible) {
        if (view != null) {
            // GONE, so a hidden view takes no layout space; a null view is ignored.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
