/*
 * Toggles a site's enabled flag when its cell is tapped, then updates the check image, sends a
 * report and passes the change to the IPC binder. While site navigation is off, the tap instead
 * opens a confirm dialog. That dialog's action calls toggleSiteNav and then replays the same
 * click.
 */
package com.alterel.settings;

import android.os.RemoteException;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.alterel.cover.data.SiteNavigationModel;
import com.alterel.functionactivity.report.WebsiteCtrlReport;
import com.alterel.locker.R;

class SiteBoxItemClickListener implements AdapterView.OnItemClickListener {
    final SiteBoxSettingActivity activity;
    SiteBoxItemClickListener(SiteBoxSettingActivity activity) {
		this.activity = activity;
	}
    
    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        boolean itemEnabled = false;
        if (!this.activity.siteNavEnabled) {
            this.activity.showConfirmDialog(0, new SiteBoxItemClickRunnable(this,parent,view,position,id));
            return;
        }
        SiteNavigationModel site = this.activity.siteAdapter.getModel(position);
        boolean enabled = !site.isEnabled();
        site.setEnabled(enabled);
        ImageView iv = (ImageView) view.findViewById(R.id.app_check);
        if (enabled) {
        	itemEnabled = true;
        }
        iv.setImageResource(itemEnabled ? R.drawable.game_checked : R.drawable.game_unchecked);
       	WebsiteCtrlReport report = new WebsiteCtrlReport();
        // The report source is 0 when activity.lockerRestartNeeded is set and 1 otherwise; the
        // report type is 0 for enabling and 1 for disabling.
        report.setCtrlSrc(activity.lockerRestartNeeded?0:1);
        report.setCtrlType(enabled ? 0 : 1);
        report.setWebsiteName(site.getSiteUrl());
        report.report();
        // On a RemoteException the model and icon go back to their old state.
        try {
	        if (enabled) {
	        	activity.ipcBinder.addSite(site);
	        } else {
	        	activity.ipcBinder.removeSite(site);
	        }
        } catch (RemoteException e) {
			e.printStackTrace();
			// Rollback example: enabling a site whose addSite call throws sets the site back to
			// disabled and shows game_unchecked.
			site.setEnabled(!enabled);
			iv.setImageResource(enabled ? R.drawable.game_unchecked : R.drawable.game_checked);
        }
    }
}
