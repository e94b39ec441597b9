/*
 * Re-enables SimpleEditText's pre-IME key handling once its 300 ms delay has passed.
 */
package com.alterel.ui.widget;

class KeyPreImeResetRunnable implements Runnable {
    final SimpleEditText editText;

    KeyPreImeResetRunnable(SimpleEditText editText) {
        this.editText = editText;
    }
    
    public void run() {
        editText.keyEventReady = true;
    }
}
