package com.drarivik.cleaner.sync;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.alterel.util.SqlDb;
import com.ixvatra.security.update.UpdateConfig;
import com.ixvatra.security.update.IniFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CacheDatabaseTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static void createDatabase(File file, int version) {
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.setVersion(version);
        db.close();
    }

    private static boolean isOpen(SqlDb db) {
        return db.prepare("SELECT 1") != null;
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Each holder counts its own references and closes its database 8 s after its last release;
     * a holder whose file is missing gives no database and holds no reference.
     */
    @Test
    public void eachHolderClosesItsDatabase8sAfterItsLastRelease() {
        createDatabase(new File(UpdateConfig.getCache1DbPath()), 1);
        new File(UpdateConfig.getSysCacheDbPath()).delete();
        ResourceHolder cache1 = ResourceHolder.forType(ResourceHolder.TYPE_CACHE1);
        ResourceHolder cache2 = ResourceHolder.forType(ResourceHolder.TYPE_CACHE2);

        SqlDb db1 = cache1.acquireDatabase();
        assertSame(db1, cache1.acquireDatabase());
        SqlDb db2 = cache2.acquireDatabase();
        assertNull(ResourceHolder.forType(ResourceHolder.TYPE_SYSCACHE).acquireDatabase());

        cache1.releaseDatabase();
        idleFor(8000);
        assertTrue(isOpen(db1));
        cache1.releaseDatabase();
        idleFor(7900);
        assertTrue(isOpen(db1));
        idleFor(100);
        assertFalse(isOpen(db1));
        assertTrue(isOpen(db2));

        cache2.releaseDatabase();
        idleFor(8000);
        assertFalse(isOpen(db2));
    }

    private byte[] asset(String path) throws Exception {
        InputStream in = app.getAssets().open(path);
        try {
            return in.readAllBytes();
        } finally {
            in.close();
        }
    }

    /**
     * At the start the main process installs the data files the shipped version INI lists; an
     * installed copy is replaced only by a newer version, and a cleanup deletes the files.
     */
    @Test
    public void installsTheShippedDataFilesWhenNewerAndCleansThemUp() throws Exception {
        File game = new File(app.getFilesDir(), "strings2_game.db");
        byte[] shipped = asset("data/strings2_game.db");
        assertArrayEquals(shipped, Files.readAllBytes(game.toPath()));

        IniFile versionIni = new IniFile();
        assertTrue(versionIni.load(new StringReader(new String(asset("version.ini"), "UTF-8"))));
        CacheUpdater updater = CacheUpdater.getInstance();
        game.delete();
        createDatabase(game, 99);
        byte[] newer = Files.readAllBytes(game.toPath());
        updater.startUpdate(versionIni, false);
        assertTrue(updater.isReady());
        assertArrayEquals(newer, Files.readAllBytes(game.toPath()));

        game.delete();
        updater.startUpdate(versionIni, false);
        assertArrayEquals(shipped, Files.readAllBytes(game.toPath()));

        updater.startCleanup();
        long deadline = System.currentTimeMillis() + 5000;
        while (game.exists() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertFalse(game.exists());
    }
}
