package com.alterel.kinfoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.alterel.functionactivity.report.EventReport;
import com.alterel.service.PermanentService;
import com.alterel.settings2.PrefsManager;
import com.alterel.ui.cover.guide.NotificationSettingsGuideActivity;
import com.ixvatra.security.MoSecurityApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Infoc reports: rows of named tables recorded in kinfoc.db for upload, and the check that packs
 * the cached rows on Wi-Fi.
 */
@RunWith(RobolectricTestRunner.class)
public class InfocReporterTest {

    private static List<String> storedRows() {
        ReportSwitch.getInstance().flush();
        File file = RuntimeEnvironment.getApplication().getDatabasePath(ReportStore.DATABASE_NAME);
        List<String> rows = new ArrayList<String>();
        if (!file.exists()) {
            return rows;
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("SELECT tablename, data FROM " + ReportStore.TABLE_REPORTS
                + " ORDER BY _id", null)) {
            while (c.moveToNext()) {
                rows.add(c.getString(0) + " " + new String(c.getBlob(1)));
            }
        } finally {
            db.close();
        }
        return rows;
    }

    private static void setNetwork(int type) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void aScreenRecordsItsPageAndEventRows() {
        PrefsManager.getInstance(RuntimeEnvironment.getApplication())
                .setLockerCloseShowQuickNotificationHint(2);
        Robolectric.buildActivity(NotificationSettingsGuideActivity.class).setup()
                .pause().stop().destroy();

        List<String> rows = storedRows();
        assertTrue(rows.toString(), rows.contains(
                "locker_activity name=NotificationSettingsGuideActivity&state=1"));
        // Leaving the guide without going to the settings.
        assertTrue(rows.toString(), rows.contains("locker_notif_guide "
                + "guidesrc=0&exittype=0&times=2&nextclick=0&protocolclick=0"));
    }

    @Test
    public void rowsAreKeptOnlyWhenAllowedAndWellFormed() {
        PrefsManager prefs = PrefsManager.getInstance(RuntimeEnvironment.getApplication());
        int before = storedRows().size();
        prefs.setAllowedReportInfo(false);
        try {
            new EventReport("locker_music_op").putInt("op", 1).report();
            assertEquals(before, storedRows().size());
        } finally {
            prefs.setAllowedReportInfo(true);
        }
        // Table names and keys are lower case; a value may not hold '&'.
        InfocReporter.getInstance().report("Locker_Music_Op", "op=1");
        InfocReporter.getInstance().report("locker_music_op", "Op=1");
        InfocReporter.getInstance().report("locker_music_op", "name=a&b");
        assertEquals(before, storedRows().size());
        new EventReport("locker_music_op").putInt("op", 1).putString("name", "").report();
        assertEquals("locker_music_op op=1&name=", storedRows().get(before));
    }

    @Test
    public void theServiceStartsThePackingOnWifiOnlyOnceTheIntervalHasPassed() throws Exception {
        MoSecurityApplication app = (MoSecurityApplication) RuntimeEnvironment.getApplication();
        PrefsManager prefs = PrefsManager.getInstance(app);
        File cached = new File(app.getCacheDir(), "locker_music_op_" + System.currentTimeMillis()
                + KInfocSettings.RECORD_CACHE_SUFFIX);
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write("header-and-row".getBytes("UTF-8"));
        }

        // On a mobile network nothing starts.
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        ServiceController<PermanentService> controller =
                Robolectric.buildService(PermanentService.class).create();
        PermanentService service = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0L, prefs.getLastBatchReportTime());

        // On Wi-Fi, with the last upload long ago, the packing starts and is stamped.
        setNetwork(ConnectivityManager.TYPE_WIFI);
        long start = System.currentTimeMillis();
        InfocReporter.getInstance().register(service, null);
        assertTrue(prefs.getLastBatchReportTime() >= start);
        // The native packer (libkcmutil) is not in this host: the packing gives its diagnosis
        // once and leaves the cached row in place.
        long deadline = System.currentTimeMillis() + 5000;
        while (!prefs.isCrashSoReported() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertTrue(prefs.isCrashSoReported());
        assertTrue(cached.exists());

        // Within the interval, and with no large cache file, the next check comes sooner.
        final long[] next = new long[1];
        InfocReporter.getInstance().register(service, time -> next[0] = time);
        assertEquals(ReportScheduler.RETRY_INTERVAL, next[0]);
        assertFalse(prefs.getLastBatchReportTime() < start);
        controller.destroy();
    }
}
