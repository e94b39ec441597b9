package com.alterel.processcleaner;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alterel.commonactivity.BaseTitleActivity;

import event.bus.EventCenter;
import event.bus.model.Event;
import event.bus.model.EventListener;

public class EventBasedTitleActivity extends BaseTitleActivity implements EventListener {
	/**
	 * Handler is bound to this activity and created with the instance.
	 */
	protected Handler uiHandler = new UiHandler(this);

	protected boolean handleMessage(Message msg) {
		return false;
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);	
        
		// Registration is active during onResume to onPause; onPause and onDestroy both unregister
		// so no events reach a hidden activity.
		EventCenter.getInstance().register("ui", this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventCenter.getInstance().unregister("ui", this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventCenter.getInstance().register("ui", this);
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	
    	EventCenter.getInstance().unregister("ui", this);
    }

    // Events are delivered on the UI thread
    @Override
    public final void onEventReceived(final Event event){
		// The event may arrive on any thread; EventRunnable hands it to onEvent on the UI thread.
		runOnUiThread(new EventRunnable(this, event));
	}

	/**
	 * Subclasses override this; the default ignores every event.
	 */
	protected void onEvent(Event event) {
	}

}
