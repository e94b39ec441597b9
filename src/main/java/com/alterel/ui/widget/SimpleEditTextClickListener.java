/*
 * Records on each tap that the SimpleEditText's soft keyboard is no longer hidden.
 */
package com.alterel.ui.widget;

import android.view.View;

class SimpleEditTextClickListener implements View.OnClickListener {
    final SimpleEditText editText;
    
    SimpleEditTextClickListener(SimpleEditText editText) {
        this.editText = editText;
    }
    
    public void onClick(View view) {
        this.editText.softKeyboardHidden = false;
    }
}
