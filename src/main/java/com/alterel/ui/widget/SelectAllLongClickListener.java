/*
 * Selects all text on long-click and returns false, so the event is not consumed and default
 * long-click handling still runs.
 */
package com.alterel.ui.widget;

import android.view.View;

class SelectAllLongClickListener implements View.OnLongClickListener {
    final SimpleEditText editText;

    SelectAllLongClickListener(SimpleEditText editText) {
        this.editText = editText;
    }
    
    public boolean onLongClick(View view) {
        this.editText.selectAll();

        return false;
    }
}
