/*
 * Loads the notification filter list off the main thread and then connects it to the activity.
 * onPreExecute shows the progress view, and doInBackground fetches the models, labels them from
 * the label cache, sorts them and stores them in the activity's filter helper. onPostExecute hides
 * the progress view, shows the settings layouts, builds the adapter from the helper's filters and
 * sets loadingFinished before the permission check. toggleItem flips one model's filtered flag and
 * pushes the change to the cover binder.
 */
package com.alterel.settings;

import android.os.AsyncTask;
import android.os.Build;
import android.os.RemoteException;
import android.view.View;

import com.alterel.cover.data.AppNotifyFilterModel;
import com.alterel.func.cache.LabelNameCache;
import com.alterel.locker.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class NotificationFilterLoadTask extends AsyncTask<Void, Integer, Void> {
    
    final NotificationAppfilterSettingActivity  activity;
    
    NotificationFilterLoadTask(NotificationAppfilterSettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    protected void onPreExecute() {
        // bringToFront keeps the progress view drawn above the list while loading runs.
        this.activity.loadingProgress.bringToFront();
        this.activity.loadingProgress.setVisibility(View.VISIBLE);

        super.onPreExecute();
    }
    
    @Override
    protected void onPostExecute(Void result) {
        this.activity.loadingProgress.setVisibility(View.GONE);
        this.activity.findViewById(R.id.setting_enable_quick_notification_layout).setVisibility(View.VISIBLE);
        this.activity.findViewById(R.id.setting_enable_quick_notification_detail_layout).setVisibility(View.VISIBLE);
        
        // The adapter reads the filters that doInBackground stored, so it can only be built here,
        // after the background step.
        this.activity.filterAdapter = new FilterListAdapter(
                this.activity.filterHelper.getFilters(), 
                this.activity, 
                this.activity.notificationEnabled);

        this.activity.appListView.setAdapter(this.activity.filterAdapter);

        this.activity.appListView.setOnItemClickListener(new AppFilterItemClickListener(this));
        this.activity.loadingFinished = true;

        // Runs last, once the adapter is attached and loadingFinished is set.
        this.activity.checkNotificationPermission();
        super.onPostExecute(result);
    }
    
    /**
     * The local flag and the list refresh happen before the remote update. On a RemoteException
     * the flag is restored and the list refreshed again.
     */
    void toggleItem(int position) {
        AppNotifyFilterModel model = this.activity.filterAdapter.getModel(position);
        model.setFiltered(!model.isFiltered());
        this.activity.filterAdapter.notifyDataSetChanged();
        try {
            this.activity.coverBinder.addNotifyFilter(model);
        } catch (RemoteException e) {
            e.printStackTrace();
            model.setFiltered(!model.isFiltered());
            this.activity.filterAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Load notification filter list
        List<AppNotifyFilterModel> filterList = this.activity.fetchFilterList();
        
        List<AppNotifyFilterModel> mods = new ArrayList<AppNotifyFilterModel>();
        // On API 17 and lower, models that report themselves unavailable are dropped, while newer
        // versions keep every model.
        if (Build.VERSION.SDK_INT <= 17) {
            for (AppNotifyFilterModel model : filterList) {
                if (model.isAvailable()) {
                    // Each kept model gets its label from the shared label cache before the sort
                    // below.
                    model.setLabel(LabelNameCache.getInstance().getLabelAuto(model.getPackageName(), null));
                    mods.add(model);
                }
            }
        }
        else {
            for (AppNotifyFilterModel model : filterList) {
                model.setLabel(LabelNameCache.getInstance().getLabelAuto(model.getPackageName(), null));
                mods.add(model);
            }
        }

        // Uses the models' natural order, so AppNotifyFilterModel must implement Comparable or
        // this call throws.
        Collections.sort(mods);
        this.activity.filterHelper.setFilters(mods);
        return null;
    }
}
