package com.alterel.ui.widget;

import android.view.View;

import com.alterel.util.ShareItem;

/**
 * A share button of the bar: a tap hands its item to the bar's listener, when one is set.
 */
class ShareItemClickListener implements View.OnClickListener {
    final ShareBar shareBar;
    final ShareItem item;

    ShareItemClickListener(ShareBar shareBar, ShareItem item) {
        this.shareBar = shareBar;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (shareBar.itemClickListener != null) {
            shareBar.itemClickListener.onShareItemClick(item);
        }
    }
}
