/*
 * Dialog button handler whose only effect is to open the filter screen's guide. It ignores the
 * dialog and the button that was pressed.
 */
package com.alterel.settings;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {

    final NotificationAppfilterSettingActivity activity;

    DialogDismissListener(NotificationAppfilterSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.openGuide();
    }

}
