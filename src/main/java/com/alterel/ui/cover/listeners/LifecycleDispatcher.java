/*
 * Forwards intent, start, stop, pause and resume events to every registered LifecycleListener in
 * registration order, skipping null entries.
 */
package com.alterel.ui.cover.listeners;

import android.content.Intent;

import java.util.List;

public class LifecycleDispatcher extends ListenerList {
    
    public void dispatchIntent(Intent intent) {
        // The unchecked cast lets the loop use LifecycleListener directly; an entry of another
        // type throws ClassCastException when the loop reaches it.
        for (LifecycleListener l : (List<LifecycleListener>) getListeners()) {
            if (null != l) {
                l.onIntent(intent);
            }
        }
    }

    public void dispatchStart() {
        for (LifecycleListener l : (List<LifecycleListener>) getListeners()) {
            if (null != l) {
                l.onStart();
            }
        }
    }

    public void dispatchStop() {
        for (LifecycleListener l : (List<LifecycleListener>) getListeners()) {
            if (null != l) {
                l.onStop();
            }
        }
    }
    
    public void dispatchPause() {
        for (LifecycleListener l : (List<LifecycleListener>) getListeners()) {
            if (null != l) {
                l.onPause();
            }
        }
    }
    
    public void dispatchResume() {
        for (LifecycleListener l : (List<LifecycleListener>) getListeners()) {
            if (null != l) {
                l.onResume();
            }
        }
    }
}
