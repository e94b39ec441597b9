/*
 * Default tips actions: a click goes to the layout's callback when one is set, and a dismiss runs
 * the layout's collapse animation.
 */
package com.alterel.ui.cover;

class TipsDelegate implements TipsActionListener {

    final CoverTipsLayout layout;

    TipsDelegate(CoverTipsLayout coverTipsLayout) {
        layout = coverTipsLayout;
        
    }

    @Override
    public void onClick() {
        if (layout.callback != null)
            layout.callback.onClick();
    }

    @Override
    public void onDismiss() {
        layout.animateCollapse();
    }
}
