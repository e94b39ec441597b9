package com.alterel.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;

import com.alterel.commonactivity.GATrackedBaseActivity;
import com.alterel.cover.data.AppNotifyFilterModel;
import com.alterel.locker.R;
import com.alterel.settings2.PrefsManager;
import com.alterel.sync.binder.BinderCallback;
import com.alterel.sync.binder.BinderClient;
import com.alterel.sync.binder.impl.CoverIpcBinder;
import com.alterel.synipc.SyncIpcManager;
import com.alterel.ui.cover.LockerService;
import com.alterel.ui.cover.guide.NotificationSettingsGuideActivity;
import com.alterel.util.SystemUtils;
import com.ixvatra.security.util.AlertDialogBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Locked-screen notifications: the switch for showing notifications on the cover, the switch for
 * showing their details, and the list of apps whose notifications are shown. The list comes from
 * the service over CoverIpcBinder (NotificationFilterLoadTask); a row tap toggles that app
 * (AppFilterItemClickListener). From API 18 the app also needs notification access, which the
 * guide (NotificationSettingsGuideActivity) asks the user for.
 */
public class NotificationAppfilterSettingActivity extends GATrackedBaseActivity implements View.OnClickListener {

    private static final String EXTRA_FROM_COVER = "extra_from_cover";

    boolean notificationEnabled = false;
    boolean loadingFinished = false;
    PrefsManager prefs = null;
    View loadingProgress = null;
    ListView appListView = null;
    FilterListAdapter filterAdapter = null;
    AppNotifyFilterList filterHelper = new AppNotifyFilterList();
    CoverIpcBinder coverBinder = null;

    private ImageView enableImage = null;
    private ImageView detailImage = null;
    private BinderClient binderClient = null;
    private boolean loadStarted = false;
    private boolean fromCover = false;

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, NotificationAppfilterSettingActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Opened by the notification guide once access is granted. With showCoverOnExit the cover is
     * shown again when this screen closes.
     */
    public static void launchFromCover(Context context, boolean showCoverOnExit) {
        Intent intent = new Intent(context, NotificationAppfilterSettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_FROM_COVER, showCoverOnExit);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_notification_app_filter);
        getWindow().setBackgroundDrawable(null);

        prefs = PrefsManager.getInstance(this);
        notificationEnabled = prefs.isLockerEnableQuickNotification2();
        fromCover = getIntent().getBooleanExtra(EXTRA_FROM_COVER, false);

        loadingProgress = findViewById(R.id.loading_progressbar);
        appListView = (ListView) findViewById(R.id.app_list);
        enableImage = (ImageView) findViewById(R.id.setting_enable_quick_notification_img);
        detailImage = (ImageView) findViewById(R.id.setting_enable_quick_notification_detail_img);

        // The rows stay hidden until the list is loaded.
        findViewById(R.id.setting_enable_quick_notification_layout).setVisibility(View.GONE);
        findViewById(R.id.setting_enable_quick_notification_detail_layout).setVisibility(View.GONE);
        findViewById(R.id.setting_enable_quick_notification_layout).setOnClickListener(this);
        findViewById(R.id.setting_enable_quick_notification_detail_layout).setOnClickListener(this);
        findViewById(R.id.btn_back_main).setOnClickListener(this);

        refreshToggles();
        bindCoverService();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Access may have been granted or taken away in the system settings meanwhile.
        if (loadingFinished) {
            refreshToggles();
        }
    }

    @Override
    protected void onDestroy() {
        if (binderClient != null) {
            binderClient.unbind();
            binderClient = null;
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        if (fromCover) {
            LockerService.forceShowCover(getApplicationContext());
        }
    }

    /**
     * The list loads once the shared binder connection is up.
     */
    private void bindCoverService() {
        binderClient = new BinderClient(new BinderCallback() {
            @Override
            public void onActivityEvent() {
                onBinderConnected();
            }
        });
        binderClient.bind(this);
    }

    private void onBinderConnected() {
        if (loadStarted || binderClient == null) {
            return;
        }
        IBinder remote = binderClient.getBinder(CoverIpcBinder.class);
        if (remote == null) {
            return;
        }
        coverBinder = CoverIpcBinder.Stub.asInterface(remote);
        loadStarted = true;
        new NotificationFilterLoadTask(this).execute();
    }

    /**
     * Runs on the load task's thread. A failed call gives an empty list.
     */
    final List<AppNotifyFilterModel> fetchFilterList() {
        List<AppNotifyFilterModel> list = new ArrayList<AppNotifyFilterModel>();
        if (coverBinder != null) {
            try {
                List remote = coverBinder.getNotifyFilterList();
                if (remote != null) {
                    for (Object o : remote) {
                        list.add((AppNotifyFilterModel) o);
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Switch images and the list's grey state follow notificationEnabled.
     */
    final void refreshToggles() {
        updateSwitchImage(enableImage, notificationEnabled);
        updateSwitchImage(detailImage, notificationEnabled && prefs.isLockerEnableMessagePreview3());
        if (filterAdapter != null) {
            filterAdapter.setFilterMode(notificationEnabled);
            filterAdapter.notifyDataSetChanged();
        }
    }

    private void updateSwitchImage(ImageView imgView, boolean enabled) {
        if (imgView != null) {
            imgView.setImageResource(enabled ? R.drawable.setting_on : R.drawable.setting_off);
        }
    }

    /**
     * The switch is in the shared preferences already; this asks the service to rebuild the cover's
     * list, which then tells the cover to reload it, so the new filters and switch apply.
     */
    final void syncToService() {
        try {
            SyncIpcManager.getInstance().getService().requestCoverRefresh();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The guide sends the user to the notification access settings and reopens this screen once
     * access is granted.
     */
    final void openGuide() {
        NotificationSettingsGuideActivity.launch(this);
        finish();
    }

    /**
     * After loading: with the switch on but no notification access (API 18 and up), the user is
     * asked to grant it.
     */
    final void checkNotificationPermission() {
        if (notificationEnabled && Build.VERSION.SDK_INT >= 18
                && !SystemUtils.isNotificationListenerEnabled(getApplicationContext())) {
            showEnableDialog();
        }
    }

    /**
     * The switch is off: asks to turn it on. On confirm the pending action (a row toggle) runs.
     */
    final void showSecondPermissionDialog(Runnable onConfirm) {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setSubtitle(R.string.setting_notify_msg_dlg_open_2_content);
        builder.setNegativeButton(R.string.btn_cancel, null);
        builder.setPositiveButton(R.string.btn_ok, new ConfirmClickListener(this, onConfirm));
        builder.show().setCanceledOnTouchOutside(true);
    }

    /**
     * Notification access is missing: offers the guide that grants it.
     */
    final void showEnableDialog() {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setSubtitle(R.string.setting_notify_msg_dlg_open_sys_content);
        builder.setNegativeButton(R.string.btn_not_now, null);
        builder.setPositiveButton(R.string.dialog_setup, new DialogDismissListener(this));
        builder.show().setCanceledOnTouchOutside(true);
    }

    private void showOpenDialog() {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setSubtitle(R.string.setting_notify_msg_dlg_open_content);
        builder.setNegativeButton(R.string.btn_cancel, null);
        builder.setPositiveButton(R.string.btn_ok, new ConfirmClickListener(this, null));
        builder.show().setCanceledOnTouchOutside(true);
    }

    private void showCloseDialog() {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setSubtitle(R.string.setting_notify_msg_dlg_close_tip);
        builder.setNegativeButton(R.string.btn_cancel, null);
        builder.setPositiveButton(R.string.btn_ok, new DenyClickListener(this));
        builder.show().setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back_main) {
            finish();
        } else if (id == R.id.setting_enable_quick_notification_layout) {
            if (notificationEnabled) {
                showCloseDialog();
            } else if (Build.VERSION.SDK_INT >= 18
                    && !SystemUtils.isNotificationListenerEnabled(getApplicationContext())) {
                showEnableDialog();
            } else {
                showOpenDialog();
            }
        } else if (id == R.id.setting_enable_quick_notification_detail_layout) {
            // Details can only be shown while notifications are on.
            if (notificationEnabled) {
                prefs.setLockerEnableMessagePreview3(!prefs.isLockerEnableMessagePreview3());
                refreshToggles();
                syncToService();
            }
        }
    }
}
