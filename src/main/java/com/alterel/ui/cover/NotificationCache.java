package com.alterel.ui.cover;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.alterel.cover.data.CoverAppModel;
import com.alterel.settings2.PrefsManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class NotificationCache {

    public static final String TAG = NotificationCache.class.getSimpleName();

    public static final int MAX_PER_PACKAGE = 100;
    public static final int MAX_TOTAL = 1000;

    private BroadcastReceiver receiver;
    private boolean registered = false;

    private CoverViewContainer container;

    // 按包名保存的通知记录
    private Map notifications;
    // 最近收到的通知键，用于去重
    private List recentKeys;

    public NotificationCache(CoverViewContainer container) {
        this.container = container;

        receiver = new NotifyChangeReceiver(this);
        notifications = Collections.synchronizedMap(new HashMap());
        recentKeys = Collections.synchronizedList(new ArrayList());
    }

    public void register() {
        if (!registered) {
            registered = true;
            container.getContext().registerReceiver(receiver, new IntentFilter("action_com.alterel.locker.notify_change2"));
        }
    }

    public void unregister() {
        if (registered) {
            registered = false;
            container.getContext().unregisterReceiver(receiver);
        }
    }

    public int clearPackage(String packageName) {
        int size = 0;
        if (!TextUtils.isEmpty(packageName) && notifications.containsKey(packageName)) {
            List list = (List) notifications.get(packageName);
            if (list != null) {
                size = list.size();
                // A cleared record may come back (its app or the switch turned on again), so its
                // key goes too.
                for (int i = 0; i < size; i++) {
                    recentKeys.remove(((CoverNotification) list.get(i)).getKey());
                }
            }
            list.clear();
            Log.d(TAG, "size = " + size);
        }
        return size;
    }

    public int removePackage(String packageName) {
        int size = 0;

        try {
            container.getIpcBinder().clearNotifications(packageName);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(packageName) && notifications.containsKey(packageName)) {
            List list = (List) notifications.get(packageName);
            if (list != null) {
                size = list.size();
            }
            list.clear();
            Log.d(TAG, "size = " + size);
        }
        return size;
    }

    public void addNotification(String packageName, CoverNotification n) {
        if (!TextUtils.isEmpty(packageName) && n != null) {
            boolean exists = recentKeys.contains(n.getKey());
            // 最近没有收到过同样的通知时才保存。
            if (!exists) {
                recentKeys.add(n.getKey());
                // 校验有没有重复的信息
                if (notifications.containsKey(packageName) && !exists) {
                    List list = (List) notifications.get(packageName);
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        CoverNotification n2 = (CoverNotification) it.next();
                        if (n2.time == n.time && n2.pkg.equals(n.pkg) && n2.title.equals(n.title)) {
                            return;
                        }
                    }
                    list.add(n);
                    if (list.size() > MAX_PER_PACKAGE) {
                        list.remove(0);
                    }
                } else {
                    List list = Collections.synchronizedList(new ArrayList());
                    list.add(n);
                    notifications.put(packageName, list);
                }
                if (recentKeys.size() > MAX_TOTAL) {
                    recentKeys.remove(0);
                }
            }
        }
    }

    public CoverNotification getLatest(String packageName) {
        if (!TextUtils.isEmpty(packageName) && notifications.containsKey(packageName)) {
            List list = (List) notifications.get(packageName);
            return (list != null && list.size() > 0 ? (CoverNotification) list.get(list.size() - 1) : null);
        } else {
            return null;
        }
    }

    // 删除最新的一条通知
    public void removeLatest(String packageName) {
        if (!TextUtils.isEmpty(packageName) && notifications.containsKey(packageName)) {
            List list = (List) notifications.get(packageName);
            if (list != null && list.size() > 0) {
                list.remove(list.size() - 1);
            }
        }
    }

    public void dismissPackage(String packageName) {
        removePackage(packageName);
    }

    public int getUnreadCount(CoverAppModel app) {
        if (app != null && !(app.isPinned() && PrefsManager.getInstance(container.getContext()).isLockerEnableShowGameboxCount())
                && !(app.isIgnoreLimit() && PrefsManager.getInstance(container.getContext()).isLockerEnableShowSiteboxCount())) {
            String packageName = app.getPackageName();
            return getCount(packageName);
        }
        return 0;
    }

    public int getCount(String packageName) {
        int count = 0;
        if (!TextUtils.isEmpty(packageName) && notifications.containsKey(packageName)) {
            List list = (List) notifications.get(packageName);
            count = (list != null && list.size() != 0 ? ((CoverNotification) list.get(list.size() - 1)).count : 0);
        }
        return count;
    }

    public void dump() {
        Set keys = notifications.keySet();
        for (Iterator it = keys.iterator(); it.hasNext();) {
            String packageName = (String) it.next();
            List list = (List) notifications.get(packageName);
            for (int i = 0; i < list.size(); i++) {
                CoverNotification n = (CoverNotification) list.get(i);
                Log.d(TAG, packageName + ", #" + i + ", " + n.title);
            }
        }
    }

}
