package com.alterel.settings;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached views of one APK row.
 */
class ApkItemViewHolder {
    ImageView icon;
    TextView title;
    Button removeButton;

    final ApkWhiteListItemActivity.ApkItemdapter adapter;

    ApkItemViewHolder(ApkWhiteListItemActivity.ApkItemdapter adapter) {
        this.adapter = adapter;
    }
}
