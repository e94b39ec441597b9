/*
 * An AutoCompleteTextView that reports each key-down to an optional interceptor before normal
 * handling. The interceptor only observes: its call cannot stop the superclass from handling the
 * key, and the returned value always comes from AutoCompleteTextView.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.AutoCompleteTextView;

public class CmAutoCompleteTextView extends AutoCompleteTextView {
    /**
     * Null until setKeyIntercepter is called; while it is null, key-downs go straight to the
     * superclass.
     */
    private KeyEventCallback keyInterceptor;

    public KeyEventCallback getKeyInterceptor() {
        return this.keyInterceptor;
    }

    public void setKeyIntercepter(KeyEventCallback keyIntercepter) {
        this.keyInterceptor = keyIntercepter;
    }

    public CmAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CmAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CmAutoCompleteTextView(Context context) {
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
