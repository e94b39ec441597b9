package com.alterel.commonactivity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.alterel.kinfoc.InfocReporter;
import com.ixvatra.security.MoSecurityApplication;

/**
 * FragmentActivity base that registers itself with the application and reports page views through
 * InfocReporter. With tracking off, which is the default, onStart reports each start. With
 * tracking on, only the explicit reportPage* calls report, so a page is never reported by both
 * paths.
 */
public class GATrackedBaseFragmentActivity extends FragmentActivity implements GATrackable {

    private boolean trackingEnabled = false;

    @Override
    protected void onStart() {
        super.onStart();
        // Skipped once tracking is enabled, since reportPageResume then does the reporting.
        if(!trackingEnabled) {
            InfocReporter.getInstance().reportActivity(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MoSecurityApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unlike the other tracked bases, removal runs after super.onDestroy.
        MoSecurityApplication.getInstance().removeActivity(this);
    }

    @Override
    public void setTrackingEnabled(boolean enabled) {
        trackingEnabled = enabled;
    }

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
