/*
 * EditText that limits input width, selects everything on long-click and sees key events before
 * the input method does. softKeyboardHidden is a rough flag: a click clears it and a Back press
 * sets it. After any pre-IME key event, further events within 300 ms are skipped until
 * KeyPreImeResetRunnable re-enables handling.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class SimpleEditText extends EditText {
    boolean softKeyboardHidden = true;
    boolean keyEventReady = true;
    private OnKeyListener onKeyPreImeListener;

    private void initListeners() {
        setOnClickListener(new SimpleEditTextClickListener(this));
        setOnLongClickListener(new SelectAllLongClickListener(this));
        
        // The filter caps total text width at 57 times a reference character's width, measured
        // with the filter's own paint.
        setFilters(new InputFilter[] { new WidthLimitInputFilter(57) });
    }
    
    public boolean isSoftKeyboardHidden() {
        return softKeyboardHidden;
    }

    public SimpleEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        initListeners();
    }

    public SimpleEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        initListeners();
    }

    public SimpleEditText(Context context) {
        super(context);
        
        initListeners();
    }

    /**
     * The listener is called only for KEYCODE_BACK, before the keyboard is hidden.
     */
    public void setOnKeyEventPreIme(OnKeyListener listener) {
        this.onKeyPreImeListener = listener;
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // The throttle applies to every key event, down and up alike, not only to Back.
        if (keyEventReady) {
            keyEventReady = false;

            postDelayed(new KeyPreImeResetRunnable(SimpleEditText.this), 300);

            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (onKeyPreImeListener != null)
                    onKeyPreImeListener.onKey(this, KeyEvent.KEYCODE_BACK, event);
                
                InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden afterwards whether or not it was showing.
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
                softKeyboardHidden = true;
            }
        }

        // Returning false always leaves the event to normal dispatch, so the input method and the
        // view still receive it.
        return false;
    }
}
