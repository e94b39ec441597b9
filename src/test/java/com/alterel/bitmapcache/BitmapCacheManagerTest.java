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
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        serve("/icons/", Color.RED);
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/icons/app"
                + System.nanoTime() + ".png";
    }

    /** Serves a 48 px square of one colour under the path. */
    private void serve(String path, int color) {
        Bitmap icon = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        icon.eraseColor(color);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        icon.compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] body = png.toByteArray();
        server.createContext(path, exchange -> {
            downloads.incrementAndGet();
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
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

    /**
     * Two icons that share a file name in different folders are cached apart, so each view shows
     * its own picture.
     */
    @Test
    public void iconsWithTheSameFileNameInOtherFoldersKeepTheirOwnImages() throws Exception {
        serve("/other/", Color.BLUE);
        AppIconImageView first = newView();
        first.setImageInfo(url, 0, Boolean.TRUE, 5);
        assertEquals(Color.RED, awaitImage(first).getPixel(10, 10));

        AppIconImageView second = newView();
        second.setImageInfo(url.replace("/icons/", "/other/"), 0, Boolean.TRUE, 6);
        assertEquals(Color.BLUE, awaitImage(second).getPixel(10, 10));
        assertEquals(2, downloads.get());
    }

    /**
     * Once the decoding engine has been stopped, the next load starts it again.
     */
    @Test
    public void aLoadAfterTheEngineStoppedIsStillDecoded() throws Exception {
        ConvertImageEngine.getInstance().stop();
        long deadline = System.currentTimeMillis() + 10_000;
        while (engineThreadAlive() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        AppIconImageView view = newView();
        view.setImageInfo(url, 0, Boolean.TRUE, 7);
        assertNotNull(awaitImage(view));
    }

    private static boolean engineThreadAlive() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getMethodName().equals("convertLoop")) {
                    return true;
                }
            }
        }
        return false;
    }
}
