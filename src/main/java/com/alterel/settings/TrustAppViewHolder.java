package com.alterel.settings;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached views of one trusted-app row.
 */
class TrustAppViewHolder {
    ImageView icon;
    TextView title;
    Button removeButton;

    TrustAppViewHolder() {
    }
}
