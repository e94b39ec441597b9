package com.ixvatra.security.update.push.gcm;

import android.os.Build;
import android.text.TextUtils;

import com.alterel.kinfoc.InfocConfig;
import com.alterel.launcher.DisplayUtils;
import com.alterel.launcher.UrlBuilder;
import com.alterel.settings2.PrefsManager;
import com.ixvatra.security.update.UpdateManager;
import com.ixvatra.security.update.download.HttpPostTask;
import com.ixvatra.security.update.push.PushLogger;
import com.ixvatra.security.update.push.PushReportBase;
import com.ixvatra.security.update.push.ReportType;
import com.ixvatra.security.update.push.gcm.sdk.GcmRegistration;

import java.util.Locale;

/**
 * Reports the GCM registration id and the push actions to the push server. A registration is
 * posted with the device's topics (channel, versions, language, country, mcc, mnc, maker); when
 * the server takes it the topics are saved, and PushReportBase.needReport reports again once
 * one of them changes.
 */
public class GcmPushReporter extends PushReportBase {

    /** GCM project number of the app; the code does not name it. */
    private static final String SENDER_ID = "";

    private static final String REG_SCRIPT = "locker/push_reg.php";
    private static final String ACTION_SCRIPT = "locker/push_action.php";

    private static final String PREF_REPORTED_REG_ID = "reported_push_reg_id";
    private static final String PREF_LAST_REPORT_TIME = "last_push_report_time";

    public GcmPushReporter() {
    }

    private PrefsManager getPrefs() {
        return PrefsManager.getInstance(context);
    }

    /**
     * Reports the stored registration id, or asks GCM for one when there is none yet (the answer
     * arrives at GCMIntentService.onRegistered, which reports it).
     */
    @Override
    public void startReport() {
        final String regId = GcmRegistration.getRegistrationId(context);
        if (!TextUtils.isEmpty(regId)) {
            // The post is network work, so it runs off the caller's thread.
            new Thread("push_reg_report") {
                @Override
                public void run() {
                    setRegInfo(ReportType.TYPE_Reg, regId);
                }
            }.start();
        } else if (!TextUtils.isEmpty(SENDER_ID)) {
            GcmRegistration.register(context, SENDER_ID);
        } else {
            PushLogger.getInstance().logMessage("no GCM sender id, registration skipped");
        }
    }

    @Override
    public boolean setRegInfo(ReportType type, String regId) {
        super.setRegInfo(type, regId);
        String body = "regid=" + regId + "&type=" + reportType.getValue() + "&" + UrlBuilder.urlWithAppInfo();
        return new HttpPostTask().execute(UpdateManager.getInstance().getServerUrl() + REG_SCRIPT,
                null, regIdListener, body);
    }

    @Override
    public boolean setActionInfo(String type, int actionParam) {
        super.setActionInfo(type, actionParam);
        String regId = getRegId();
        String body = "regid=" + (regId == null ? "" : regId) + "&pushid=" + type
                + "&action=" + actionParam + "&" + UrlBuilder.urlWithAppInfo();
        return new HttpPostTask().execute(UpdateManager.getInstance().getServerUrl() + ACTION_SCRIPT,
                null, actionListener, body);
    }

    /**
     * Reports that a push message arrived.
     */
    @Override
    public void reportMessage(String pushId) {
        this.pushId = pushId;
        GcmReporter.reportPushReceived(pushId);
    }

    @Override
    public void clear() {
        getPrefs().putString(PREF_REPORTED_REG_ID, "");
        getPrefs().putLong(PREF_LAST_REPORT_TIME, 0);
        lastReportTime = 0;
    }

    @Override
    protected void onActionReported(int actionType, String actionName) {
        PushLogger.getInstance().logMessage("action reported: " + actionName + " " + actionType);
    }

    @Override
    protected void onActionFailed(int actionType, String actionName) {
        PushLogger.getInstance().logError("action report failed: " + actionName + " " + actionType);
    }

    /**
     * The server has the id: remember it, the time and the topics it was reported with.
     */
    @Override
    protected void onRegSucceeded(ReportType regType, String regId) {
        PrefsManager prefs = getPrefs();
        prefs.putString(PREF_REPORTED_REG_ID, regId == null ? "" : regId);
        prefs.putLong(PREF_LAST_REPORT_TIME, System.currentTimeMillis() / 1000);
        prefs.putString("channel_push_topic", emptyIfNull(DisplayUtils.getChannel()));
        prefs.putString("apk_version_cm_push_topic", emptyIfNull(UpdateManager.getInstance().getApkVersion()));
        prefs.putString("language_push_topic", emptyIfNull(UrlBuilder.getCmLanguage(context)));
        prefs.putString("country_push_topic", emptyIfNull(UrlBuilder.getCountry2(context)));
        prefs.putString("mcc_push_topic", emptyIfNull(InfocConfig.getMcc(context)));
        prefs.putString("mnc_push_topic", emptyIfNull(InfocConfig.getMnc(context)));
        prefs.putString("manufacture_push_topic", emptyIfNull(Build.MANUFACTURER));
        String country = Locale.getDefault().getCountry();
        String language = Locale.getDefault().getLanguage();
        String cl = (!TextUtils.isEmpty(country) && !TextUtils.isEmpty(language))
                ? country + "_" + language : DisplayUtils.getCountryLanguage();
        prefs.putString("cl_push_topic", emptyIfNull(cl));
    }

    @Override
    protected void onRegFailed(ReportType regType, String regId) {
        PushLogger.getInstance().logError("registration report failed");
    }

    /**
     * Registered once the server has taken the id GCM gave.
     */
    @Override
    public boolean isRegistered() {
        String regId = GcmRegistration.getRegistrationId(context);
        return !TextUtils.isEmpty(regId)
                && regId.equals(getPrefs().getString(PREF_REPORTED_REG_ID, ""));
    }

    @Override
    public String getRegId() {
        String regId = GcmRegistration.getRegistrationId(context);
        return TextUtils.isEmpty(regId) ? this.regId : regId;
    }

    @Override
    public long getLastReportTime() {
        return getPrefs().getLong(PREF_LAST_REPORT_TIME, 0);
    }

    private static String emptyIfNull(String s) {
        return s == null ? "" : s;
    }
}
