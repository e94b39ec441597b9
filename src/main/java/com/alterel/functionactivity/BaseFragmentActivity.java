package com.alterel.functionactivity;

import com.alterel.commonactivity.GATrackedBaseFragmentActivity;

import event.bus.EventCenter;
import event.bus.model.Event;
import event.bus.model.EventListener;

/**
 * A fragment activity that receives the "ui" channel of the EventCenter while it is in the
 * foreground (from onResume to onPause) and hands each event to onUiEvent.
 */
public class BaseFragmentActivity extends GATrackedBaseFragmentActivity implements EventListener {

    @Override
    protected void onResume() {
        super.onResume();
        EventCenter.getInstance().register("ui", this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventCenter.getInstance().unregister("ui", this);
    }

    @Override
    protected void onDestroy() {
        EventCenter.getInstance().unregister("ui", this);
        super.onDestroy();
    }

    /**
     * The EventCenter already delivers on the UI thread.
     */
    @Override
    public final void onEventReceived(Event event) {
        onUiEvent(event);
    }

    /**
     * Subclasses override this to react to UI events; the base does nothing.
     */
    protected void onUiEvent(Event event) {
    }
}
