/*
 * Holds one site box cell's grayable icon and check views and its name text, plus the adapter that
 * owns it.
 */
package com.alterel.settings;

import android.widget.TextView;

import com.alterel.ui.widget.GrayImageView;

final class SiteBoxViewHolder {
    GrayImageView icon;
    
    GrayImageView check;
    
    TextView name;
    final SiteBoxAdapter adapter;
    SiteBoxViewHolder(SiteBoxAdapter adapter) {
    	this.adapter = adapter;
    }
}
