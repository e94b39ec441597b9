package com.alterel.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alterel.cover.data.AppFileterModel;
import com.alterel.cover.data.AppNotifyFilterModel;
import com.alterel.cover.data.AppUpdateItem;
import com.alterel.cover.data.SiteNavigationModel;
import com.alterel.func.cache.LabelNameModel;
import com.alterel.model.AppInfo;
import com.ixvatra.security.update.FreshProcess;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DaoFactoryTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        FreshProcess.ownDatabaseProvider();
    }

    @Test
    public void labelNamesAndAppDetectStatisticsAreSavedAndReadBack() {
        LabelNameCacheDao labels = DaoFactory.getLabelNameCacheDao(context);
        LabelNameModel model = new LabelNameModel();
        model.pkgName = "com.example.mail";
        model.labelName = "Mail";
        model.updateTime = 5L;
        assertTrue(labels.insertIfAbsent(model));
        // A second insert of the package is refused; upsert by id renames it.
        assertFalse(labels.insertIfAbsent(model));
        LabelNameModel stored = (LabelNameModel) labels.getAll().get(0);
        stored.labelName = "Post";
        assertEquals(1, labels.upsert(stored));
        assertEquals("Post", ((LabelNameModel) labels.getAll().get(0)).labelName);
        // deleteByPkgName deletes the rows it finds.
        assertTrue(labels.deleteByPkgName("com.example.mail"));
        assertTrue(labels.getAll().isEmpty());

        AppDetectDao detect = DaoFactory.getAppDetectDao(context);
        AppInfo info = new AppInfo();
        info.setPackageName("com.example.mail");
        info.setTotalOpenCount(3);
        info.setTotalOpenTime(900L);
        info.setLastOpenTime(1234L);
        assertEquals(1, detect.save(info));
        info.setTotalOpenCount(4);
        // The second save updates the row instead of adding one.
        assertEquals(1, detect.save(info));
        assertEquals(4, detect.getAppInfo("com.example.mail").getTotalOpenCount());
        assertEquals(900L, detect.getAppInfo("com.example.mail").getTotalOpenTime());
        assertEquals(1234L, detect.getLastOpenTime("com.example.mail"));
        Map all = detect.getAllAppInfos();
        assertEquals(1, all.size());
        assertEquals(1234L, ((AppInfo) all.get("com.example.mail")).getLastOpenTime());
        assertNull(detect.getAppInfo("com.example.none"));
    }

    @Test
    public void filterListsCustomAppsAndSitesAreSavedAndReadBack() {
        AppFilterManager filters = DaoFactory.getAppFilterManager(context);
        assertTrue(filters.saveEntry("com.example.chat", true, true, true));
        // saveEntry replaces the package's row.
        assertTrue(filters.saveEntry("com.example.chat", false, true, true));
        assertEquals(1, filters.listAll().size());
        assertEquals("com.example.chat", filters.queryModel("com.example.chat").getPackageName());
        assertFalse(((AppFileterModel) filters.listAll().get(0)).isFiltered());
        assertTrue(filters.removePackage("com.example.chat"));
        assertNull(filters.queryModel("com.example.chat"));

        AppNotifyFilterDao notifyFilters = DaoFactory.getAppNotifyFilterDao(context);
        AppNotifyFilterModel notify = new AppNotifyFilterModel();
        notify.setPackageName("com.example.chat");
        notify.setOpened(true);
        assertTrue(notifyFilters.saveModel(notify));
        notify.setOpened(false);
        assertTrue(notifyFilters.saveModel(notify));
        List saved = notifyFilters.getAll();
        assertEquals(1, saved.size());
        assertFalse(((AppNotifyFilterModel) saved.get(0)).isOpened());

        CustomAppHelper custom = DaoFactory.getCustomAppHelper(context);
        assertTrue(custom.addType1Entry("com.example.chat", 2));
        assertTrue(custom.addType0Entry("com.example.game", true));
        assertFalse(custom.addType1Entry("com.example.bad", -1));
        AppUpdateItem placed = (AppUpdateItem) custom.getType1Entries().get(0);
        assertEquals("com.example.chat", placed.getKey());
        assertEquals(2, placed.getValue());
        assertEquals(-1, ((AppUpdateItem) custom.getType0Entries().get(0)).getValue());
        assertTrue(custom.removeType1Package("com.example.chat"));
        assertTrue(custom.getType1Entries().isEmpty());

        CheckedAppDao sites = DaoFactory.getCheckedAppDao(context);
        SiteNavigationModel site = new SiteNavigationModel("http://m.bbc.com", 4);
        site.setLabel("BBC");
        assertTrue(sites.saveModel(site));
        // A site without a URL is not stored.
        assertFalse(sites.saveModel(new SiteNavigationModel(null, 1)));
        SiteNavigationModel read = (SiteNavigationModel) sites.queryModels().get(0);
        assertEquals("http://m.bbc.com", read.getSiteUrl());
        assertEquals("BBC", read.getLabel());
        assertEquals(4, read.getPosition());
        assertTrue(sites.deleteModel(4, 0, "http://m.bbc.com"));
        assertTrue(sites.queryModels().isEmpty());
    }

    @Test
    public void upgradeFromVersion130AddsTheFilterColumnsAndDropsOpenStatistics() {
        String path = context.getDatabasePath("upgrade_test.db").getAbsolutePath();
        context.getDatabasePath("upgrade_test.db").getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
        old.execSQL("CREATE TABLE t_locker_filter_list(packageName TEXT)");
        old.execSQL("INSERT INTO t_locker_filter_list VALUES('com.example.old')");
        old.execSQL("CREATE TABLE app_detect (id integer primary key autoincrement, package_name string,"
                + " total_open_time long, total_open_count int, last_open_time long)");
        old.execSQL("INSERT INTO app_detect(package_name) VALUES('com.example.old')");
        old.execSQL("CREATE TABLE labelname_cache (id integer primary key autoincrement, pkgname string,"
                + " labelname string, updatetime long)");
        old.execSQL("INSERT INTO labelname_cache(pkgname, labelname) VALUES('com.example.old', 'Old')");
        old.setVersion(130);
        old.close();

        SQLiteDatabase db = DbOpenHelper.getHelper(context, DefaultDaoConfig.getInstance(), path).getWritableDatabase();
        assertEquals(135, db.getVersion());
        try (Cursor c = db.rawQuery("SELECT packageName, filterName, reminderName, notificationName FROM t_locker_filter_list", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("com.example.old", c.getString(0));
            assertTrue(c.isNull(1));
        }
        try (Cursor c = db.rawQuery("SELECT * FROM app_detect", null)) {
            assertEquals(0, c.getCount());
        }
        try (Cursor c = db.rawQuery("SELECT labelname FROM labelname_cache", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Old", c.getString(0));
        }
        // The tables added after 130 are created by the upgrade.
        db.rawQuery("SELECT * FROM t_locker_custom_app", null).close();
        db.rawQuery("SELECT * FROM t_locker_app_notify_filter_list", null).close();
    }
}
