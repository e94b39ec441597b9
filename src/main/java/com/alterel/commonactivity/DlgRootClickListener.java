/*
 * Dismisses the option popup when the clicked view has the root_layout id; clicks from any other
 * view are ignored.
 */
package com.alterel.commonactivity;

import android.view.View;

import com.alterel.locker.R;

class DlgRootClickListener implements View.OnClickListener{
    final SettingOptionDlg owner;

    DlgRootClickListener(SettingOptionDlg dlg) {
        this.owner = dlg;
    }

    @Override
        public void onClick(View v) {
            if (R.id.root_layout == v.getId()) {
                owner.dismiss();
            }
        }
}
