/*
 * Handles a click on a view whose tag holds a phone number. A non-empty number starts the
 * container's select animation with 9 and a DialTask that places the call.
 */
package com.alterel.ui.cover;

import android.text.TextUtils;
import android.view.View;

class IconClickListener implements View.OnClickListener {

    final CoverViewContainer.AppIcon icon;

    IconClickListener(CoverViewContainer.AppIcon icon) {
        this.icon = icon;
    }

    @Override
    public void onClick(View view) {
        String number = (String) view.getTag();
        if (!TextUtils.isEmpty(number)) {
            icon.container.animateCoverSelect(9, new DialTask(this, number));
        }
    }
}
