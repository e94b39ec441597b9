/*
 * Holds a site box item click for later replay. It stores the original click arguments, and run
 * calls toggleSiteNav on the activity before passing those arguments back to the listener's
 * onItemClick.
 */
package com.alterel.settings;

import android.view.View;
import android.widget.AdapterView;

class SiteBoxItemClickRunnable implements Runnable {
	final SiteBoxItemClickListener listener;
	final AdapterView parent;
	final View view;
	final int position;
	final long id;
	SiteBoxItemClickRunnable(SiteBoxItemClickListener listener,AdapterView parent,View view,int position,long id) {
		this.listener = listener;
		this.parent = parent;
		this.view = view;
		this.position = position;
		this.id = id;
	}

	@Override
	public void run() {
		listener.activity.toggleSiteNav();
		listener.onItemClick(parent, view, position, id);
	}
	
}
