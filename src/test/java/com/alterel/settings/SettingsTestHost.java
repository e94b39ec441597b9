package com.alterel.settings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.alterel.service.PendingWork;
import com.alterel.service.PermanentService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part for the settings tests: installed apps, and PermanentService answering the
 * screens' binding as the system would.
 */
final class SettingsTestHost {

    private SettingsTestHost() {
    }

    /** An installed app with a launcher activity and a label. */
    static void install(String pkg, String label) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        shadowOf(app.getPackageManager()).setApplicationIcon(pkg, new android.graphics.drawable.ColorDrawable(
                0xff000000 | label.hashCode()));
    }

    /**
     * Creates PermanentService and hands its binder to bindService callers. Each test is a new
     * process on a device, so no binding an earlier test left in the manager is kept.
     */
    static ServiceController<PermanentService> startPermanentService() {
        Application app = RuntimeEnvironment.getApplication();
        forgetBinding();
        ServiceController<PermanentService> service = Robolectric.buildService(PermanentService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PermanentService.class),
                service.get().onBind(new Intent(app, PermanentService.class)));
        return service;
    }

    /** Ends the service and the binding with it, so no later test reaches this test's service. */
    static void stopPermanentService(ServiceController<PermanentService> service) {
        PendingWork.finish();
        service.destroy();
        forgetBinding();
    }

    private static void forgetBinding() {
        Object manager = ReflectionHelpers.callStaticMethod(
                ReflectionHelpers.loadClass(SettingsTestHost.class.getClassLoader(),
                        "com.alterel.sync.binder.BinderManager"), "getInstance");
        ReflectionHelpers.setField(manager, "binder", null);
        ReflectionHelpers.setField(manager, "binding", false);
    }

    /** Whether the app has sent a broadcast of this action. */
    static boolean broadcast(String action) {
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().toArray(new Intent[0])) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    /** Runs the main looper until the condition holds (a background load has posted its result). */
    static void idleUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.call() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
