/*
 * Settings screen for the site navigation box: a switch kept in preferences, and a grid of sites
 * fetched over IPC. onCreate reads the launch type, then initViews binds the service and loads the
 * switch. The grid adapter appears only once bindIpcService receives a binder. Turning the feature
 * off goes through a confirm dialog, while turning it on is immediate. finish compares the switch
 * with its value on entry and may update the service, then forces the cover to show if the restart
 * flag is set.
 */
package com.alterel.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.alterel.commonactivity.GATrackedBaseActivity;
import com.alterel.cover.data.CoverAppModel;
import com.alterel.functionactivity.report.WebsiteCtrlReport;
import com.alterel.locker.R;
import com.alterel.sync.binder.BinderClient;
import com.alterel.sync.binder.impl.CoverIpcBinder;
import com.alterel.synipc.SyncIpcManager;
import com.alterel.ui.cover.LockerService;
import com.ixvatra.security.util.AlertDialogBuilder;

public class SiteBoxSettingActivity extends GATrackedBaseActivity implements View.OnClickListener {

    private static final String EXTRA_TYPE = "type";
    /**
     * Launch type that makes finish force the cover to show. The value is only compared, never
     * derived.
     */
    public static int TYPE_RESULT_CHANGED = 10086;
    public static int TYPE_DEFAULT = 10010;

    private ImageView enableImage;
    private GridView gridView;
    /**
     * Switch state on entry, kept so finish can tell whether the user changed it.
     */
    private boolean initialEnabled;

    // Set it to true if locker need restart
    boolean lockerRestartNeeded = false;
    /**
     * Current switch state. toggleSiteNav flips it and saves it to preferences on each change.
     */
    boolean siteNavEnabled = false;

    /**
     * Null until bindIpcService gets a binder. finish and setupAdapter skip their IPC work while
     * it is null.
     */
    CoverIpcBinder ipcBinder;
    private BinderClient serviceBinderHelper = null;

    SiteBoxAdapter siteAdapter;

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, SiteBoxSettingActivity.class);
        // NEW_TASK lets a non-activity context start it, and SINGLE_TOP reuses an instance already
        // on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_site_box);

        Intent intent = getIntent();
        // A missing extra counts as TYPE_DEFAULT, so only an explicit TYPE_RESULT_CHANGED sets the
        // restart flag.
        int type = intent.getIntExtra(EXTRA_TYPE, TYPE_DEFAULT);
        if (type == TYPE_RESULT_CHANGED) {
            lockerRestartNeeded = true;
        }

        initViews();
    }

    /**
     * Compares the switch against its value on entry. If they are equal, it sends the changed
     * broadcast; otherwise, when the binder is present, it re-adds the site if enabled, blocks it
     * if not, and releases the binder.
     */
    @Override
    public void finish() {
        if (siteNavEnabled == initialEnabled) {
            Intent intent = new Intent();
            intent.setAction("com.alterel.ui.cover.sitenavigation.changed");
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        } else {
            if (ipcBinder != null) {
                try {
                    if (siteNavEnabled) {
                        // Add back the site.
                        SyncIpcManager.getInstance().getService().updateCustomApp(CoverAppModel.SITE_NAVIGATION_PACKAGE, false, false, false);
                    } else {
                        // Take the site off the cover, as removing it from the cover's menu does.
                        SyncIpcManager.getInstance().getService().updateCustomApp(CoverAppModel.SITE_NAVIGATION_PACKAGE, true, true, true);
                    }
                    // Asks the binder to reload its site list after either custom-app update.
                    ipcBinder.refreshSiteList();
                } catch (RemoteException e) {
                    // A failed remote call is only logged, and the screen still finishes below.
                    e.printStackTrace();
                }
            }
        }

        // Runs whether or not the switch changed.
        if (lockerRestartNeeded) {
            LockerService.forceShowCover(this);
        }
        super.finish();
    }

    /**
     * Needs serviceBinderHelper to exist and to hold a CoverIpcBinder. If either is missing,
     * nothing happens and the grid stays without an adapter.
     */
    final void bindIpcService() {
        // Get the ipc interface from the bound service.
        if (serviceBinderHelper != null) {
            IBinder ipcRemote = serviceBinderHelper.getBinder(CoverIpcBinder.class);
            if (ipcRemote != null) {
                ipcBinder = CoverIpcBinder.Stub.asInterface(ipcRemote);
                setupAdapter(ipcBinder);
            }
        }
    }

    private void setupAdapter(CoverIpcBinder ipc) {
        if (ipcBinder != null) {
            try {
                // The list is fetched once, here. On a remote failure the grid keeps no adapter.
                siteAdapter = new SiteBoxAdapter(this, ipcBinder.getSiteNavigationList());
                gridView.setAdapter(siteAdapter);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void initViews() {
        gridView = (GridView) findViewById(R.id.gridview);
        enableImage = (ImageView) findViewById(R.id.setting_enable_img);

        findViewById(R.id.btn_back_main).setOnClickListener(this);
        enableImage.setOnClickListener(this);

        // Bind service ipc
        serviceBinderHelper = new BinderClient(new SiteBoxSyncListener(this));
        // Binding starts here, but the adapter is only set later, when bindIpcService gets the
        // binder.
        serviceBinderHelper.bind(this);

        // Load enabled state
        siteNavEnabled = com.alterel.settings2.PrefsManager.getInstance(this).isLockerEnableSiteBox();
        // Snapshot taken before any toggle so finish can detect a change.
        initialEnabled = siteNavEnabled;

        updateSwitchImage(enableImage, siteNavEnabled);

        // Entering with the feature off offers at once to turn it on, using the type 2 message.
        // Confirming runs SiteBoxRefreshTask.
        if (!siteNavEnabled) {
            showConfirmDialog(2, new SiteBoxRefreshTask(this));
        }

        // Handle item clicks
        gridView.setOnItemClickListener(new SiteBoxItemClickListener(this));
    }

    private void updateSwitchImage(ImageView imgView, boolean enabled) {
        if (imgView != null) {
            if (enabled) {
                imgView.setImageResource(R.drawable.setting_on);
            } else {
                imgView.setImageResource(R.drawable.setting_off);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_back_main:
                finish();
                break;

            case R.id.setting_enable_img:
                // Disabling asks first, with the type 1 dialog and SiteBoxReloadTask on confirm.
                // Enabling toggles at once.
                if (siteNavEnabled) {
                    showConfirmDialog(1, new SiteBoxReloadTask(this));
                } else {
                    toggleSiteNav();
                }
                break;
        }
    }

    final void toggleSiteNav() {
        // Save toggle value
        siteNavEnabled = !siteNavEnabled;
        com.alterel.settings2.PrefsManager.getInstance(this).setLockerEnableSiteBox(siteNavEnabled);
        updateSwitchImage(enableImage, siteNavEnabled);
        // The adapter exists only after binding, so a toggle made earlier updates only the switch
        // image.
        if (siteAdapter != null) {
            siteAdapter.notifyDataSetChanged();
        }

        // do report
        WebsiteCtrlReport report = new WebsiteCtrlReport()
                .setCtrlSrc(lockerRestartNeeded ? 0 : 1)
                .setCtrlType(siteNavEnabled ? 3 : 4)
                .setWebsiteName("");
        // The report's source is 0 when launched with TYPE_RESULT_CHANGED and 1 otherwise. Its
        // type is 3 for on and 4 for off, and the site name is left empty.
        report.report();
    }

    /**
     * Types 0 and 2 share the need-site buttons but use different messages. Type 1 uses the
     * disable strings.
     */
    void showConfirmDialog(int type, Runnable task) {
        int msgId = 0;
        int cancelBtnId = 0;
        int okBtnId = 0;

        if (type == 0) {
            msgId = R.string.dialog_need_site_nav_txt;
            cancelBtnId = R.string.dialog_need_site_nav_cancel;
            okBtnId = R.string.dialog_need_site_nav_ok;
        } else if (type == 1) {
            msgId = R.string.dialog_disable_site_nav_txt;
            cancelBtnId = R.string.dialog_disable_site_nav_cancel;
            okBtnId = R.string.dialog_disable_site_nav_ok;
        } else if (type == 2) {
            msgId = R.string.dialog_need_site_nav_txt2;
            cancelBtnId = R.string.dialog_need_site_nav_cancel;
            okBtnId = R.string.dialog_need_site_nav_ok;
        }

        // Show setting dialog to let use to choose.
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setSubtitle(msgId);
        // The task runs only from the positive button. The negative button gets a listener with no
        // task.
        builder.setPositiveButton(okBtnId, new SiteBoxConfirmListener(this, task));
        builder.setNegativeButton(cancelBtnId, new SiteBoxCancelListener(this));
        // Tapping outside closes the dialog without calling either button's listener.
        builder.show().setCanceledOnTouchOutside(true);
    }

}
