package com.alterel.ui.cover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;

import com.alterel.locker.R;
import com.alterel.settings.WallpaperSettingsActivity;
import com.alterel.settings2.PrefsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The cover's own wallpaper: picked in the gallery, previewed behind the cover, saved, and shown
 * by the cover when it comes back; or the screen wallpaper, the one the system holds.
 */
@RunWith(RobolectricTestRunner.class)
// The start's graphics: BitmapFactory.decodeFile needs java.io opened (--add-opens in the argLine).
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoverWallpaperTest extends CoverTestBase {

    /** Stand-in for the gallery's media store: one picture, with its file path. */
    public static class MediaStandIn extends ContentProvider {
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aPictureChosenFromTheCoverIsPreviewedSavedAndBecomesTheCoversWallpaper() throws Exception {
        File picture = new File(app.getCacheDir(), "beach.png");
        Bitmap red = Bitmap.createBitmap(64, 96, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MediaStandIn.path = picture.getAbsolutePath();
        Robolectric.setupContentProvider(MediaStandIn.class, MediaStore.AUTHORITY);
        forceShowFromLauncher().hideCover(2);

        ChooseWallpaperActivity.startFromCover(app);
        ActivityController<ChooseWallpaperActivity> choose = Robolectric.buildActivity(ChooseWallpaperActivity.class,
                nextActivity(ChooseWallpaperActivity.class)).setup();
        ShadowActivity chooser = shadowOf(choose.get());
        Intent pick = chooser.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        chooser.receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));

        // The preview: the picture behind the cover's clock, saved with "sure".
        ShadowActivity.IntentForResult crop = chooser.getNextStartedActivityForResult();
        assertEquals(CustomWallPaperActivity.class.getName(), crop.intent.getComponent().getClassName());
        ActivityController<CustomWallPaperActivity> preview = Robolectric.buildActivity(CustomWallPaperActivity.class,
                crop.intent).setup();
        preview.get().getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
        assertNotNull(preview.get().wallpaperView.getDrawable());
        preview.get().findViewById(R.id.sure).performClick();
        long deadline = System.currentTimeMillis() + 10_000;
        while (!preview.get().isFinishing() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(preview.get()).getResultCode());
        // The finishing preview's window still draws the picture.
        preview.get().wallpaperView.draw(new Canvas(Bitmap.createBitmap(64, 96, Bitmap.Config.ARGB_8888)));
        chooser.receiveResult(crop.intent, Activity.RESULT_OK, null);

        PrefsManager prefs = PrefsManager.getInstance(app);
        assertEquals(2, prefs.getCoverWallpaperPaperType2());
        File saved = new File(prefs.getCoverWallpaperPath());
        assertTrue(saved.exists());
        assertTrue(saved.length() > 0);
        assertTrue(choose.get().isFinishing());

        // 300 ms later the cover comes back, on the new wallpaper and its blurred copy.
        advance(300);
        CoverViewContainer cover = forceShowAgainFromIntent();
        assertTrue(cover.isCoverShowing());
        assertRed(((BitmapDrawable) cover.getWallpaperDrawable()).getBitmap());
        deadline = System.currentTimeMillis() + 10_000;
        while (cover.wallpaperMask.getBackground() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            idle();
        }
        assertRed(((BitmapDrawable) cover.wallpaperMask.getBackground()).getBitmap());
    }

    @Test
    public void theScreenWallpaperSettingShowsTheWallpaperTheSystemHolds() throws Exception {
        Bitmap green = Bitmap.createBitmap(48, 80, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        WallpaperManager.getInstance(app).setBitmap(green);
        forceShowFromLauncher().hideCover(2);

        WallpaperSettingsActivity.startFromCover(app);
        Robolectric.buildActivity(WallpaperSettingsActivity.class, nextActivity(WallpaperSettingsActivity.class)).setup()
                .get().findViewById(R.id.setting_wallpaper_screen_layout).performClick();
        advance(300);
        Bitmap shown = ((BitmapDrawable) forceShowAgainFromIntent().getWallpaperDrawable()).getBitmap();
        assertEquals(Color.GREEN, shown.getPixel(24, 40));
    }

    /** The middle of the picture is red (the saved copy is a JPEG). */
    private static void assertRed(Bitmap bitmap) {
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        assertTrue(Integer.toHexString(pixel), Color.red(pixel) > 200 && Color.green(pixel) < 50 && Color.blue(pixel) < 50);
    }

    private CoverViewContainer forceShowAgainFromIntent() {
        startService(nextService(LockerService.class));
        return LockerService.getCoverContainer();
    }
}
