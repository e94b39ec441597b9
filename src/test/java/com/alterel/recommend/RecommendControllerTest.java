package com.alterel.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.alterel.settings2.PrefsManager;
import com.alterel.standin.StandInServer;
import com.ixvatra.security.update.FreshProcess;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RecommendControllerTest {

    @Before
    public void startFresh() throws Exception {
        FreshProcess.start();
    }

    /**
     * controller.php says "dpr_con" (no private data reports) for a network in a consent country;
     * the answer is kept, and a second request within the interval is answered from it.
     */
    @Test
    public void privateDataAnswerComesFromControllerAndIsKept() throws Exception {
        StandInServer.start();
        Context app = RuntimeEnvironment.getApplication();
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setNetworkOperator("26201");
        shadowOf(tm).setSimOperator("26201");
        assertEquals(Boolean.FALSE, ask());
        String stored = PrefsManager.getInstance(app).getInfocReportAvailable();
        assertTrue(stored, stored.endsWith("-0"));

        // Within the interval the stored answer holds, whatever the network now is.
        shadowOf(tm).setNetworkOperator("31026");
        shadowOf(tm).setSimOperator("31026");
        assertEquals(Boolean.FALSE, ask());
        assertEquals(stored, PrefsManager.getInstance(app).getInfocReportAvailable());
    }

    @Test
    public void privateDataIsAllowedElsewhere() throws Exception {
        StandInServer.start();
        Context app = RuntimeEnvironment.getApplication();
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setNetworkOperator("31026");
        shadowOf(tm).setSimOperator("31026");
        assertEquals(Boolean.TRUE, ask());
        assertTrue(PrefsManager.getInstance(app).getInfocReportAvailable().endsWith("-1"));
    }

    private static Boolean ask() throws InterruptedException {
        BlockingQueue<Boolean> answers = new ArrayBlockingQueue<>(1);
        RecommendController.getInstance().request((type, allowed, data) -> answers.add(allowed));
        return answers.poll(20, TimeUnit.SECONDS);
    }
}
