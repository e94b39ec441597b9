package com.alterel.commonactivity;

import android.os.Bundle;

/**
 * A screen whose page views are reported. By default a screen reports when it starts; one that
 * enables tracking reports at the moments it chooses through the report methods instead.
 */
public interface GATrackable {

    void setTrackingEnabled(boolean enabled);

    void reportPageResume();

    void reportPageStateChange(boolean change);

    void reportPageWithExtras(Bundle bundle);

    /**
     * Hook for a screen that starts its own tracking; nothing by default.
     */
    default void onTrackingStart() {
    }
}
