/*
 * Click handler that opens the hide-app dialog for this icon's app model only while the cover is
 * in HIDE mode; other modes ignore the click.
 */
package com.alterel.ui.cover;

import android.view.View;

class IconHideClickListener implements View.OnClickListener {

    final CoverViewContainer.AppIcon icon;

    IconHideClickListener(CoverViewContainer.AppIcon icon) {
        this.icon = icon;
    }

    @Override
    public void onClick(View view) {
        if (icon.container.coverMode == CoverMode.HIDE) {
            icon.container.showHideAppDialog(icon.appModel);
        }
    }
}
