package com.alterel.commonactivity;

import android.os.Bundle;

import com.alterel.kinfoc.InfocReporter;
import com.alterel.binderactivity.BaseBinderActivity;
import com.ixvatra.security.MoSecurityApplication;

/**
 * Base activity that registers itself with the application while alive and reports page views
 * through InfocReporter. With tracking off, which is the default, onStart reports each start. Once
 * setTrackingEnabled(true) is called, that automatic report stops and reports come only from the
 * explicit reportPage* calls.
 */
public class GATrackedBaseActivity extends BaseBinderActivity implements
        CommonActivity, GATrackable {

    private long startTime = 0;

    private boolean trackingEnabled = false;

	@Override
	protected void onStart() {
		super.onStart();
        // Skipped when tracking is enabled, so a page is reported by onStart or by
        // reportPageResume, not by both.
        if(!trackingEnabled) {
            InfocReporter.getInstance().reportActivity(this);
        }
		this.startTime = System.currentTimeMillis();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate and removed before super.onDestroy, so the application's
        // activity set holds this activity only during its lifetime.
        MoSecurityApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        MoSecurityApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onTrackingStart() {

    }

    @Override
    public void setTrackingEnabled(boolean enabled) {
        trackingEnabled = enabled;
    }

    /**
     * Reports only when tracking is enabled, covering the case that onStart skips.
     */
    @Override
    public void reportPageResume() {
        if(trackingEnabled) {
            InfocReporter.getInstance().reportActivity(this);
        }
    }

    @Override
    public void reportPageStateChange(boolean change) {
        if(trackingEnabled) {
            InfocReporter.getInstance().reportActivityState(this, change);
        }
    }

    @Override
    public void reportPageWithExtras(Bundle bundle) {
        if(trackingEnabled) {
            InfocReporter.getInstance().reportActivityExtras(this, bundle);
        }
    }

}
