package com.alterel.ui.cover;

import android.view.View;

import com.alterel.settings2.PrefsManager;

/**
 * Dismissing records it in preferences and hides the layout at once, with no collapse animation.
 */
class TipsDismissHandler implements TipsActionListener {

    final CoverTipsLayout layout;

    TipsDismissHandler(CoverTipsLayout coverTipsLayout) {
        layout = coverTipsLayout;
    }

    @Override
    public void onClick() {
        CitySelectActivity.launchForConfirm(layout.getContext(), true);
    }

    @Override
    public void onDismiss() {
        PrefsManager.getInstance(layout.getContext()).markCoverWeatherSettingDialogShowed();
        layout.setVisibility(View.GONE);
    }
}
