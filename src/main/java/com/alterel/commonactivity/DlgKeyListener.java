/*
 * Closes the option popup on the Back key. On key-down it dismisses the popup and re-checks the
 * button at checkedIndex, the position last set by setCheckedIndex or selectByValue.
 */
package com.alterel.commonactivity;

import android.view.KeyEvent;
import android.view.View;

class DlgKeyListener implements View.OnKeyListener {
    final SettingOptionDlg owner;

    DlgKeyListener(SettingOptionDlg dlg) {
        this.owner = dlg;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            owner.dismiss();

            owner.optionGroup.check(owner.checkedIndex);
            handled = true;
        }

        // Only the Back key-down is consumed; its key-up and every other key return false and pass
        // on.
        return handled;
    }
}
