package com.alterel.cover.data;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.alterel.dao.DaoFactory;
import com.ixvatra.security.MoSecurityApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The notification filter of every launchable app: whether its notifications show on the cover.
 * An app without a stored row shows them.
 */
public class NotifyFilterManager {

    private static NotifyFilterManager instance;

    private List<AppNotifyFilterModel> models;

    public static synchronized NotifyFilterManager getInstance() {
        if (instance == null) {
            instance = new NotifyFilterManager();
        }
        return instance;
    }

    /**
     * Copies, so a caller's changes reach the store only through the DAO.
     */
    public List getFilterModels() {
        List<AppNotifyFilterModel> current;
        synchronized (this) {
            if (models == null) {
                models = load();
            }
            current = models;
        }
        List<AppNotifyFilterModel> result = new ArrayList<AppNotifyFilterModel>(current.size());
        for (AppNotifyFilterModel model : current) {
            AppNotifyFilterModel copy = new AppNotifyFilterModel();
            copy.setPackageName(model.getPackageName());
            copy.setOpened(model.isOpened());
            copy.setNotifyEnabled(model.isNotifyEnabled());
            copy.setAvailable(model.isAvailable());
            copy.setLabel(model.getLabel());
            result.add(copy);
        }
        return result;
    }

    /**
     * Reads the stored filters and the installed apps again.
     */
    public void refresh() {
        List<AppNotifyFilterModel> loaded = load();
        synchronized (this) {
            models = loaded;
        }
    }

    private List<AppNotifyFilterModel> load() {
        Context context = MoSecurityApplication.getInstance().getApplicationContext();
        Map<String, Boolean> stored = new HashMap<String, Boolean>();
        List rows = DaoFactory.getAppNotifyFilterDao(context).getAll();
        if (rows != null) {
            for (Object row : rows) {
                AppNotifyFilterModel model = (AppNotifyFilterModel) row;
                if (!TextUtils.isEmpty(model.getPackageName())) {
                    stored.put(model.getPackageName(), model.isOpened());
                }
            }
        }

        Map<String, AppNotifyFilterModel> byPackage = new LinkedHashMap<String, AppNotifyFilterModel>();
        PackageManager pm = context.getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> apps = pm.queryIntentActivities(launcher, 0);
        if (apps != null) {
            for (ResolveInfo info : apps) {
                if (info.activityInfo == null) {
                    continue;
                }
                String pkg = info.activityInfo.packageName;
                if (TextUtils.isEmpty(pkg) || pkg.equals(context.getPackageName()) || byPackage.containsKey(pkg)) {
                    continue;
                }
                AppNotifyFilterModel model = new AppNotifyFilterModel();
                model.setPackageName(pkg);
                Boolean opened = stored.get(pkg);
                model.setOpened(opened == null || opened);
                model.setAvailable(info.activityInfo.enabled && info.activityInfo.applicationInfo.enabled);
                byPackage.put(pkg, model);
            }
        }
        return new ArrayList<AppNotifyFilterModel>(byPackage.values());
    }
}
