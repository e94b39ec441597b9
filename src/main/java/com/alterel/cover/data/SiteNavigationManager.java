/*
 * Builds the navigation site list by merging a fixed table of built-in sites with models saved
 * through CheckedAppDao, in a singleton that getInstance hands out only in the service process.
 * Saved models at position 0 hide the built-in site with the same URL when the live list is
 * rebuilt, or only disable it in getNavigationList; other saved models always follow the built-in
 * ones. addModel and removeModel change the in-memory list right away and post the matching
 * database write to BackgroundThread. On first run the last three table rows are saved once,
 * guarded by a preference flag.
 */
package com.alterel.cover.data;

import android.content.Context;
import android.util.ArrayMap;

import com.alterel.dao.CheckedAppDao;
import com.alterel.dao.DaoFactory;
import com.alterel.settings2.PrefsManager;
import com.alterel.watcher.BackgroundThread;
import com.ixvatra.security.ServiceProcessChecker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SiteNavigationManager {

	public static final String TAG = SiteNavigationManager.class
			.getSimpleName();
	/**
	 * Guarded by synchronizing on itself; getItems hands out this live list, so callers that
	 * iterate it need the same lock.
	 */
	private List items;
	/**
	 * Package-private so the posted tasks can reach the DAO with it.
	 */
	Context context;

	private static SiteNavigationManager instance;

	/**
	 * Each row holds a URL, an app package name (empty when none), a title string resource id and
	 * an icon resource id, all as text. Row order is the display order, and initSites seeds from
	 * the last three rows.
	 */
	private final String[][] sites = {
			// world cup sites
			{"http://m.fifa.com/worldcup/index.html", "",
					"2131296853", "2130837968" },
			{"http://sports.yahoo.com/soccer/world-cup/", "",
					"2131296854", "2130837980" },
			{"http://m.bbc.com/sport/football/world-cup/2014",
					"", "2131296855", "2130837960" },
			{"http://www.theguardian.com/football/world-cup-2014",
					"", "2131296856", "2130837975" },
			{"http://ftw.usatoday.com/tag/world-cup", "",
					"2131296857", "2130837977" },
			// /goal
			{"http://www.goal.com/en-gb/news/3841/world-cup-2014",
					"", "2131296858", "2130837969" },
			// hot sites
			{"http://www.google.com", "", "2131296840",
					"2130837970" },
			{"http://www.facebook.com", "com.facebook.katana",
					"2131296841", "2130837967" },
			{"http://www.youtube.com",
					"com.google.android.youtube", "2131296842", "2130837981" },
			{"http://www.yahoo.com", "", "2131296843",
					"2130837979" },
			{"http://www.amazon.com", "com.amazon.mShop.android",
					"2131296844", "2130837959" },
			{"http://m.espn.go.com", "com.espn.score_center",
					"2131296845", "2130837966" },
			{"http://m.nba.com", "com.nbaimd.gametime.nba2011",
					"2131296850", "2130837972" },
			{"http://twitter.com", "com.twitter.android",
					"2131296847", "2130837976" },
			{"http://cnnmobile.com",
					"com.cnn.mobile.android.phone", "2131296848", "2130837963" },
			{"http://m.wikipedia.org", "org.wikipedia",
					"2131296849", "2130837978" },
			{"http://m.ebay.com", "com.ebay.mobile", "2131296846",
					"2130837965" },
			{"http://craigslist.org", "",
					"2131296851", "2130837964" },
			{"http://www.bing.com", "com.microsoft.bing",
					"2131296852", "2130837962" }

	};

	public SiteNavigationManager(Context context) {
		this.context = context;
		items = new ArrayList();
		initSites();
	}

	public static synchronized SiteNavigationManager getInstance(
			Context context) {
		if (!ServiceProcessChecker.isServiceProcess()) {
			throw new java.lang.IllegalAccessError(
					"NON SERVICE PROCESS CANNOT CALL THIS METHOD");
		}

		if (instance == null) {
			instance = new SiteNavigationManager(context);
		}
		return instance;
	}

	private ArrayMap buildSiteMap(String[][] dataArray) {

		// Every built-in item starts pinned at position 0 and is keyed by URL. The intent URI is
		// set only when CoverManager knows the package, and the title falls back to "" when
		// parsing the id or loading the string fails.
		ArrayMap map = new ArrayMap();

		SiteNavigationModel item = null;
		String label = null, iconResId;
		for (int i = 0; i < dataArray.length; i++) {

			label = "";
			// 1 build item
			// 1.1 get url
			String host = dataArray[i][0];

			item = new SiteNavigationModel();
			item.setPinned(true);
			item.setPosition(0);
			item.setUrl(host);
			// 1.2 get intent
			if (CoverManager.getInstance().isPackageKnown(dataArray[i][1])) {
				item.setIntentUri(dataArray[i][1]);
			}
			// 1.3 get title
			try {
				int resId = Integer.parseInt(dataArray[i][2]);
				label = context.getResources().getString(resId);
			} catch (Exception e) {
				label = "";

			}
			item.setLabel(label);
			// 1.4 get icon resource id
			iconResId = dataArray[i][3];
			item.setIconResId(iconResId);
			map.put(host, item);
		}

		return map;
	}

	private List loadSavedModels() {
		// loading saved user box info
		return DaoFactory.getCheckedAppDao(context).queryModels();

	}

	private void reloadSites(String hostPinned) {

		// Example: a saved position-0 model for the bing URL with hostPinned null removes bing
		// from the built-ins and from the saved list. The result is the remaining built-ins in
		// table order, each with a priority from CoverManager.getTaskId, followed by the other
		// saved models. hostPinned keeps that one URL among the built-ins even if a saved row for
		// it still exists.
		ArrayMap map = buildSiteMap(sites);
		List pinned = loadSavedModels();
		List others = new ArrayList();

		if (pinned != null) {
			if (pinned != null) {
				Iterator i = pinned.iterator();
				SiteNavigationModel item = null;
				while (i.hasNext()) {
					item = (SiteNavigationModel) i.next();
					if (item.getPosition() == 0) {
						if (!item.getSiteUrl().equals(hostPinned)) {
							map.remove(item.getSiteUrl());
						}
						// Position-0 rows only hide built-ins, so they are dropped from the saved
						// list and never appended.
						i.remove();
					}
				}
			}

		}
		String host = null;
		SiteNavigationModel item = null;
		for (int i = 0; i < sites.length; i++) {
			host = sites[i][0];
			item = (SiteNavigationModel) map.get(host);
			if (item != null) {

				item.setPriority(CoverManager.getInstance().getTaskId(
						item.getIntentUri()));

				others.add(item);
			}
		}
		if (pinned != null) {
			others.addAll(pinned);
		}

		synchronized (items) {
			items.clear();
			items.addAll(others);
		}
	}

	private void initSites() {
		// The preference flag makes the three-row seed happen once per install of the data;
		// reloadSites then always builds the live list.
		PrefsManager mgr = PrefsManager.getInstance(context);
		/**
		 * Save the last 3 sites to the site box once.
		 */
		if (!mgr.isLockerInitSiteBox()) {
			// 1 create
			CheckedAppDao dao = DaoFactory.getCheckedAppDao(context);
			SiteNavigationModel item = new SiteNavigationModel(
					sites[sites.length - 3][0],
					0);
			dao.saveModel(item);
			item = new SiteNavigationModel(sites[sites.length - 2][0],
					0);
			dao.saveModel(item);
			item = new SiteNavigationModel(sites[sites.length - 1][0],
					0);
			dao.saveModel(item);
			mgr.setLockerInitSiteBox(true);
		}
		reloadSites(null);
	}

	public List getItems() {
		// Returns the shared list itself, not a copy.
		return items;
	}

	public List getNavigationList() {
		// Unlike reloadSites, a built-in whose URL has a saved position-0 row stays in the list
		// but is disabled, no priority is set, and the shared list is not touched; each call
		// builds a fresh list.
		ArrayMap map = buildSiteMap(sites);
		List pinned = loadSavedModels();
		List others = new ArrayList();

		// retrieving pinned models from database
		if (pinned != null) {
			Iterator i = pinned.iterator();
			SiteNavigationModel item = null;
			while (i.hasNext()) {
				item = (SiteNavigationModel) i.next();
				if (item.getPosition() == 0) {
					/**
					 * set the site box item disabled
					 */
					SiteNavigationModel tmp = (SiteNavigationModel) map
							.get(item.getSiteUrl());
					if (tmp != null) {
						tmp.setEnabled(false);
					}
					i.remove();
				}
			}

		}

		// builds result list
		String host = null;
		SiteNavigationModel item = null;
		for (int i = 0; i < sites.length; i++) {
			host = sites[i][0];
			item = (SiteNavigationModel) map.get(host);
			if (item != null) {
				others.add(item);
			}

		}

		if (pinned != null) {
			others.addAll(pinned);
		}

		return others;
	}

	/**
	 * Pined a site to hot site.
	 * 
	 * @param curItem
	 * @return
	 */
	public boolean addModel(SiteNavigationModel curItem) {
		// persist model to database on the background thread
		BackgroundThread.getHandler().post(
				new SiteNavigationAddTask(this, curItem));
		// The database task is only queued, while insertModel runs on the calling thread at once;
		// for a pinned model, passing its URL to reloadSites keeps it visible whether or not the
		// posted delete has already run. Always returns true.
		return insertModel(curItem);
	}

	private int indexOfSite(String url) {
		// Returns the first table row with an equal URL, or -1.
		int index = -1;
		for (int i = 0; i < sites.length; i++) {
			if (sites[i][0].equals(url)) {
				index = i;
				break;

			}
		}
		return index;
	}

	private int findModelIndex(int pos, int type, String url) {
		synchronized (items) {
			// A match needs equal position and URL; at position 1 the type must also match, at
			// position 0 only a type of -1 matches, and any other position never matches. Example:
			// position 0 with type 0 returns -1.
			for (int i = 0; i < items.size(); i++) {
				SiteNavigationModel tmp = (SiteNavigationModel) items.get(i);

				if (tmp.getPosition() == pos && tmp.getSiteUrl().equals(url)) {
					if (pos == 1
							&& tmp.getType() == type) {
						return i;
					}
					if (pos == 0 && type == -1) {
						return i;
					}
				}
			}
			return -1;
		}

	}

	private boolean insertModel(SiteNavigationModel model) {
		boolean result = true;

		/**
		 * on site box, go different way, others put in the item list
		 */
		if (model.isPinned()) {
			reloadSites(model.getSiteUrl());
		} else {
			synchronized (items) {
				items.add(model);
			}
		}

		return result;
	}

	/**
	 * Remove a item. Find the item in items's instances, then remove it.
	 * 
	 * @param pos
	 * @param type
	 * @param url
	 * @return
	 */
	private boolean removeModelMatching(int pos, int type, String url) {
		// Returns false when findModelIndex finds no match.
		boolean result = true;
		int idx = findModelIndex(pos, type, url);

		if (idx > -1) {
			synchronized (items) {
				items.remove(idx);
			}
		} else {
			result = false;
		}
		return result;

	}

	/**
	 * Remove item, both in database & memory.
	 * 
	 * @param item
	 * @return
	 */
	public boolean removeModel(SiteNavigationModel item) {
		// The database task is queued while the memory removal happens at once; the return value
		// reflects only the in-memory list.
		BackgroundThread.getHandler().post(
				new SiteNavigationUpdateTask(this, item));
		return removeModelMatching(item.getPosition(), item.getType(),
				item.getSiteUrl());
	}

}
