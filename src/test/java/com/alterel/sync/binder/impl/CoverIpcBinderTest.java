package com.alterel.sync.binder.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.alterel.cover.data.AppNotifyFilterModel;
import com.alterel.cover.data.CoverAppModel;
import com.alterel.cover.data.CoverManager;
import com.alterel.cover.data.SiteNavigationModel;
import com.alterel.dao.DaoFactory;
import com.alterel.model.AppInfo;
import com.alterel.service.PendingWork;
import com.alterel.service.PermanentService;
import com.alterel.settings2.PrefsManager;
import com.alterel.standin.StandInServer;
import com.alterel.weather.WeatherUpdateService;
import com.alterel.weather.data.WeatherCache;
import com.ixvatra.security.update.FreshProcess;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The binders' proxies as a client in another process uses them: every call is parcelled, sent
 * under its transaction code, unpacked by the stub and answered through the reply.
 */
@RunWith(RobolectricTestRunner.class)
public class CoverIpcBinderTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<PermanentService> service;

    @Before
    public void setUp() {
        FreshProcess.ownDatabaseProvider();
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

    @Test
    public void theCoverProxyAndStubAgreeOnEveryTransaction() throws Exception {
        StandInServer.start();
        for (String pkg : new String[]{"com.example.mail", "com.example.chat", "com.example.news", "com.example.muted"}) {
            install(pkg);
            AppInfo info = new AppInfo();
            info.setPackageName(pkg);
            info.setTotalOpenCount(pkg.length());
            info.setLastOpenTime(System.currentTimeMillis() - 86_400_000L);
            DaoFactory.getAppDetectDao(app).save(info);
        }
        service = Robolectric.buildService(PermanentService.class).create();
        CoverIpcBinderImpl stub = new CoverIpcBinderImpl();
        CoverIpcBinder proxy = new CoverIpcBinderProxy(stub);
        long deadline = System.currentTimeMillis() + 10_000;
        while (stub.getAppCount() < 4 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The list stays as it is once the cover manager has no update left to run.
        PendingWork.finish();

        int count = proxy.getAppCount();
        assertTrue(count >= 4);
        assertEquals(packagesOf(stub.getAppList(0, count)), packagesOf(proxy.getAppList(0, count + 5)));
        assertEquals(packagesOf(stub.getAppList(0, count)).subList(1, count),
                packagesOf(proxy.getAppList(1, count - 1)));
        assertNull(proxy.getAppList(2, count - 1));
        assertEquals(stub.getHiddenAppCount(), proxy.getHiddenAppCount());
        assertEquals(packagesOf(stub.getSiteList()), packagesOf(proxy.getSiteList()));
        assertEquals(packagesOf(stub.getCoverAppList()), packagesOf(proxy.getCoverAppList()));

        List sites = proxy.getSiteNavigationList();
        assertEquals(stub.getSiteNavigationList().size(), sites.size());
        assertEquals(((SiteNavigationModel) stub.getSiteNavigationList().get(0)).getSiteUrl(),
                ((SiteNavigationModel) sites.get(0)).getSiteUrl());

        // A filter saved through the proxy is what the filter list then holds. The DAO writes
        // straight to its database and reads through the provider; a DAO an earlier test's
        // application left in the factory would write to that application's file.
        ReflectionHelpers.setStaticField(DaoFactory.class, "appNotifyFilterDao", null);
        AppNotifyFilterModel filter = new AppNotifyFilterModel();
        filter.setPackageName("com.example.muted");
        filter.setOpened(false);
        proxy.addNotifyFilter(filter);
        boolean found = false;
        for (Object o : proxy.getNotifyFilterList()) {
            AppNotifyFilterModel model = (AppNotifyFilterModel) o;
            if ("com.example.muted".equals(model.getPackageName())) {
                found = true;
                assertFalse(model.isOpened());
            }
        }
        assertTrue(found);

        // Strings travel as a string list; null arguments and the write calls answer false.
        assertEquals(stub.getSuggestedApps("com.example.chat"), proxy.getSuggestedApps("com.example.chat"));
        assertFalse(proxy.updateAppInfo(null));
        assertFalse(proxy.updateAppInfoByPackage(1, "com.example.chat"));
        proxy.notifyAppLaunched("com.example.chat");
        proxy.refreshAppList();
        proxy.refreshSiteList();
        proxy.clearNotifications("com.example.chat");
    }

    @Test
    public void theWeatherProxyCarriesTheForecastAndItsAbsence() throws Exception {
        WeatherService proxy = new WeatherServiceProxy(new WeatherServiceImpl());
        proxy.clearWeather();
        assertNull(proxy.getWeather());
        assertNull(proxy.getWeatherList());
        assertNull(proxy.getAlertWeather());

        StandInServer.start();
        PrefsManager prefs = PrefsManager.getInstance(app);
        prefs.setLockerShowWeather(true);
        prefs.setLocationCountryCode("101010100");
        WeatherUpdateService.startNow();
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!WeatherUpdateService.class.getName().equals(started.getComponent().getClassName()));
        WeatherUpdateService updater = Robolectric.buildService(WeatherUpdateService.class, started)
                .create().startCommand(0, 1).get();
        shadowOf((Looper) ReflectionHelpers.getField(updater, "mServiceLooper")).idle();
        proxy.refreshWeather();
        assertEquals(WeatherCache.getInstance().getCurrent().getDate(), proxy.getWeather().getDate());
        assertEquals(WeatherCache.getInstance().getNextDays()[2].getDate(), proxy.getWeatherList()[2].getDate());
    }

    @Test
    public void stubsRejectForeignTokensAndUnknownCodes() throws Exception {
        CoverIpcBinderImpl stub = new CoverIpcBinderImpl();
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.alterel.sync.binder.impl.WeatherService");
            stub.transact(1, data, reply, 0);
            reply.readException();
            throw new AssertionError("a weather token reached the cover stub");
        } catch (SecurityException expected) {
            // enforceInterface refuses the call
        } finally {
            data.recycle();
            reply.recycle();
        }
        Parcel unknown = Parcel.obtain();
        assertFalse(stub.transact(99, unknown, Parcel.obtain(), 0));
        unknown.recycle();
        assertTrue(CoverIpcBinder.Stub.asInterface(stub) == stub);
        assertTrue(WeatherService.Stub.asInterface(stub) instanceof WeatherServiceProxy);
    }

    private void install(String pkg) {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }

    private static List<String> packagesOf(List models) {
        List<String> result = new ArrayList<String>();
        for (Object o : models) {
            result.add(((CoverAppModel) o).getPackageName());
        }
        return result;
    }
}
