/*
 * An EditText that passes each key-down to an optional OnKeyEventListener first and then lets
 * EditText handle it as usual. It returns the EditText result whatever the listener does.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class CmEditText extends EditText {
    /**
     * Held as given and may be null, in which case onKeyDown skips the call.
     */
    private OnKeyEventListener keyInterceptor;

    public OnKeyEventListener getKeyInterceptor() {
        return this.keyInterceptor;
    }

    public void setKeyIntercepter(OnKeyEventListener keyIntercepter) {
        this.keyInterceptor = keyIntercepter;
    }

    public CmEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CmEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CmEditText(Context context) {
        super(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (this.keyInterceptor != null) {
            this.keyInterceptor.onKeyEvent(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
