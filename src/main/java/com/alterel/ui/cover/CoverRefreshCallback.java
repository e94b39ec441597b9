/*
 * Binder callback that has the container call connectServices on each activity event.
 */
package com.alterel.ui.cover;

import com.alterel.sync.binder.BinderCallback;

class CoverRefreshCallback implements BinderCallback {

    final CoverViewContainer container;

    CoverRefreshCallback(CoverViewContainer coverViewContainer) {
        container = coverViewContainer;
    }

    @Override
    public void onActivityEvent() {
        container.connectServices();
    }
}
