/*
 * Receives the intent, start, stop, pause and resume events that LifecycleDispatcher sends.
 */
package com.alterel.ui.cover.listeners;

import android.content.Intent;

public interface LifecycleListener {
    
    public void onIntent(Intent intent);
    
    public void onStart();
    
    public void onStop();
    
    public void onPause();
    
    public void onResume();
}
