/*
 * Handles a tap on an option button: it clears the group, checks the tapped button so
 * DlgCheckedListener reports its value, then dismisses the popup.
 */
package com.alterel.commonactivity;

import android.view.View;
import android.widget.RadioButton;

class DlgItemClickListener implements View.OnClickListener {
    final SettingOptionDlg owner;

    DlgItemClickListener(SettingOptionDlg dlg) {
        this.owner = dlg;
    }

    @Override
    public void onClick(View v) {
        // Clearing first makes the next check a change from no selection, so the checked-change
        // callback fires even if the tapped button was already selected.
        owner.optionGroup.clearCheck();
        RadioButton btn = (RadioButton)v;
        btn.setChecked(true);
        owner.optionGroup.check(v.getId());
        owner.dismiss();
    }
}
