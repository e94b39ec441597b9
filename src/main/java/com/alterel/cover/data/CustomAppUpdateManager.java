/*
 * Keeps an in-memory map from package name to version code for custom app updates, held in a
 * lazily built singleton that may only be obtained in the service process. The constructor fills
 * the map from the helper's type-1 entries, and applyUpdateInfos then changes memory at once and
 * posts a CustomAppUpdateTask to a private HandlerThread, which writes each entry and its flag
 * back through saveEntry and saveFlag. Every read and write of the map synchronizes on the map
 * itself, so those calls can come from any thread.
 */
package com.alterel.cover.data;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.alterel.dao.AppFilterManager;
import com.alterel.dao.CustomAppHelper;
import com.alterel.dao.DaoFactory;
import com.ixvatra.security.ServiceProcessChecker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CustomAppUpdateManager {

	public static final String TAG = CustomAppUpdateManager.class
			.getSimpleName();
	private Context context;
	/**
	 * Keys are package-name Strings and values are Integer version codes; callers of the map lock
	 * on it.
	 */
	private ArrayMap cache;

	private HandlerThread thread;
	/**
	 * Bound to the private thread's looper, so posted database writes run one at a time in the
	 * order they were posted.
	 */
	private Handler handler;

	private static CustomAppUpdateManager instance;

	private CustomAppUpdateManager(Context context) {
		cache = new ArrayMap();
		this.context = context;
		thread = new HandlerThread(TAG);
		thread.start();
		handler = new Handler(thread.getLooper());

		loadEntries();
	}

	public static synchronized CustomAppUpdateManager getInstance(
			Context context) {
		// Throws IllegalAccessError outside the service process; only the first caller's context
		// is kept.
		if (!ServiceProcessChecker.isServiceProcess()) {
			throw new java.lang.IllegalAccessError(
					"NON SERVICE PROCESS CANNOT CALL THIS METHOD");
		}
		if (instance == null) {
			instance = new CustomAppUpdateManager(context);
		}
		return instance;
	}

	private void loadEntries() {
		// load type1 entries
		CustomAppHelper helper = DaoFactory.getCustomAppHelper(context);
		List typeItems = helper.getType1Entries();
		// A null or empty result leaves the map untouched, which at construction means it stays
		// empty.
		if (typeItems != null && typeItems.size() > 0) {
			synchronized (cache) {
				cache.clear();
				Iterator i = typeItems.iterator();
				while (i.hasNext()) {
					AppUpdateItem item = (AppUpdateItem) i.next();
					cache.put(item.getKey(), item.getValue());
				}
			}
		}
	}

	public List getItems() {
		List result = new ArrayList();
		synchronized (cache) {
			Set keys = cache.keySet();
			Iterator i = keys.iterator();
			while (i.hasNext()) {
				String k = (String) i.next();
				int v = (Integer) cache.get(k);
				// Each snapshot item gets type 1, matching the type-1 entries it came from; the
				// list is a copy, so editing it does not change the map.
				AppUpdateItem item = new AppUpdateItem(1);
				item.setValue(v);
				item.setKey(k);
				result.add(item);

			}
		}

		return result;
	}

	public int getValue(String key) {
		// Returns -1 when the key is absent.
		int v = -1;
		synchronized (cache) {
			Object o = cache.get(key);
			v = o == null ? v : (Integer) o;
		}
		return v;
	}

	/**
	 * Applies the custom app infos in memory and saves them to the database in
	 * the background.
	 * 
	 * @param infos
	 */
	public boolean applyUpdateInfos(CustomAppUpdateInfos infos) {
		// Keeps at most one package per version code. Example: with a cache of {a:5, b:7} and an
		// update (c, 7), c is removed if present, b is dropped because it also holds 7, and the
		// map ends as {a:5, c:7}. getItems re-enters the lock (Java monitors are reentrant) and
		// gives a copy, so removing keys while looping over it does not disturb the map's key set.
		// A null infos still returns true.
		if (infos != null) {
			int count = infos.getCount();
			int cv;
			String key;
			List items;
			synchronized (cache) {
				for (int i = 0; i < count; i++) {
					cv = infos.getVersionCode(i);

					/**
					 * remove old entries before adding a new one
					 */
					key = infos.getPackageName(i);
					cache.remove(key);
					items = getItems();
					for (Iterator localKeys = items.iterator(); localKeys
							.hasNext();) {
						AppUpdateItem appUpdateItem = (AppUpdateItem) localKeys
								.next();
						if (appUpdateItem.getValue() == cv) {
							cache.remove(appUpdateItem.getKey());
						}
					}

					cache.put(key, cv);

					PackageFilterManager.getInstance().removeHash(
							infos.getPackageName(i).hashCode());
				}
			}
			// save to database
			handler.post(new CustomAppUpdateTask(this, infos));
		}
		return true;
	}

	/**
	 * Save the flag of custom app update.
	 * 
	 * @param pkgname
	 * @param prot
	 *            is protected
	 */
	public void saveFlag(String pkgname, boolean prot) {
		AppFilterManager appFilterManager = DaoFactory
				.getAppFilterManager(context);
		// A package that already has a model is saved with prot and two false values; a new
		// package gets prot in all three places.
		if (appFilterManager.queryModel(pkgname) != null) {
			appFilterManager.saveEntry(pkgname, prot, false, false);
		} else {
			appFilterManager.saveEntry(pkgname, prot, prot, prot);
		}
	}

	public boolean contains(String key) {
		synchronized (cache) {
			return cache.containsKey(key);
		}
	}

	/**
	 * saving entry to database
	 * 
	 * @param key
	 * @param cv
	 */
	void saveEntry(String key, int cv) {
		// Skips empty keys and negative codes. It drops whatever entry holds this version code
		// before adding, so the database keeps the same one-package-per-code rule as
		// applyUpdateInfos.
		if (!TextUtils.isEmpty(key) && cv >= 0) {
			CustomAppHelper helper = DaoFactory.getCustomAppHelper(context);
			helper.removeType1Index(cv);
			helper.addType1Entry(key, cv);
		}

	}

	public boolean remove(String tx) {
		boolean success = false;
		if (!TextUtils.isEmpty(tx)) {
			CustomAppHelper helper = DaoFactory.getCustomAppHelper(context);
			// The database row is removed even when the map has no such key; the return value
			// reflects only the map removal.
			helper.removeType1Package(tx);

			synchronized (cache) {
				success = cache.remove(tx) != null;
			}
		}
		return success;
	}

}
