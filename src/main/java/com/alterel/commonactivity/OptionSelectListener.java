/*
 * Callback that receives the Integer tag value of the option DlgCheckedListener reports as
 * checked.
 */
package com.alterel.commonactivity;

public interface OptionSelectListener {
    public void onOptionSelected(int val);
}
