/*
 * Holds one item's cached icon and indicator views along with its last bound position.
 */
package com.alterel.ui.cover.gamebox;

import android.widget.ImageView;

public class ViewHolder {
		
		public int position;
		public ImageView iconView;
		public ImageView indicator;
		
}
