/*
 * Gathers three feedback payloads for the running app: a URL with the system locale and an encoded
 * bundle of device and install details, a ReportInfoBuilder report, and the hex form of an
 * uninstall report. Each call to getFeedbackItems rebuilds all three from the application
 * instance, with nothing cached between calls.
 */
package com.alterel.feedback;

import android.content.Context;
import android.os.Build;

import com.alterel.functionactivity.report.UninstallReport;
import com.alterel.kinfoc.ReportInfoBuilder;
import com.alterel.kinfoc.ReportSwitch;
import com.alterel.launcher.DisplayUtils;
import com.alterel.settings2.PrefsManager;
import com.ixvatra.security.AppConfig;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.update.QueryEncoder;

import java.util.ArrayList;
import java.util.List;

public class FeedbackUrlBuilder {
    private static String buildFeedbackUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append("http://feedback.example/locker/index/?");

        Context context = MoSecurityApplication.getInstance();
        //0、syslang
        builder.append("syslang=").append(context.getResources().getConfiguration().locale.toString());
        //1、q
        builder.append("&q=");
        {
            // The uuid, version, OS release and first-install time are joined into one key=value
            // string and passed through QueryEncoder, so they travel as the single q value rather
            // than as separate top-level parameters.
            StringBuilder queryBuilder = new StringBuilder();

            // 1) uuid
            queryBuilder.append("uuid=").append(DisplayUtils.getUuid());

            // 2) version
            int version = AppConfig.getVersionCode(context);
            queryBuilder.append("&version=").append(version);

            // 3) osver
            queryBuilder.append("&osversion=").append(Build.VERSION.RELEASE);

            // 4) install_time
            PrefsManager prefs = PrefsManager.getInstance(context);
            long install_time = prefs.getFirstInstallTime();
            queryBuilder.append("&install_time=").append(install_time);

            String qstring = queryBuilder.toString();
            // getBytes uses the platform default charset.
            String qencode = QueryEncoder.encode(qstring.getBytes());
            builder.append(qencode);
        }

        return builder.toString();
    }

    private static String buildLogInfo() {
        ReportSwitch.prepare();
        UninstallReport uninstallReport = new UninstallReport();
        uninstallReport.setGpUser(DisplayUtils.isGpUser(MoSecurityApplication.getInstance()));

        // Starts empty, so a null result from toBytes yields "" instead of null.
        String logInfo = "";
        byte[] b = uninstallReport.toBytes();
        if (b != null) {
            logInfo = HexUtils.bytesToHex(b);
        }
        return logInfo;
    }

    /**
     * Returns a raw list whose positions are fixed: index 0 is the feedback URL, 1 is the
     * ReportInfoBuilder output for argument 2, and 2 is the uninstall-report hex.
     */
    public static List getFeedbackItems() {
        MoSecurityApplication context = MoSecurityApplication.getInstance();
        List items = new ArrayList();
        items.add(buildFeedbackUrl());
        items.add(new ReportInfoBuilder(context).build(2));
        items.add(buildLogInfo());
        return items;
    }
}
