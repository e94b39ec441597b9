package com.alterel.sync.binder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.alterel.cover.data.CoverAppModel;
import com.alterel.cover.data.CoverManager;
import com.alterel.service.PendingWork;
import com.alterel.service.PermanentService;
import com.alterel.settings2.PrefsManager;
import com.alterel.standin.StandInServer;
import com.alterel.sync.binder.impl.CoverIpcBinder;
import com.alterel.sync.binder.impl.WeatherService;
import com.alterel.sync.binder.impl.WeatherServiceImpl;
import com.alterel.weather.WeatherUpdateService;
import com.alterel.weather.data.WeatherCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BinderClientTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<PermanentService> service;

    /**
     * Each test is a new process on a device, but the JVM keeps the manager across tests, with a
     * bind an earlier test's application may have left pending.
     */
    @Before
    public void setUp() {
        BinderManager.getInstance().binder = null;
        BinderManager.getInstance().binding = false;
    }

    @After
    public void tearDown() {
        PendingWork.finish();
        // The forecast a test fetched stays in the process-wide cache otherwise.
        WeatherCache.getInstance().clear();
        if (service != null) {
            service.destroy();
        }
    }

    /** The binder the host hands to bindService callers is what PermanentService.onBind returns. */
    private void startPermanentService() {
        service = Robolectric.buildService(PermanentService.class).create();
        IBinder binder = service.get().onBind(new Intent(app, PermanentService.class));
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, PermanentService.class), binder);
    }

    private static class Connected implements BinderCallback {
        int calls;

        @Override
        public void onActivityEvent() {
            calls++;
        }
    }

    @Test
    public void aBoundClientGetsTheCoverAndWeatherBindersOfPermanentService() throws Exception {
        StandInServer.start();
        PrefsManager.getInstance(app).setLockerShowWeather(true);
        PrefsManager.getInstance(app).setLocationCountryCode("101010100");
        startPermanentService();
        Connected connected = new Connected();
        BinderClient client = new BinderClient(connected);
        client.bind(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(connected.calls >= 1);

        CoverIpcBinder cover = CoverIpcBinder.Stub.asInterface(client.getBinder(CoverIpcBinder.class));
        assertEquals(CoverManager.getInstance().getAllModels().size(), cover.getAppCount());
        assertEquals(packagesOf(CoverManager.getInstance().getRecentAppModels()),
                packagesOf(cover.getCoverAppList()));
        assertEquals(CoverAppModel.SITE_NAVIGATION_PACKAGE,
                ((CoverAppModel) cover.getCoverAppList().get(cover.getCoverAppList().size() - 1)).getPackageName());

        // The weather binder serves the forecast the update service stored.
        WeatherService weather = WeatherServiceImpl.asInterface(client.getBinder(WeatherServiceImpl.class));
        weather.clearWeather();
        assertNull(weather.getWeather());
        WeatherUpdateService.startNow();
        Intent started = shadowOf(app).getNextStartedService();
        while (started != null && !WeatherUpdateService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        WeatherUpdateService updater = Robolectric.buildService(WeatherUpdateService.class, started)
                .create().startCommand(0, 1).get();
        shadowOf((Looper) ReflectionHelpers.getField(updater, "mServiceLooper")).idle();
        weather.refreshWeather();
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), weather.getWeather().getDate());
        assertEquals(3, weather.getWeatherList().length);
        assertEquals(WeatherCache.getInstance().getNextDays()[2].getDate(), weather.getWeatherList()[2].getDate());

        client.unbind();
    }

    @Test
    public void unknownNamesAndMissingBindersGiveNull() throws Exception {
        BinderContainer container = new BinderContainer();
        assertNull(container.getBinder("no.such.Binder"));
        assertNotNull(container.getBinder(CoverIpcBinder.class.getName()));
        // A fresh binder per lookup.
        assertFalse(container.getBinder(CoverIpcBinder.class.getName())
                == container.getBinder(CoverIpcBinder.class.getName()));
        assertNull(BinderObtainer.Stub.asInterface(null));
        assertNull(CoverIpcBinder.Stub.asInterface(null));

        // A host that connects with no binder: nothing can be looked up and clients are not told.
        BinderManager manager = BinderManager.getInstance();
        Connected connected = new Connected();
        BinderClient client = new BinderClient(connected);
        client.bind(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, connected.calls);
        assertNull(client.getBinder(CoverIpcBinder.class));
        assertFalse(manager.binding);

        // The next bind reaches the service once the host serves it.
        startPermanentService();
        new BinderClient(new Connected()).bind(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, connected.calls);
        assertNotNull(client.getBinder(CoverIpcBinder.class));
        client.unbind();
    }

    private static List<String> packagesOf(List models) {
        List<String> result = new ArrayList<String>();
        for (Object o : models) {
            result.add(((CoverAppModel) o).getPackageName());
        }
        return result;
    }
}
