/*
 * Service side of the ISyncIpcService interface, reached through the socket binder.
 * dispatchTransact hands each incoming call to the Stub's onTransact, which unmarshals it and
 * calls one of the methods here. Most methods forward to app-wide singletons for preferences,
 * reporting, cloud config, cover models, app filters and games. Several list results come as count
 * and page pairs, so a long list can be fetched in slices. Paging treats pageIndex as the offset
 * of the first element, not as a page number.
 */
package com.alterel.synipc;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alterel.cloudconfig.CloudConfigManager;
import com.alterel.cover.data.AppFileterModel;
import com.alterel.cover.data.CoverAppModel;
import com.alterel.cover.data.CoverManager;
import com.alterel.cover.data.CoverReporter;
import com.alterel.cover.data.CoverUnlockInfo;
import com.alterel.cover.data.CustomAppUpdateManager;
import com.alterel.cover.data.GamePackageManager;
import com.alterel.cover.data.PackageFilterManager;
import com.alterel.cover.data.strategy.RecommendCoverStrategy;
import com.alterel.cover.data.strategy.TopAppCoverStrategy;
import com.alterel.dao.AppDetectDao;
import com.alterel.dao.DaoFactory;
import com.alterel.feedback.FeedbackUrlBuilder;
import com.alterel.func.cache.LabelNameCache;
import com.alterel.kinfoc.ReportSwitch;
import com.alterel.launcher.ArchiveReader;
import com.alterel.launcher.DisplayUtils;
import com.alterel.model.AppInfo;
import com.alterel.settings2.PrefsManager;
import com.alterel.util.SystemUtils;
import com.alterel.watcher.AppInfoCache;
import com.drarivik.duba.socketbinder.SocketBinderCallback;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.root.RootManager;
import com.ixvatra.security.update.UpdateManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.zip.ZipException;

public class SyncIpcServiceImpl extends ISyncIpcService.Stub implements
		SocketBinderCallback {
	@Override
	public boolean isAvailable() {		
		// Always true, so the probe in SyncIpcManager fails only when the call cannot reach this
		// object at all.
		return true;
	}
	@Override
	public void startRootCheck() {		
		RootManager.getInstance().startCheck();
	}
	@Override
	public void reserved(){
		
	}
	@Override
	public void saveBoolean(String key, boolean val) {
		// Each save goes to the app-wide PrefsManager, so values sent by the remote caller are
		// written to this process's preferences.
		PrefsManager.getInstance(
				MoSecurityApplication.getInstance())
				.putBoolean(key, val);
	}
	@Override
	public void saveLong(String key, long val) {
		PrefsManager.getInstance(
				MoSecurityApplication.getInstance())
				.putLong(key, val);
	}
	@Override
	public void saveInt(String key, int val) {
		PrefsManager.getInstance(
				MoSecurityApplication.getInstance())
				.putInt(key, val);
	}
	@Override
	public void saveString(String key, String val) {
		PrefsManager.getInstance(
				MoSecurityApplication.getInstance())
				.putString(key, val);
	}

	@Override
	public void flushReports() {
		ReportSwitch.getInstance().flush();
	}
	@Override
	public List getAllAppInfos() {
		// values() gives a Collection, not a List; copying it yields the List type the interface
		// returns.
		List<AppInfo> list = new ArrayList<AppInfo>();
		Collection<AppInfo> infos = DaoFactory
				.getAppDetectDao(
						MoSecurityApplication
								.getInstance()
								.getApplicationContext())
				.getAllAppInfos().values();
		for (AppInfo info : infos) {
			list.add(info);
		}
		return list;
	}
	@Override
	public AppInfo getAppInfo(String pkgName) {
		// The in-memory cache is tried first, and the database is read only on a cache miss; a
		// null from the DAO is returned as is.
		AppInfo info = AppInfoCache.getInstance().get(
				pkgName);
		if (null == info) {
			AppDetectDao dao = DaoFactory
					.getAppDetectDao(
							MoSecurityApplication
									.getInstance()
									.getApplicationContext());
			info = dao.getAppInfo(pkgName);
			// The DAO's row read fills only the totals; callers (AppInfoUtil.getLastOpenTime)
			// read the last open time, as the cache's entries carry it.
			if (info != null) {
				info.setPackageName(pkgName);
				info.setLastOpenTime(dao.getLastOpenTime(pkgName));
			}
		}
		return info;
	}
	@Override
	public boolean isKInfocEnabled() {
		return ReportSwitch.isEnabled();
	}
	@Override
	public int getArchiveFileCount(String pkgName) {
		int ret = 0;
		// A null or empty name returns 0 without opening the archive. A zip or I/O error is logged
		// and also returns 0, so a caller sees the same value as for an archive with no files.
		if (!TextUtils.isEmpty(pkgName)) {
			try {
				ArchiveReader reader = new ArchiveReader(pkgName);
				ret = reader.getFileCount();
			} catch (ZipException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}
	@Override
	public boolean isUpdateAvailable() {
		return UpdateManager.getInstance().isUpdateAvailable(
				MoSecurityApplication.getInstance()
						.getApplicationContext());
	}
	@Override
	public int getLabelCount() {
		return LabelNameCache.getInstance().getLabelCount();
	}
	@Override
	public List getLabelPage(int pageIndex, int pageSize) {
		// pageIndex and pageSize are passed through unchanged; paging follows the cache's own
		// rules.
		return LabelNameCache.getInstance().getLabelPage(
				pageIndex, pageSize);
	}
	@Override
	public String getCloudValue(String moduleName, String switchKey,
			String defValue) {
		return CloudConfigManager.getInstance()
				.getCloudValue(moduleName, switchKey, defValue);
	}
	@Override
	public void applyDisplaySettings() {
		MoSecurityApplication service = MoSecurityApplication
				.getInstance();
		// The valid language item from preferences is applied together with the application
		// object.
		DisplayUtils.applyDisplaySettings(PrefsManager
				.getInstance(service).getValidLanguageItem(service),
				service);
	}
	@Override
	public int getAllModelCount() {
		return CoverManager.getInstance()
				.getAllModels().size();
	}
	@Override
	public List getAllModelPage(int pageIndex, int pageSize) {		
		// a list shorter than one page is returned whole
		List<CoverAppModel> allModels = CoverManager
				.getInstance().getAllModels();
		List<CoverAppModel> list = allModels;
		// With 25 models and pageSize 10, pageIndex 10 gives elements 10 to 19. pageIndex 20 would
		// need elements up to 30, so it gives null.
		if (allModels.size() >= pageSize) {			
			if (pageIndex+pageSize <= allModels.size()) {
				list = allModels.subList(pageIndex, pageIndex+pageSize);
			} else {
				list = null;
			}
		}
		return list;
	}
	@Override
	public List getUnusedList() {
		return null;
	}
	@Override
	public boolean isFlagged(String pkg) {
		return false;
	}
	@Override
	public boolean isSecondaryFlagged(String pkg) {
		return false;
	}
	@Override
	public boolean removeModel(String pkg) {
		// Removal goes through the manager's package-notified handling, and the result is true
		// whatever that handling does.
		CoverManager.getInstance().onPackageNotified(pkg);		
		return true;
	}
	@Override
	public void resetCoverReporter() {
		CoverReporter.getInstance().reset();
	}
	@Override
	public void setUnlockInfo(CoverUnlockInfo info) {
		CoverReporter.getInstance().setUnlockInfo(info);
	}
	@Override
	public List getFeedbackItems() {
		return FeedbackUrlBuilder.getFeedbackItems();
	}
	
	@Override
	public int getRecentModelCount() {
		List<CoverAppModel> allModels = CoverManager
                .getInstance().getFilteredModels();
		// A null list from getFilteredModels counts as 0 models.
		return allModels != null ? allModels.size() : 0;
	}
	
	@Override
	public boolean updateCustomApp(String pkg, boolean blocked, boolean disHot, boolean havePage) {
	    // The entry is saved first and any pending custom update for it is dropped. The refresh
	    // then depends on the package. The game box and site box entries call refresh(true) and
	    // update their cover strategy whether or not the save succeeded. Any other package
	    // refreshes asynchronously, and only when the save succeeded.
	    boolean ret = DaoFactory.getAppFilterManager(MoSecurityApplication.getInstance()).saveEntry(pkg, blocked, disHot, havePage);
	    CustomAppUpdateManager.getInstance(MoSecurityApplication.getInstance()).remove(pkg);
	    if (CoverAppModel.GAMEBOX_PACKAGE.equals(pkg)) {
	        PackageFilterManager.getInstance().refresh(true);
            RecommendCoverStrategy.getInstance().update(false);
	    } else if (CoverAppModel.SITE_NAVIGATION_PACKAGE.equals(pkg)) {
	        // Blocking the site box entry also turns the site box preference off; unblocking
	        // leaves the preference as it was.
	        if (blocked) {
                PrefsManager.getInstance(MoSecurityApplication.getInstance()).setLockerEnableSiteBox(false);
            }
	        PackageFilterManager.getInstance().refresh(true);
	        TopAppCoverStrategy.getInstance().update(true);
        } else if (ret) {
            PackageFilterManager.getInstance().refreshAsync();
        }
        return ret;
	}
	
	@Override
    public List getRecentModelPage(int pageIndex, int pageSize) {
        List<CoverAppModel> allModels = CoverManager
                .getInstance().getFilteredModels();
        List<CoverAppModel> list = null;
        if (allModels != null) {
            // A list shorter than one page comes back whole. Otherwise the result is the full page
            // starting at offset pageIndex, or null if that page would run past the end.
            // getVisibleModelPage and getFilterApps use the same rule.
            if (allModels.size() < pageSize) {
                list = allModels;
            } else if (pageIndex + pageSize <= allModels.size()) {
                list = allModels.subList(pageIndex, pageIndex + pageSize);
            }
        }
        return list;
    }
	
	@Override
	public void requestCoverRefresh() {
		CoverManager.getInstance().requestUpdate(true);
	}
	
	@Override
	public boolean isDeviceSupported() {
	    return SystemUtils.isDeviceSupported();
	}
	
	@Override
	public void setReserved(boolean yes) {
	}
	
	@Override
	public String getForegroundPackage() {
		return CoverManager.getInstance().getForegroundPackage();
	}
	@Override
	public int getVisibleModelCount() {
		return CoverManager.getInstance().getVisibleModels().size();
	}
	@Override
	public List getVisibleModelPage(int pageIndex, int pageSize) {
		List<CoverAppModel> list = CoverManager.getInstance().getVisibleModels();
		List<CoverAppModel> result = null;
		if (list != null) {
            if (list.size() < pageSize) {
                result = list;
            } else if (pageIndex + pageSize <= list.size()) {
                result = list.subList(pageIndex, pageIndex + pageSize);
            }
        }
		return result;
	}
	@Override
	public boolean addGame(int action, String pkg, int classLabel) {
        boolean hasChanged = false;
        // Only action 0 changes anything; with any other action the method returns without
        // touching the game list.
        if (action == 0) {
            // The game box package itself is never added as a game. hasChanged is true only when
            // the game manager reports an addition, and only then is the filter refreshed
            // asynchronously below.
            hasChanged = !CoverAppModel.GAMEBOX_PACKAGE.equals(pkg) && GamePackageManager.getInstance(MoSecurityApplication.getInstance()).addGamePackage(pkg);

            // With the recommend strategy on, the stored game box filter entry and its hash in the
            // filter manager are removed before the strategy update.
            if (RecommendCoverStrategy.getInstance().isEnabled()) {
            	DaoFactory.getAppFilterManager(MoSecurityApplication.getInstance()).removePackage(CoverAppModel.GAMEBOX_PACKAGE);
            	PackageFilterManager.getInstance().removeHash(CoverAppModel.GAMEBOX_PACKAGE.hashCode());
            }
            RecommendCoverStrategy.getInstance().update(false);
        }
        if (hasChanged) {
            PackageFilterManager.getInstance().refreshAsync();
        }
		return false;
	}
	@Override
	public boolean removeGame(int action, String pkg) {
		boolean hasChanged = false;
		if (action == 0) {
			// Same flow as addGame, except that no package is excluded from removal.
			hasChanged = GamePackageManager.getInstance(MoSecurityApplication.getInstance()).removeGamePackage(pkg);
			if (RecommendCoverStrategy.getInstance().isEnabled()) {
				DaoFactory.getAppFilterManager(MoSecurityApplication.getInstance()).removePackage(CoverAppModel.GAMEBOX_PACKAGE);
				PackageFilterManager.getInstance().removeHash(CoverAppModel.GAMEBOX_PACKAGE.hashCode());
			}
			RecommendCoverStrategy.getInstance().update(false);
		}
		if (hasChanged) {
			PackageFilterManager.getInstance().refreshAsync();
		}
		return false;
	}

	@Override
	public int getFilterAppCount() {
		// The count builds the whole list, and so does each page call. A count and the pages that
		// follow agree only if the installed apps and stored entries stay unchanged between the
		// calls.
		return listFilterApps().size();
	}
	/**
	 * The stored filter entries, paged like the model lists: a list shorter than one page is
	 * returned whole, a page past the end gives null.
	 */
	@Override
	public List getFilterApps(int pageIndex, int pageSize) {
		List list = listFilterApps();
		List result = null;
		if (list != null) {
			if (list.size() < pageSize) {
				result = list;
			} else if (pageIndex + pageSize <= list.size()) {
				result = list.subList(pageIndex, pageIndex + pageSize);
			}
		}
		return result;
	}
	/**
	 * The apps of the hidden-app and game box settings: every launchable app but this one, hidden
	 * when its stored filter entry says so, checked and selected when it is a game; then the stored
	 * entries of packages that are no launchable app (the game box and site box entries).
	 */
	private List listFilterApps() {
		Context context = MoSecurityApplication.getInstance();
		// A LinkedHashMap keeps the launcher's order and holds each package once, even when an app
		// has several launcher activities.
		java.util.Map<String, AppFileterModel> byPackage = new java.util.LinkedHashMap<String, AppFileterModel>();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		for (ResolveInfo info : context.getPackageManager().queryIntentActivities(launcher, 0)) {
			String pkg = info.activityInfo.packageName;
			// This app is left out. New entries start with all three flags false until a stored
			// entry overrides them.
			if (!pkg.equals(context.getPackageName()) && !byPackage.containsKey(pkg)) {
				byPackage.put(pkg, new AppFileterModel(pkg, false, false, false));
			}
		}
		List stored = DaoFactory.getAppFilterManager(context).listAll();
		if (stored != null) {
			for (Object o : stored) {
				AppFileterModel entry = (AppFileterModel) o;
				// For a launchable app, a stored entry only copies its filter value onto that app.
				// A stored entry for any other package is added whole, after the launchable apps.
				// Stored entries with an empty name are skipped.
				AppFileterModel app = byPackage.get(entry.getPackageName());
				if (app != null) {
					app.setFilterValue(entry.getFilterValue());
				} else if (!TextUtils.isEmpty(entry.getPackageName())) {
					byPackage.put(entry.getPackageName(), entry);
				}
			}
		}
		GamePackageManager games = GamePackageManager.getInstance(context);
		for (AppFileterModel app : byPackage.values()) {
			// Checked and selected both follow game membership, replacing whatever a stored entry
			// carried.
			app.setChecked(games.isGame(app.getPackageName()));
			app.setSelected(app.isChecked());
		}
		// The values are copied into a new list, so the caller gets a list separate from the map.
		return new ArrayList<AppFileterModel>(byPackage.values());
	}

	/**
	 * The notification listener runs in this process and records here whether it is bound.
	 */
	@Override
	public boolean isNotificationServiceBound() {
		// The answer comes from SystemUtils.isNotificationServiceEnabled for the application, not
		// from any state kept in this class.
		return SystemUtils.isNotificationServiceEnabled(MoSecurityApplication.getInstance());
	}

	@Override
	public boolean dispatchTransact(int funcID,
			Parcel sourceData,
			Parcel sinkData, int flag) throws RemoteException {
		// Entry point for the socket binder callback. Passing straight to onTransact gives these
		// calls the same code and token handling as an ordinary Binder transaction.
		return super.onTransact(funcID, sourceData, sinkData, flag);
	}
}
