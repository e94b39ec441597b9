package com.alterel.func.cache;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void givesTheViewTheAppIconAndCachesIt() throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.icon";
        shadowOf(app.getPackageManager()).installPackage(info);
        Bitmap icon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        shadowOf(app.getPackageManager()).setApplicationIcon("com.example.icon", new BitmapDrawable(app.getResources(), icon));

        ImageLoader loader = ImageLoader.getInstance();
        ImageView view = new ImageView(app);
        CountDownLatch loaded = new CountDownLatch(1);
        loader.displayImage(view, "com.example.icon", (key, bitmap, extra) -> loaded.countDown());
        assertTrue(loaded.await(5, TimeUnit.SECONDS));
        // The request posts the bitmap to the main thread after telling the callback.
        long deadline = System.currentTimeMillis() + 5_000;
        while (view.getDrawable() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertTrue(shown.sameAs(icon));

        // The second view gets the cached bitmap at once, without a load.
        ImageView second = new ImageView(app);
        loader.display(second, "com.example.icon", ImageSource.INSTALLED_APK);
        assertSame(shown, ((BitmapDrawable) second.getDrawable()).getBitmap());
        assertSame(shown, loader.loadAppIconByPackage("com.example.icon"));
    }

    @Test
    public void unknownPackagesAndRecycledBitmapsFallBackToTheDefaultIcon() {
        ImageLoader loader = ImageLoader.getInstance();
        Bitmap fallback = loader.loadAppIconByPackage("com.example.absent");
        assertNotNull(fallback);
        assertSame(loader.getDefaultIcon(), fallback);
        // The default icon is never cached under the package.
        assertNull(loader.getCachedBitmap("com.example.absent"));

        Bitmap stale = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        loader.putBitmap("com.example.stale", stale);
        stale.recycle();
        assertNull(loader.getCachedBitmap("com.example.stale"));
        assertNotSame(stale, loader.loadAppIconByPackage("com.example.stale"));
    }
}
