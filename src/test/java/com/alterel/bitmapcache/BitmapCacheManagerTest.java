package com.alterel.bitmapcache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * AppIconImageView asks BitmapCacheManager for its icon: from memory, else from the disk cache,
 * else by a download. No image server is named in the code, so the test serves the icon itself.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapCacheManagerTest {

    private HttpServer server;
    private final AtomicInteger downloads = new AtomicInteger();
    private String url;

    @Before
    public void serveIcon() throws Exception {
        Bitmap icon = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        icon.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        icon.compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] body = png.toByteArray();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/icons/", exchange -> {
            downloads.incrementAndGet();
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/icons/app"
                + System.nanoTime() + ".png";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static Bitmap awaitImage(AppIconImageView view) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (view.getImage() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return view.getImage();
    }

    private AppIconImageView newView() {
        return new AppIconImageView(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aMissIsDownloadedDecodedAndKeptOnDisk() throws Exception {
        AppIconImageView view = newView();
        view.setImageInfo(url, 0, Boolean.TRUE, 1);
        // Nothing is cached yet: the view waits on the default icon.
        assertNull(view.getImage());

        Bitmap shown = awaitImage(view);
        assertNotNull(shown);
        assertEquals(48, shown.getWidth());
        assertEquals(Color.RED, shown.getPixel(10, 10));
        assertEquals(1, downloads.get());
        assertTrue(BitmapCacheManager.getInstance().getCacheFile(url).isFile());
    }

    @Test
    public void memoryComesBeforeDiskAndDiskBeforeTheNetwork() throws Exception {
        AppIconImageView first = newView();
        first.setImageInfo(url, 0, Boolean.TRUE, 1);
        Bitmap downloaded = awaitImage(first);

        // A memory hit is shown at once.
        AppIconImageView second = newView();
        second.setImageInfo(url, 0, Boolean.TRUE, 2);
        assertSame(downloaded, second.getImage());

        // Out of memory, the icon comes back from the disk file.
        BitmapCache.remove(url);
        AppIconImageView third = newView();
        third.setImageInfo(url, 0, Boolean.TRUE, 3);
        assertNull(third.getImage());
        Bitmap fromDisk = awaitImage(third);
        assertEquals(48, fromDisk.getWidth());
        assertEquals(1, downloads.get());

        // Without disk file and download permission nothing is fetched.
        BitmapCache.remove(url);
        File file = BitmapCacheManager.getInstance().getCacheFile(url);
        assertTrue(file.delete());
        AppIconImageView fourth = newView();
        fourth.setImageInfo(url, 0, Boolean.FALSE, 4);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(fourth.getImage());
        assertEquals(1, downloads.get());
    }
}
