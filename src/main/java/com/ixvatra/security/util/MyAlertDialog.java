package com.ixvatra.security.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;

/**
 * The app's own alert dialog: a title-less window whose content (title, texts, custom view and up
 * to two buttons) is put together by AlertDialogBuilder.
 */
public class MyAlertDialog extends Dialog {

    private Button positiveButton;
    private Button negativeButton;

    MyAlertDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    void setButtons(Button positive, Button negative) {
        this.positiveButton = positive;
        this.negativeButton = negative;
    }

    /**
     * The button for DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE, or null when it was not
     * set on the builder.
     */
    public Button getButton(int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            return positiveButton;
        }
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            return negativeButton;
        }
        return null;
    }

    /**
     * Shows the dialog and sets whether a touch outside it cancels it.
     */
    public void show(boolean canceledOnTouchOutside) {
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        show();
    }

    /**
     * A click on one of the dialog's buttons: runs the builder's listener, then dismisses.
     */
    static class ButtonClickListener implements View.OnClickListener {
        private final MyAlertDialog dialog;
        private final DialogInterface.OnClickListener listener;
        private final int which;

        ButtonClickListener(MyAlertDialog dialog, DialogInterface.OnClickListener listener,
                int which) {
            this.dialog = dialog;
            this.listener = listener;
            this.which = which;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onClick(dialog, which);
            }
            dialog.dismiss();
        }
    }
}
