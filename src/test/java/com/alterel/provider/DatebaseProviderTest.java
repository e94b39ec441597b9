package com.alterel.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.alterel.dao.ContentProviderWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatebaseProviderTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    private static Uri table(String table) {
        return Uri.parse(DatebaseProvider.URI_COMMON + "/" + table);
    }

    @Test
    public void answersQueryInsertUpdateDeleteOnTheCommonTables() {
        Uri uri = table("t_locker_site_list");
        ContentValues values = new ContentValues();
        values.put("name", "Wiki");
        values.put("url", "http://m.wikipedia.org");
        values.put("type", 3);
        assertEquals(uri, resolver.insert(uri, values));

        ContentValues change = new ContentValues();
        change.put("type", 4);
        assertEquals(1, resolver.update(uri, change, "url=?", new String[]{"http://m.wikipedia.org"}));
        try (Cursor c = resolver.query(uri, new String[]{"name", "type"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Wiki", c.getString(0));
            assertEquals(4, c.getInt(1));
        }
        assertEquals(1, resolver.delete(uri, "type=?", new String[]{"4"}));
        try (Cursor c = resolver.query(uri, null, null, null, null)) {
            assertEquals(0, c.getCount());
        }

        // Every table DefaultDaoConfig lists exists in the common database.
        for (String name : new String[]{"labelname_cache", "app_detect", "t_locker_filter_list",
                "t_locker_custom_app", "t_locker_app_notify_filter_list"}) {
            try (Cursor c = resolver.query(table(name), null, null, null, null)) {
                assertNotNull(name, c);
            }
        }
    }

    @Test
    public void badUrisGiveTheProvidersErrors() {
        assertProviderError("uri error", Uri.parse(DatebaseProvider.URI_COMMON));
        assertProviderError("uri error", Uri.parse(DatebaseProvider.URI_COMMON + "/a/app_detect"));
        assertProviderError("uri error", Uri.parse("content://com.alterel.provider.locker.database/other/app_detect"));
        // diskcache and gamecache have no database behind them.
        assertProviderError("database open failed", Uri.parse(DatebaseProvider.URI_GAMECACHE + "/TAB_GAME"));

        // The DAOs' wrapper turns those errors into null and -1.
        ContentProviderWrapper wrapper = new ContentProviderWrapper(RuntimeEnvironment.getApplication(),
                Uri.parse(DatebaseProvider.URI_DISKCACHE));
        assertNull(wrapper.query("caches", null, null, null, null));
        assertEquals(-1, wrapper.insert("caches", null, new ContentValues()));
        assertEquals(-1, wrapper.delete("caches", null, null));
    }

    private void assertProviderError(String message, Uri uri) {
        try {
            resolver.query(uri, null, null, null, null);
            fail("no error for " + uri);
        } catch (RuntimeException e) {
            assertEquals(message, e.getMessage());
        }
    }
}
