/*
 * Opens an email app from the toolbox panel, trying Gmail first, then the stock email package,
 * then any activity that handles a mailto ACTION_SENDTO. The intent is picked once, during
 * construction. launch reports the action, requests an unlock rather than a dismiss when an intent
 * exists, and starts it.
 */
package com.alterel.ui.cover.toolbox;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alterel.cover.data.CoverAppModel;
import com.alterel.ui.cover.toolbox.action.BaseAction;

import java.util.List;

/**
 * Panel action for opening the email app.
 */
class EmailAction extends BaseAction {
    final ToolboxPanel panel;

    public EmailAction(ToolboxPanel panel, Context context, View view) {
        super(context, view);

        this.panel = panel;
    }

    /**
     * No toast is shown here when no mail app is found or launching fails.
     */
    @Override
    public void onLaunchFailed() {

    }

    @Override
    public void launch() {
        panel.onActionLaunched(17, 0, 0);

        if (launchIntent != null) {
            panel.toolboxManager.requestUnlock(19);
        }

        super.launch();
    }

    @Override
    public Intent createIntent() {
        Intent intent = null;

        // Runs from the base constructor, before panel is assigned.
        final PackageManager pMgr = view.getContext().getPackageManager();
        ApplicationInfo info;

        // getApplicationInfo throws NameNotFoundException for a package that is not installed;
        // catching it lets the next fallback run.
        try {
            info = view.getContext().getPackageManager().getApplicationInfo(CoverAppModel.GMAIL_PACKAGE, 0);
            if (info != null && !TextUtils.isEmpty(info.packageName)) {
                // A package without a launcher activity gives a null intent, which falls through
                // to the next fallback.
                intent = pMgr.getLaunchIntentForPackage(info.packageName.toString().toLowerCase());
                if (intent != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (intent == null) { // Try default Mail app
            try {
                final String DEFAULT_MAILPACKAGE = "com.android.email";
                info = view.getContext().getPackageManager().getApplicationInfo(DEFAULT_MAILPACKAGE, 0);
                if (info != null && !TextUtils.isEmpty(info.packageName)) {
                    intent = pMgr.getLaunchIntentForPackage(info.packageName.toString().toLowerCase());
                    if (intent != null) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (intent == null) {
            // Among mailto handlers, a Gmail handler returns at once; otherwise the first handler
            // with a launch intent is kept while the loop keeps looking for Gmail. For example,
            // handlers [A, Gmail] yield Gmail, and [A, B] yield A.
            List<ResolveInfo> list = view.getContext().getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), 0);
            for (ResolveInfo resolveInfo : list) {
                if (resolveInfo != null && resolveInfo.activityInfo != null) {
                    String pkgName = resolveInfo.activityInfo.packageName.toLowerCase();
                    if (CoverAppModel.GMAIL_PACKAGE.equals(pkgName)) {
                        intent = pMgr.getLaunchIntentForPackage(resolveInfo.activityInfo.packageName);
                        if (intent != null) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                return intent;
                        }
                    } else if (intent == null) {
                        intent = pMgr.getLaunchIntentForPackage(resolveInfo.activityInfo.packageName);
                        if (intent != null) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                    }
                }
            }
            return intent;
        }

        return intent;
    }
}
