package com.alterel.cover.data;

import android.os.RemoteException;
import android.text.TextUtils;

import com.alterel.sync.binder.impl.CoverIpcBinder;
import com.alterel.synipc.ISyncIpcService;
import com.alterel.synipc.SyncIpcManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The cover's side of the cover data: fetches the service's lists through the CoverIpcBinder and
 * sends the user's changes back. Every call may be made off the UI thread only.
 */
public class CoverAppLoader {

    private static final int PAGE_SIZE = 10;

    /**
     * The apps the cover shows, in order; null without a binder or when the service fails.
     */
    public static List<CoverAppModel> getApps(CoverIpcBinder binder) {
        return readPages(binder, false);
    }

    /**
     * The entries of the game box, the game apps; null on failure.
     */
    public static List getPagedItems(CoverIpcBinder binder) {
        return readPages(binder, true);
    }

    /**
     * Reads the cover's list (or the hidden, game-box list) page by page; null without a binder
     * or when the service fails.
     */
    private static List<CoverAppModel> readPages(CoverIpcBinder binder, boolean hidden) {
        if (binder == null) {
            return null;
        }
        try {
            int size = hidden ? binder.getHiddenAppCount() : binder.getAppCount();
            List<CoverAppModel> result = new ArrayList<CoverAppModel>(size);
            for (int offset = 0; offset < size; offset += PAGE_SIZE) {
                int count = Math.min(PAGE_SIZE, size - offset);
                List page = hidden ? binder.getHiddenAppList(offset, count) : binder.getAppList(offset, count);
                if (page == null) {
                    // The list changed between the calls: take it whole.
                    page = hidden ? binder.getHiddenAppList(0, Integer.MAX_VALUE)
                            : binder.getAppList(0, Integer.MAX_VALUE);
                    result.clear();
                    addModels(result, page);
                    break;
                }
                addModels(result, page);
            }
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Every app that can be placed on the cover, the game box and site box entries included.
     */
    public static List getExtraItems(CoverIpcBinder binder) {
        if (binder == null) {
            return null;
        }
        try {
            List list = binder.getCoverAppList();
            return list == null ? null : new ArrayList(list);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Stores the places the user gave apps on the cover.
     */
    public static boolean pushUpdateInfos(CoverIpcBinder binder, CustomAppUpdateInfos infos) {
        if (binder == null || infos == null) {
            return false;
        }
        try {
            return binder.updateAppInfo(infos);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Hides an app from the cover: drops its place on the cover and marks it hidden, as the hidden
     * apps setting does.
     */
    public static void sendTag(CoverIpcBinder binder, String pkg) {
        if (binder == null || TextUtils.isEmpty(pkg)) {
            return;
        }
        try {
            binder.updateAppInfoByPackage(1, pkg);
            ISyncIpcService service = SyncIpcManager.getInstance().getService();
            if (service != null) {
                // The service rereads its filters and rebuilds the cover list.
                service.updateCustomApp(pkg, true, false, false);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private static void addModels(List<CoverAppModel> result, List page) {
        if (page == null) {
            return;
        }
        for (Object o : page) {
            if (o instanceof CoverAppModel) {
                result.add((CoverAppModel) o);
            }
        }
    }
}
