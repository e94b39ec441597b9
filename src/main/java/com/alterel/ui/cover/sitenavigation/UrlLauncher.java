package com.alterel.ui.cover.sitenavigation;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.alterel.cover.data.SiteNavigationModel;


/**
 * Opens the sites of the site navigation box in the user's browser.
 */
public class UrlLauncher {
    private static final String PROBE_URL = "http://www.example.com";

    private final Context context;
    private String browserPackage;

    public UrlLauncher(Context context) {
        this.context = context;
    }

    /**
     * Looks up the browser that takes web links now; called each time the cover is shown, as the
     * default may have changed.
     */
    public void refresh() {
        browserPackage = null;
        try {
            Intent probe = new Intent(Intent.ACTION_VIEW, Uri.parse(PROBE_URL));
            ResolveInfo info = context.getPackageManager().resolveActivity(probe, PackageManager.MATCH_DEFAULT_ONLY);
            if (info != null && info.activityInfo != null && !"android".equals(info.activityInfo.packageName)) {
                browserPackage = info.activityInfo.packageName;
            }
        } catch (Exception e) {
            browserPackage = null;
        }
    }

    public String getBrowserPackage() {
        return browserPackage;
    }

    /**
     * Returns whether something was started.
     */
    public boolean launch(SiteNavigationModel model) {
        if (model == null) {
            return false;
        }
        Intent intent = createIntent(model);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            // The remembered browser is gone: any handler of the link will do.
            if (intent.getPackage() != null) {
                intent.setPackage(null);
                try {
                    context.startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException e2) {
                    return false;
                }
            }
            return false;
        }
    }

    private Intent createIntent(SiteNavigationModel model) {
        String url = model.getSiteUrl();
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (!url.contains("://")) {
            url = "http://" + url;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (browserPackage != null) {
            intent.setPackage(browserPackage);
        }
        return intent;
    }
}
