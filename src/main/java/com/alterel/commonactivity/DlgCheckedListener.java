/*
 * Keeps SettingOptionDlg's state in step with its RadioGroup. When the group is cleared it
 * unchecks every option button. When a button is checked it records the button's id, copies its
 * Integer tag into selectedValue and passes that value to the owner's OptionSelectListener if one
 * is set.
 */
package com.alterel.commonactivity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

class DlgCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final SettingOptionDlg owner;

    DlgCheckedListener(SettingOptionDlg dlg) {
        this.owner = dlg;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // RadioGroup reports -1 after clearCheck. The loop relies on addOption giving buttons the
        // ids 0, 1, 2..., so findViewById(i) reaches each of them.
        if (-1 == checkedId) {
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.findViewById(i);
                if (child != null && child instanceof RadioButton) {
                    ((RadioButton)child).setChecked(false);
                }
            }
        } else {
            RadioButton btn;
            View v = group.findViewById(checkedId);
            if (null == v) return;
            if (v instanceof RadioButton) {
                btn = (RadioButton)v;
                btn.setChecked(true);

                owner.checkedId = btn.getId();

                // A button without a tag updates only checkedId; selectedValue and the listener
                // are left alone.
                if (null != btn.getTag()) {
                    owner.selectedValue = (Integer)btn.getTag();

                    if (null != owner.listener) {
                        owner.listener.onOptionSelected(owner.selectedValue);
                    }
                }
            }
        }
    }
}
