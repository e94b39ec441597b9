package com.alterel.ui.cover.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alterel.dao.DaoFactory;
import com.alterel.model.AppInfo;
import com.alterel.service.PermanentService;
import com.alterel.sync.binder.impl.CoverIpcBinder;
import com.alterel.sync.binder.impl.CoverIpcBinderImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The app switches the service sees teach the cover's suggestions: the apps opened most often
 * after one, then the most used ones.
 */
@RunWith(RobolectricTestRunner.class)
public class CoverAppSwitcherTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<PermanentService> service;

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
    }

    private void foreground(String pkg) throws Exception {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(pkg, pkg + ".Main");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        // The service looks at the foreground app once a second, on its own thread.
        int before = openCount(pkg);
        long deadline = System.currentTimeMillis() + 10_000;
        while (openCount(pkg) == before && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
        }
        assertEquals(before + 1, openCount(pkg));
    }

    private int openCount(String pkg) {
        AppInfo info = DaoFactory.getAppDetectDao(app).getAppInfo(pkg);
        return info == null ? 0 : info.getTotalOpenCount();
    }

    @Test
    public void theAppsOpenedAfterOneAreSuggestedFirstThenTheMostUsed() throws Exception {
        service = Robolectric.buildService(PermanentService.class).create();
        String[] day = {"com.example.mail", "com.example.chat", "com.example.mail", "com.example.chat",
                "com.example.mail", "com.example.news", "com.example.maps", "com.example.shop",
                "com.example.maps", "com.example.bank", "com.example.maps", "com.example.music"};
        for (String pkg : day) {
            foreground(pkg);
        }
        CoverIpcBinder binder = CoverIpcBinder.Stub.asInterface(new CoverIpcBinderImpl());
        List suggested = binder.getSuggestedApps("com.example.mail");
        // After mail: chat twice, news once; then the most used (maps, and the others once).
        assertEquals(CoverAppSwitcher.SUGGESTION_COUNT, suggested.size());
        assertEquals(Arrays.asList("com.example.chat", "com.example.news", "com.example.maps"),
                suggested.subList(0, 3));
        assertTrue(!suggested.contains("com.example.mail"));
    }
}
