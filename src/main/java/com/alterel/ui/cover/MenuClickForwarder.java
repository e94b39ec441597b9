/*
 * Forwards view clicks to the menu layout's itemClickListener, read at click time, and drops
 * clicks while that listener is null.
 */
package com.alterel.ui.cover;

import android.view.View;

class MenuClickForwarder implements android.view.View.OnClickListener {
    final CoverMenuLayout menu;

    MenuClickForwarder(CoverMenuLayout coverMenuLayout) {
        menu = coverMenuLayout;
    }

    @Override
    public void onClick(View view) {
        if (menu.itemClickListener != null)
            menu.itemClickListener.onClick(view);
    }
}
