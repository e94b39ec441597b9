/*
 * Launches the first installed app whose package appears in ToolboxPanel.CALCULATOR_PACKAGES. The
 * intent is resolved once, during construction, by scanning installed packages. launch then
 * reports the action, asks the toolbox to dismiss when an intent was found, and starts the intent
 * or shows an error toast.
 */
package com.alterel.ui.cover.toolbox;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;

import com.alterel.locker.R;
import com.alterel.ui.cover.toolbox.action.BaseAction;

import java.util.List;

/**
 * Panel action for handling the calculator app.
 */
class CalculatorAction extends BaseAction {
    final ToolboxPanel panel;

    /**
     * Checks only membership in the CALCULATOR_PACKAGES list. The comparison is exact and
     * case-sensitive, so entries match only if they are lowercase like the names passed in.
     */
    private boolean isAppInstalled(String packageName) {
        for (String p : ToolboxPanel.CALCULATOR_PACKAGES) {
            if (p.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    public CalculatorAction(ToolboxPanel panel, Context context, View view) {
        super(context, view);

        this.panel = panel;
    }

    @Override
    public void launch() {
        panel.onActionLaunched(6, 0, 0);

        if (launchIntent != null) {
            panel.toolboxManager.requestDismiss(19);
        }

        super.launch();
    }

    @Override
    public Intent createIntent() {
        Intent intent = null;

        // Runs from the base constructor, before panel is assigned.
        PackageManager pMgr = view.getContext().getPackageManager();

        List<PackageInfo> packages = pMgr.getInstalledPackages(0);

        // Packages are tried in the order PackageManager returns them, and the first listed one
        // with a launch intent wins; the lowercased name is used only for matching, while the
        // original name goes to getLaunchIntentForPackage.
        for (PackageInfo info : packages) {
            String pkgName = info.packageName.toString().toLowerCase();
            if (isAppInstalled(pkgName)) {
                intent = pMgr.getLaunchIntentForPackage(info.packageName);
                if (intent != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    return intent;
                }
            }
        }

        // Null here means no listed calculator can be launched, which sends launch to
        // onLaunchFailed.
        return intent;
    }

    @Override
    public void onLaunchFailed() {
        showToast(panel.context.getString(R.string.toast_error_calculator));
    }
}
