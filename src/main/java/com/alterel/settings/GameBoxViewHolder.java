/*
 * Holds the icon, name and check views of one game box cell, together with the adapter that owns
 * it.
 */
package com.alterel.settings;

import android.widget.ImageView;
import android.widget.TextView;

public final class GameBoxViewHolder {
    ImageView icon;
    TextView name;
    ImageView check;
    final GameBoxAdapter adapter;
    protected GameBoxViewHolder(GameBoxAdapter adapter) {
    	this.adapter = adapter;
    }
}
