/*
 * Bundles one row's layout, title and subtitle texts, icon, check icon, divider and click
 * listener; it holds fields only and has no behavior.
 */
package com.alterel.ui.cover.appdrawer;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class AppItemViewHolder {
    LinearLayout rowLayout;
    TextView titleView;
    TextView subtitleView;
    ImageView icon;
    ImageView checkIcon;
    View divider;
    AppDrawerAdapter.AppDrawerOnClickListener clickListener;
}
