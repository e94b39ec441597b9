package com.alterel.func.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.alterel.dao.DaoFactory;
import com.alterel.settings2.PrefsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class InstalledPackageCacheTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void awaitBackgroundStart() throws InterruptedException {
        // The Application's background setup starts both caches and ends with the update modules.
        await(() -> PrefsManager.getInstance(app).getUpdateLibDateRecord() != 0);
    }

    @Test
    public void bothCachesAnswerForInstalledPackagesAndFollowInstallsAndRemovals() throws Exception {
        InstalledPackageCache packages = InstalledPackageCache.getInstance();
        LabelNameCache labels = LabelNameCache.getInstance();
        assertTrue(names(packages.getInstalledPackages()).contains(app.getPackageName()));
        await(() -> labels.state == labels.STATE_READY);

        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.labels";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = "Label Maker";
        shadowOf(app.getPackageManager()).installPackage(info);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.labels")));
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> names(packages.getInstalledPackages()).contains("com.example.labels"));
        assertTrue(names(packages.getUserPackages()).contains("com.example.labels"));
        assertEquals("Label Maker", labels.getLabelAuto("com.example.labels", null));
        // The main process keeps the label in the database, where other processes page it from.
        assertTrue(labelsInDatabase().contains("com.example.labels"));
        int count = labels.getLabelCount();
        assertEquals(count, labels.getLabelPage(0, count).size());
        assertNull(labels.getLabelPage(0, count + 1));

        shadowOf(app.getPackageManager()).deletePackage("com.example.labels");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.labels")));
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> !names(packages.getInstalledPackages()).contains("com.example.labels"));
        await(() -> !labelsInDatabase().contains("com.example.labels"));
        // Without a package the label is its name.
        assertEquals("com.example.labels", labels.getLabelAuto("com.example.labels", null));
    }

    private List<String> labelsInDatabase() {
        List<String> result = new ArrayList<String>();
        List all = DaoFactory.getLabelNameCacheDao(app).getAll();
        if (all != null) {
            for (Object o : all) {
                result.add(((LabelNameModel) o).pkgName);
            }
        }
        return result;
    }

    private static List<String> names(List infos) {
        List<String> result = new ArrayList<String>();
        for (Object o : infos) {
            result.add(((PackageInfo) o).packageName);
        }
        return result;
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(20);
        }
    }
}
