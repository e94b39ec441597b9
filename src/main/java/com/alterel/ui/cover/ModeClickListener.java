/*
 * Click handler for the app mode menu. Edit mode opens the app chooser for the selected icon, and
 * hide mode opens the hide dialog for that icon's app model; both collapse the menu.
 */
package com.alterel.ui.cover;

import android.view.View;

import com.alterel.locker.R;

class ModeClickListener implements View.OnClickListener {
    final CoverViewContainer container;

    ModeClickListener(CoverViewContainer parent) {
        container = parent;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_mode:
                // EDIT is set even when no icon is selected, whereas HIDE below is set only after
                // the index check passes.
                container.coverMode = CoverMode.EDIT;
                // selectedIconIndex is -1 when nothing is selected and may be stale, so it is checked
                // against the list size before get.
                if(container.appIcons != null
                        && container.selectedIconIndex != -1
                        && container.selectedIconIndex < container.appIcons.size()) {
                    CoverViewContainer.AppIcon btn = container.appIcons.get(container.selectedIconIndex);

                    container.chooseAppsPanel.show(btn);
                    container.expandableManager.collapse(container.appModeMenu);
                }
                break;
            case R.id.hide_mode:
                if (container.appIcons != null
                        && container.selectedIconIndex != -1
                        && container.selectedIconIndex < container.appIcons.size()) {
                    container.coverMode = CoverMode.HIDE;
                    container.expandableManager.collapse(container.appModeMenu);
                    CoverViewContainer.AppIcon btn = container.appIcons.get(container.selectedIconIndex);
                    // The dialog gets the icon's appModel, not the icon itself.
                    container.showHideAppDialog(btn.appModel);
                }
                break;
            default:
                break;
        }
    }
}
