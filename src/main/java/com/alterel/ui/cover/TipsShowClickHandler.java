/*
 * Tips actions for the cover weather prompt. A click marks the weather setting dialog as shown and
 * then opens city selection. A dismiss only runs the collapse animation and records nothing.
 */
package com.alterel.ui.cover;

import com.alterel.settings2.PrefsManager;

class TipsShowClickHandler implements TipsActionListener {
    final CoverTipsLayout layout;

    TipsShowClickHandler(CoverTipsLayout coverTipsLayout) {
        layout = coverTipsLayout;
    }

    @Override
    public void onClick() {
        PrefsManager.getInstance(layout.getContext()).markCoverWeatherSettingDialogShowed();
        CitySelectActivity.launch(layout.getContext(), true);
    }

    @Override
    public void onDismiss() {
        layout.animateCollapse();
    }
}
