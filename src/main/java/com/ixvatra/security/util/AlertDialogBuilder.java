package com.ixvatra.security.util;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Builds a MyAlertDialog. Every setter returns this builder so calls can be chained. The dialog
 * shows, from top to bottom: the custom title view or the title, the message, the subtitle, the
 * custom view and a row with the negative and positive buttons. Parts that were not set are left
 * out.
 */
public class AlertDialogBuilder {

    private final Context context;
    private CharSequence title;
    private CharSequence message;
    private CharSequence subtitle;
    private View customTitle;
    private View view;
    private int[] viewPadding;
    private CharSequence positiveText;
    private DialogInterface.OnClickListener positiveListener;
    private CharSequence negativeText;
    private DialogInterface.OnClickListener negativeListener;
    private DialogInterface.OnCancelListener cancelListener;
    private DialogInterface.OnDismissListener dismissListener;
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = false;

    public AlertDialogBuilder(Context context) {
        this.context = context;
    }

    public AlertDialogBuilder setTitle(int titleId) {
        return setTitle(context.getText(titleId));
    }

    public AlertDialogBuilder setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public AlertDialogBuilder setMessage(int messageId) {
        return setMessage(context.getText(messageId));
    }

    public AlertDialogBuilder setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public AlertDialogBuilder setSubtitle(int subtitleId) {
        return setSubtitle(context.getText(subtitleId));
    }

    public AlertDialogBuilder setSubtitle(CharSequence subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    /**
     * A view shown in place of the title text.
     */
    public AlertDialogBuilder setCustomTitle(View customTitle) {
        this.customTitle = customTitle;
        return this;
    }

    public AlertDialogBuilder setView(View view) {
        this.view = view;
        this.viewPadding = null;
        return this;
    }

    /**
     * The custom view with the given padding, in pixels, around it.
     */
    public AlertDialogBuilder setView(View view, int left, int top, int right, int bottom) {
        this.view = view;
        this.viewPadding = new int[] {left, top, right, bottom};
        return this;
    }

    public AlertDialogBuilder setPositiveButton(int textId,
            DialogInterface.OnClickListener listener) {
        return setPositiveButton(context.getText(textId), listener);
    }

    public AlertDialogBuilder setPositiveButton(CharSequence text,
            DialogInterface.OnClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    public AlertDialogBuilder setNegativeButton(int textId,
            DialogInterface.OnClickListener listener) {
        return setNegativeButton(context.getText(textId), listener);
    }

    public AlertDialogBuilder setNegativeButton(CharSequence text,
            DialogInterface.OnClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
        return this;
    }

    public AlertDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
        this.cancelListener = listener;
        return this;
    }

    public AlertDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

    /**
     * Whether Back may cancel the dialog; true by default.
     */
    public AlertDialogBuilder setCheckable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public AlertDialogBuilder setCanceledOnTouchOutside(boolean cancel) {
        this.canceledOnTouchOutside = cancel;
        return this;
    }

    /**
     * Creates the dialog without showing it.
     */
    public MyAlertDialog create() {
        MyAlertDialog dialog = new MyAlertDialog(context);
        int padding = dipToPixels(16);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);

        if (customTitle != null) {
            detach(customTitle);
            root.addView(customTitle, matchWidth());
        } else if (title != null) {
            TextView titleView = newText(title, 18, 0xFF333333);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setPadding(padding, padding, padding, padding / 2);
            root.addView(titleView, matchWidth());
        }

        LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        if (message != null) {
            TextView messageView = newText(message, 16, 0xFF333333);
            messageView.setPadding(padding, padding / 2, padding, padding / 2);
            body.addView(messageView, matchWidth());
        }
        if (subtitle != null) {
            TextView subtitleView = newText(subtitle, 14, 0xFF676767);
            subtitleView.setPadding(padding, padding / 2, padding, padding / 2);
            body.addView(subtitleView, matchWidth());
        }
        if (body.getChildCount() > 0) {
            ScrollView scroll = new ScrollView(context);
            scroll.addView(body, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            root.addView(scroll, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }

        if (view != null) {
            detach(view);
            FrameLayout frame = new FrameLayout(context);
            if (viewPadding != null) {
                frame.setPadding(viewPadding[0], viewPadding[1], viewPadding[2], viewPadding[3]);
            }
            frame.addView(view, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            root.addView(frame, matchWidth());
        }

        Button positive = null;
        Button negative = null;
        if (positiveText != null || negativeText != null) {
            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            buttons.setGravity(Gravity.CENTER);
            buttons.setPadding(padding / 2, padding / 2, padding / 2, padding / 2);
            if (negativeText != null) {
                negative = newButton(dialog, negativeText, negativeListener,
                        DialogInterface.BUTTON_NEGATIVE);
                buttons.addView(negative, new LinearLayout.LayoutParams(
                        0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
            if (positiveText != null) {
                positive = newButton(dialog, positiveText, positiveListener,
                        DialogInterface.BUTTON_POSITIVE);
                buttons.addView(positive, new LinearLayout.LayoutParams(
                        0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
            root.addView(buttons, matchWidth());
        }
        dialog.setButtons(positive, negative);

        dialog.setContentView(root);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        if (cancelListener != null) {
            dialog.setOnCancelListener(cancelListener);
        }
        if (dismissListener != null) {
            dialog.setOnDismissListener(dismissListener);
        }
        return dialog;
    }

    /**
     * Creates and shows the dialog.
     */
    public MyAlertDialog show() {
        MyAlertDialog dialog = create();
        dialog.show();
        return dialog;
    }

    /**
     * Creates and shows the dialog; the argument says whether a touch outside cancels it.
     */
    public MyAlertDialog show(boolean canceledOnTouchOutside) {
        MyAlertDialog dialog = create();
        dialog.show(canceledOnTouchOutside);
        return dialog;
    }

    private TextView newText(CharSequence text, int sizeDip, int color) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDip);
        textView.setTextColor(color);
        return textView;
    }

    private Button newButton(MyAlertDialog dialog, CharSequence text,
            DialogInterface.OnClickListener listener, int which) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(new MyAlertDialog.ButtonClickListener(dialog, listener, which));
        return button;
    }

    private static LinearLayout.LayoutParams matchWidth() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * A view reused by a second create() is taken out of the first dialog's layout.
     */
    private static void detach(View child) {
        if (child.getParent() instanceof ViewGroup) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
    }

    private int dipToPixels(int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
