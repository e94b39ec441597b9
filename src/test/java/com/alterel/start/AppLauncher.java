package com.alterel.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.alterel.standin.StandInServer;
import com.alterel.ui.cover.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The start, run in the host: Robolectric creates the app from its manifest, this launches
 * MainActivity, follows what it opens, prints the screen that shows and saves a screenshot under
 * target/. Run it with the README's start command; its name keeps it out of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application started: " + app.getClass().getName());
        Activity shown = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Follow what MainActivity opens: the guide (an activity) or the cover (LockerService,
        // which shows it in CoverActivity or in an overlay window).
        boolean followed = true;
        while (followed) {
            followed = false;
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
                followed = true;
            }
            next = shadowOf(app).getNextStartedService();
            if (next != null) {
                System.out.println("Service started: " + next.getComponent().getClassName());
                Service started = Robolectric.buildService(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Service.class), next).create().startCommand(0, 1).get();
                // The host binds clients to the running service (the cover's app list comes
                // from PermanentService's binder).
                shadowOf(app).setComponentNameAndServiceForBindService(next.getComponent(),
                        started.onBind(next));
                followed = true;
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        ShadowWindowManagerImpl windowManager = Shadow.extract(
                app.getSystemService(Context.WINDOW_SERVICE));
        List<View> overlays = windowManager.getViews();
        View screen = shown.getWindow().getDecorView();
        String name = shown.getClass().getName();
        // A system window (the cover's TYPE_SYSTEM_ALERT overlay) lies above every activity,
        // so the topmost one is what shows.
        for (View overlay : overlays) {
            if (overlay.getLayoutParams() instanceof WindowManager.LayoutParams
                    && ((WindowManager.LayoutParams) overlay.getLayoutParams()).type
                    >= WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW) {
                screen = overlay;
                name = "overlay window " + screen.getClass().getName();
            }
        }
        System.out.println("Showing: " + name);
        screenshot(screen, new File("target/start-screen.png"));
    }

    static void screenshot(View view, File file) throws Exception {
        // The host's screen size: the app lays its panels out by it (the cover parks its app
        // drawer just off the right edge).
        int width = view.getResources().getDisplayMetrics().widthPixels;
        int height = view.getResources().getDisplayMetrics().heightPixels;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
