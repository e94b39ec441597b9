package com.alterel.cover.data;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alterel.dao.AppFilterManager;
import com.alterel.dao.DaoFactory;
import com.alterel.watcher.BackgroundThread;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.update.UpdateConfig;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Which packages stay off the cover, by hash code: the blocked set holds the apps the user hid
 * (filtered rows of t_locker_filter_list), the cloud set the packages named in the cloud's packed
 * notify config file.
 */
public class PackageFilterManager {

    private static PackageFilterManager instance;

    private final Set<Integer> blockedSet = new HashSet<Integer>();
    private final Set<Integer> cloudSet = new HashSet<Integer>();
    private boolean loaded;

    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            refresh(true);
        }
    };

    public static synchronized PackageFilterManager getInstance() {
        if (instance == null) {
            instance = new PackageFilterManager();
        }
        return instance;
    }

    private Context getContext() {
        return MoSecurityApplication.getInstance().getApplicationContext();
    }

    private void ensureLoaded() {
        boolean load;
        synchronized (this) {
            load = !loaded;
        }
        if (load) {
            load(true);
        }
    }

    public boolean isInBlockedSet(String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            return false;
        }
        ensureLoaded();
        synchronized (this) {
            return blockedSet.contains(pkg.hashCode());
        }
    }

    public boolean isInCloudSet(String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            return false;
        }
        ensureLoaded();
        synchronized (this) {
            return cloudSet.contains(pkg.hashCode());
        }
    }

    /**
     * This app itself and the apps preinstalled with the system.
     */
    public boolean isTrustedPackage(String pkg) {
        Context context = getContext();
        if (TextUtils.isEmpty(pkg)) {
            return false;
        }
        if (pkg.equals(context.getPackageName())) {
            return true;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(pkg, 0);
            return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Takes a package off the blocked set until the next refresh reads it from the table again.
     */
    public synchronized void removeHash(int hash) {
        blockedSet.remove(hash);
    }

    /**
     * Reads the blocked set again; force also reads the cloud set again. The cover is rebuilt
     * afterwards.
     */
    public void refresh(boolean force) {
        load(force);
        CoverManager.getInstance().requestUpdate(true);
    }

    private void load(boolean force) {
        Set<Integer> blocked = new HashSet<Integer>();
        AppFilterManager filters = DaoFactory.getAppFilterManager(getContext());
        List models = filters.listAll();
        if (models != null) {
            for (Object o : models) {
                AppFileterModel model = (AppFileterModel) o;
                if (model.isFiltered() && !TextUtils.isEmpty(model.getPackageName())) {
                    blocked.add(model.getPackageName().hashCode());
                }
            }
        }
        Set<Integer> cloud = null;
        if (force) {
            cloud = new HashSet<Integer>();
            List<NotifyConfig> configs = CoverFileReader.readPackedList(UpdateConfig.getFilePath());
            if (configs != null) {
                for (NotifyConfig config : configs) {
                    cloud.add(config.count);
                }
            }
        }
        synchronized (this) {
            blockedSet.clear();
            blockedSet.addAll(blocked);
            if (cloud != null) {
                cloudSet.clear();
                cloudSet.addAll(cloud);
            }
            loaded = true;
        }
    }

    public void refreshAsync() {
        BackgroundThread.getHandler().post(refreshTask);
    }
}
