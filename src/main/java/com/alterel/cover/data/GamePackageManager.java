/*
 * Keeps an in-memory set of package names treated as games, in a singleton that may only be
 * obtained in the service process. A scan hashes each installed package name and matches the
 * hashes against TAB_GAME in the game database at UpdateConfig's path, then applies the saved
 * type-0 entries on top. addGamePackage and removeGamePackage record a user choice relative to
 * that database listing and then change the set. Every set access synchronizes on the set.
 */
package com.alterel.cover.data;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.ArraySet;

import com.alterel.dao.CustomAppHelper;
import com.alterel.dao.DaoFactory;
import com.alterel.util.DatabaseOpener;
import com.ixvatra.security.ServiceProcessChecker;
import com.ixvatra.security.update.UpdateConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class GamePackageManager {

	private Context context;
	/**
	 * Holds package name Strings; locked on itself for every read and write.
	 */
	private ArraySet gamePackages;

	private final static String TABLE_GAME = "TAB_GAME";
	private final static String COLUMN_PKG_NAME = "pkgname";
	/**
	 * The pkgname column is matched against String.hashCode of a package name as decimal text, not
	 * the name itself; every lookup below hashes first.
	 */
	private final static String WHERE_PKG_NAME = COLUMN_PKG_NAME + " =?";
	private final static String QUERY_ALL_PKGS = "SELECT " + COLUMN_PKG_NAME
			+ " from " + TABLE_GAME;

	private static GamePackageManager instance;

	public int getVersion() {
		return 0;
	}

	private GamePackageManager(Context context) {
		gamePackages = new ArraySet();
		this.context = context;
		scanInstalledPackages();
	}

	public static synchronized GamePackageManager getInstance(Context context) {
		if (!ServiceProcessChecker.isServiceProcess()) {
			throw new java.lang.IllegalAccessError(
					"NON SERVICE PROCESS CANNOT CALL THIS METHOD");
		}

		if (instance == null) {
			long t = System.currentTimeMillis();
			instance = new GamePackageManager(context);
		}

		return instance;
	}

	/**
	 * Order matters: game database matches are added first, then saved type-0 entries add or
	 * remove packages, so saved entries win. A later scan (a cloud data reload) starts afresh from
	 * the game database, which a data update may have replaced.
	 */
	void scanInstalledPackages() {
		PackageManager pm = context.getPackageManager();
		// A missing PackageManager or package list leaves the current set as it was instead of
		// clearing it.
		if (pm != null) {
			List packages = pm.getInstalledPackages(0);
			if (packages != null) {
				// Clearing and refilling under one lock means isGame never sees a half-built set.
				synchronized (gamePackages) {
					gamePackages.clear();
					// match installed packages against the game database
					loadGamesFromPackages(packages);
					// load list of packages from database
					loadGamesFromDb();
				}
			}
		}
	}

	/**
	 * @param db
	 *            db should be opened
	 * @param pkg
	 * @return
	 */
	private boolean hasRow(SQLiteDatabase db, int pkg) {
		// pkg is already a hash and is bound as a text argument; any exception gives false, and
		// the cursor is closed either way.
		Cursor cursor = null;
		boolean result = false;
		try {

			String[] columns = { COLUMN_PKG_NAME };
			cursor = db.query(TABLE_GAME, columns, WHERE_PKG_NAME,
					new String[] { pkg + "" }, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {

				result = true;
			}

		} catch (Exception e) {
			result = false;

		} finally {
			if (cursor != null) {
				cursor.close();
			}

		}
		return result;
	}

	private List queryPackages(SQLiteDatabase db, String sql) {

		// Returns null rather than an empty list when there are no rows or a query fails, so
		// callers must check for null; only column 0 is read, and the count caps the loop.
		List result = null;
		Cursor cursor = null;
		try {

			cursor = db.rawQuery(sql, null);
			String[] columns = null;

			int cnt = cursor.getCount();
			if (cursor != null && cnt > 0) {
				result = new ArrayList();

				cursor.moveToFirst();
				int c = 0;

				while (!cursor.isAfterLast() && c < cnt) {
					columns = new String[1];
					columns[0] = cursor.getString(0);
					result.add(columns[0]);
					cursor.moveToNext();
					c++;
				}

			}

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			if (cursor != null) {
				cursor.close();
			}

		}
		return result;

	}

	/**
	 * Return whether the given package name is in the set of known games.
	 * 
	 * @param packageName
	 * @return
	 */
	public synchronized boolean isGame(String packageName) {
		// Exact, case-sensitive match against names gathered by the last scan plus later add and
		// remove calls.
		synchronized (gamePackages) {
			if (gamePackages.contains(packageName)) {
				return true;
			}
			return false;
		}

	}

	public int getGameCount() {
		synchronized (gamePackages) {
			return gamePackages != null ? gamePackages.size() : 0;
		}
	}

	public void removeGame(String packageName) {
		synchronized (gamePackages) {
			gamePackages.remove(packageName);
		}
	}

	public void addGame(String packageName) {
		synchronized (gamePackages) {
			gamePackages.add(packageName);
		}
	}

	/**
	 * A package the game database lists loses its stored removal; any other is stored as added.
	 * Memory is updated after the database.
	 */
	public boolean addGamePackage(String packageName) {
		// Example: a package listed in TAB_GAME that the user had removed has that stored removal
		// deleted, so the next scan adds it from the database again. Always returns true.
		CustomAppHelper helper = DaoFactory.getCustomAppHelper(context);
		boolean inDb = isGameInDatabase(packageName);
		if (inDb) {
			helper.removeType0Package(packageName);
		} else {
			helper.addType0Entry(packageName, false);
		}
		addGame(packageName);
		return true;
	}

	public boolean removeGamePackage(String packageName) {
		CustomAppHelper helper = DaoFactory.getCustomAppHelper(context);
		// Mirrors addGamePackage: a listed package gets a stored removal that outlives rescans,
		// while an unlisted one only loses its stored addition. Always returns true.
		boolean inDb = isGameInDatabase(packageName);
		if (inDb) {
			helper.addType0Entry(packageName, true);
		} else {
			helper.removeType0Package(packageName);
		}

		removeGame(packageName);
		return true;
	}

	/**
	 * Check if the packageName has record in database, table: TAB_GAME.
	 * 
	 * @param packageName
	 * @return
	 */
	private synchronized boolean isGameInDatabase(String packageName) {
		boolean result = false;

		String path = UpdateConfig.getGameDbPath();
		// With no database path it reports false without opening anything; open or query failures
		// also give false.
		if (!TextUtils.isEmpty(path)) {
			SQLiteDatabase db = null;

			try {
				db = DatabaseOpener.openDatabase(path);

				result = hasRow(db, packageName.hashCode());

			} catch (Exception e) {

			} finally {
				if (db != null) {
					db.close();
				}

			}

		}

		return result;
	}

	private void loadGamesFromDb() {
		CustomAppHelper helper = DaoFactory.getCustomAppHelper(context);
		// Entries are applied in list order, so if a key appears twice the later entry decides.
		List typeItems = helper.getType0Entries();
		if (typeItems != null && typeItems.size() > 0) {
			synchronized (gamePackages) {
				Iterator i = typeItems.iterator();
				while (i.hasNext()) {
					AppUpdateItem item = (AppUpdateItem) i.next();
					if (item.getValue() == 0) {
						gamePackages.add(item.getKey());
					} else {
						gamePackages.remove(item.getKey());
					}
				}
			}
		}
	}

	public boolean isPackageInDatabase(String packageName) {
		boolean result = false;

		// Same question as isGameInDatabase, asked with a concatenated statement; the literal
		// holds only the digits and sign of an int hash.
		String path = UpdateConfig.getGameDbPath();
		if (!TextUtils.isEmpty(path)) {
			SQLiteDatabase db = null;

			try {
				db = DatabaseOpener.openDatabase(path);

				String hash = packageName.hashCode() + "";
				StringBuilder sql = new StringBuilder("SELECT ");
				sql.append(COLUMN_PKG_NAME);
				sql.append(" from ");
				sql.append(TABLE_GAME);
				sql.append(" WHERE ");
				sql.append(COLUMN_PKG_NAME);
				sql.append(" ='");
				sql.append(hash);
				sql.append("'");

				List list = queryPackages(db, sql.toString());
				if (list != null && list.size() > 0) {
					result = true;
				}

			} catch (Exception e) {

			} finally {
				if (db != null) {
					db.close();
				}

			}

		}

		return result;
	}

	/**
	 * Load game items from game db. Save them in gamePackages.
	 * 
	 * @param packages
	 */
	private void loadGamesFromPackages(List packages) {
		// Builds one statement such as SELECT pkgname from TAB_GAME WHERE pkgname in
		// ('123','-45'), skipping empty names and packages in the cloud set or on the trusted
		// list. sourceMap turns each returned hash back into its package name; if two names share
		// a hash, the later one wins. On any exception the set keeps what was added before the
		// failure.
		String path = UpdateConfig.getGameDbPath();
		if (!TextUtils.isEmpty(path)) {
			SQLiteDatabase db = null;

			try {
				db = DatabaseOpener.openDatabase(path);

				StringBuilder sql = new StringBuilder();
				sql.append(" WHERE ");
				sql.append(COLUMN_PKG_NAME);
				sql.append(" in (");
				final String q = "'";
				boolean start = true;
				HashMap sourceMap = new HashMap();
				String hashCode = null;
				PackageInfo pi = null;
				Iterator i = packages.iterator();
				// query all package hashes in a single statement
				while (i.hasNext()) {
					pi = (PackageInfo) i.next();
					if (!TextUtils.isEmpty(pi.packageName)
							&& !PackageFilterManager.getInstance()
									.isInCloudSet(pi.packageName)
							&& !PackageFilterManager.getInstance()
									.isTrustedPackage(pi.packageName)) {
						hashCode = pi.packageName.hashCode() + "";
						if (start) {
							start = false;
							sql.append(q).append(hashCode).append(q);
						} else {
							sql.append(",");
							sql.append(q).append(hashCode).append(q);
						}
						sourceMap.put(hashCode, pi.packageName);
					}
				}
				sql.append(")");
				String query = QUERY_ALL_PKGS + sql.toString();
				List list = queryPackages(db, query);
				synchronized (gamePackages) {
					if (list != null && list.size() > 0) {

						Iterator j = list.iterator();
						while (j.hasNext()) {
							String hash = (String) j.next();
							// Every returned hash was put into sourceMap by the loop above,
							// because the query selects only those hashes.
							String pkg = (String) sourceMap.get(hash);
							gamePackages.add(pkg);

						}
					}
				}
			} catch (Exception e) {

			} finally {
				if (db != null) {
					db.close();
				}

			}

		}
	}

}
