package com.alterel.ui.widget;

import com.alterel.util.ShareItem;

/**
 * Told which share target of a ShareBar was tapped.
 */
public interface ShareBarItemClickListener {
    void onShareItemClick(ShareItem item);
}
