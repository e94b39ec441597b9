/*
 * Service that owns the cover. On its first start command it builds a CoverViewContainer and a
 * back-shield view, and registers receivers for phone state and for screen on/off, cover-hide,
 * close-system-dialogs and user-present broadcasts. If the screen is already off, no call is
 * active and the locker setting is on, it shows the cover right away. Showing goes through
 * showCover, which either starts CoverActivity or drives the container directly with the
 * OverlayWindow helper as host. The static start helpers pass requests as intent extras that
 * onStartCommand reads, and the static instance field exposes the running service to other
 * classes.
 */
package com.alterel.ui.cover;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.alterel.cover.data.AlarmClockGuard;
import com.alterel.locker.R;
import com.alterel.settings2.PrefsManager;
import com.alterel.ui.floatwindow.PhoneStateReceiver;
import com.alterel.util.LogUtils;
import com.nineoldandroids.view.ViewPropertyAnimator;

/**
 * 管理Cover相关操作的Service
 */
public class LockerService extends Service implements DrawableApplier {
    public static final String TAG = "CoverService";
    public final static String ACTION_HIDE_COVER = "action_hide_cm_locer_cover";
    public final static String EXTRA_FORCE_SHOW_COVER = "extra_force_show_cover";
    public final static String EXTRA_COVER_INTENT = "extra_cover_intent";
    public final static String EXTRA_COVER_WAKEUP = "extra_cover_wakeup";
    public final static String EXTRA_FORCE_SHOW_COVER_DELAY = "extra_force_show_cover_delay";
    /**
     * Set in onCreate and cleared at the end of onDestroy. While it is null, setHostListener does
     * nothing, and getCoverContainer and the helpers built on it see no container.
     */
    public static LockerService instance = null;
    /**
     * Has no effect until the service exists and initCover has built its container.
     */
    public static void setHostListener(CoverHost provider) {
        if (instance != null && instance.coverContainer != null) {
            instance.coverContainer.setCoverState(provider);
        }
    }

    public static CoverViewContainer getCoverContainer() {
        return instance == null ? null : instance.coverContainer;
    }

    /**
     * Called after the home screen was started from the cover's side. Like the home key, this
     * makes the system hold back app switches for a few seconds, so the cover's launches in that
     * window are delayed (see CoverLauncher).
     */
    public static void onReturnHome(Context context) {
        // The time is recorded only when the service and its container exist; otherwise the call
        // is dropped.
        CoverViewContainer container = getCoverContainer();
        if (container != null) {
            container.lastToolboxTime = System.currentTimeMillis();
        }
    }

    CoverViewContainer coverContainer = null;

    WindowManager windowManager;

    /**
     * onStartCommand calls this on every start, but the initialized flag lets its body run once
     * per service instance. Settings and the window manager are set first, then the container,
     * which gets this service as its DrawableApplier, and then the shield view that applyDrawable
     * adds to the window manager.
     */
    private void initCover() {
        if (!initialized) {
            initialized = true;
            settings = PrefsManager.getInstance(getApplicationContext());
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            coverContainer = new CoverViewContainer(LockerService.this,
                    coverHelper);
            coverContainer.setDrawableApplier(this);
            coverContainer.init();
            backShieldView = View.inflate(getContext(),
                    R.layout.cover_back_shield, null);

            // registerPhoneStateReceiver guards itself against a second registration. The screen
            // receiver relies on receiverRegistered, which onDestroy clears when it unregisters.
            registerPhoneStateReceiver();
            if (!receiverRegistered) {
                // 监听开屏幕广播
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_SCREEN_OFF);
                filter.addAction(Intent.ACTION_SCREEN_ON);
                filter.addAction(ACTION_HIDE_COVER);
                filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                filter.addAction(Intent.ACTION_USER_PRESENT);
                filter.setPriority(1000);
                getContext().registerReceiver(screenReceiver, filter);
                receiverRegistered = true;
            }
            // When the screen is off at start, screenLockPending is set whatever the call state or
            // setting is. The cover is shown only when no call is active and the locker is
            // enabled.
            if (!isScreenOn(this)) {
                screenLockPending = true;
                if (!isInCall(this)) {
                    if (settings.isLockerEnabled()) {
                        showCover(true, false, false, null);
                    }
                }
            }
        }
    }
    /**
     * Passed to the container both at construction and as its cover state on showCover's direct
     * path.
     */
    private OverlayWindow coverHelper = new OverlayWindow(this);
    private PrefsManager settings = null;
    /**
     * Set when the screen was found off at start or updateCover ran. refreshCover consumes it by
     * showing the cover once and clearing it.
     */
    private boolean screenLockPending = false;
    private boolean initialized = false;

    /**
     * show cover
     * 
     * @param show
     *            false则隐藏Cover，true显示Cover
     */

    final void showCover(boolean show, boolean force, boolean isPhoneOff,
            Intent coverIntent) {
        // When the cover is enabled and not forced, CoverActivity is started with the phone-off
        // flag, force flag and intent as extras, and show is ignored. Otherwise, forced or
        // disabled, the container is attached with coverHelper as host and shown or hidden in
        // place.
        boolean isEnable = isCoverEnabled();
        if (isEnable && !force) {
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), CoverActivity.class);
            intent.putExtra("extra_phone_off", isPhoneOff);
            intent.putExtra("extra_force_start", force);
            intent.putExtra("extra_intent", coverIntent);
            // A Service context has no task of its own, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            LogUtils.logInfo(TAG, "startxxx CoverActivity");
            startActivity(intent);
        } else {
            LogUtils.logInfo(TAG, "startxxx Cover No Lock");
            coverContainer.setCoverState(coverHelper);
            coverContainer.onAttachToController();
            if (show) {
                coverContainer.onStartShowView(force, coverIntent);
            } else {
                coverContainer.onHide();
            }
        }
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();

        // Below API 18 the service goes into the foreground with an empty Notification and
        // notification id 257, which raises its priority against being killed.
        if (Build.VERSION.SDK_INT < 18) {
            super.startForeground(257, new Notification());
        }
    }

    public Context getContext() {
        return this;
    }

    private PhoneStateReceiver phoneStateReceiver = null;

    /**
     * Registers at most once. Phone state changes go to a KeyguardStateListener tied to this
     * service.
     */
    private void registerPhoneStateReceiver() {
        if (phoneStateReceiver == null) {
            phoneStateReceiver = new PhoneStateReceiver();
            phoneStateReceiver.setListener(new KeyguardStateListener(this));
            IntentFilter phoneStateFilter = new IntentFilter(
                    TelephonyManager.ACTION_PHONE_STATE_CHANGED);
            getContext().registerReceiver(phoneStateReceiver,
                    phoneStateFilter);
        }
    }

    private void unregisterPhoneStateReceiver() {
        if (phoneStateReceiver != null) {
            getContext().unregisterReceiver(phoneStateReceiver);
            phoneStateReceiver = null;
        }
    }

    /**
     * Any failure while reading the power state is logged and reported as screen off.
     */
    public static boolean isScreenOn(Context context) {
        boolean state = false;
        try {
            PowerManager powerManager = (PowerManager) context
                    .getSystemService(Context.POWER_SERVICE);
            state = powerManager.isScreenOn();
        } catch (Exception e) {
            e.printStackTrace();
            state = false;
        }
        return state;
    }

    /**
     * Any call state other than idle, ringing included, counts as being in a call.
     */
    public static boolean isInCall(Context context) {
        TelephonyManager tmgr = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        int state = tmgr.getCallState();
        LogUtils.logInfo(TAG, "getCallState:" + state);
        if (state == TelephonyManager.CALL_STATE_IDLE) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Both the cover switch check and the availability check must pass. showCover uses this result
     * to choose between the activity path and the direct container path.
     */
    private boolean isCoverEnabled() {
        return CoverKeyguardUtils.isCoverSwitchOn(this) && CoverKeyguardUtils.isCoverAvailable(this);
    }

    /**
     * During a call the container is hidden whatever show says. In both cases screenLockPending is
     * set, so the next refreshCover outside a call and without an alarm shows the cover.
     */
    final void updateCover(boolean show) {
        if (!isInCall(getContext())) {
            showCover(show, false, false, null);
        } else {
            if (coverContainer != null) {
                coverContainer.onHide();
            }
        }
        screenLockPending = true;
    }

    /**
     * A showing alarm takes priority and leaves screenLockPending untouched. Otherwise a pending
     * lock is shown once, unforced and with no intent, and cleared; during a call it stays
     * pending. coverContainer is used without a null check, so initCover must have run.
     */
    final void refreshCover() {
        if (AlarmClockGuard.getInstance().isAlarmShowing()) {
            coverContainer.showCover(8);
        } else {
            if (screenLockPending) {
                if (!isInCall(getContext())) {
                    coverContainer.onStartShowView(false, null);
                    screenLockPending = false;
                }
            }
        }
    }

    /**
     * Receivers are unregistered before the container is released, then a hide broadcast goes out
     * through DismissActivity. instance is cleared only after super.onDestroy.
     */
    @Override
    public void onDestroy() {
        if (receiverRegistered) {
            receiverRegistered = false;
            getContext().unregisterReceiver(screenReceiver);
        }
        unregisterPhoneStateReceiver();
        if (coverContainer != null) {
            coverContainer.release();
        }
        DismissActivity.sendHideBroadcast(getContext());
        super.onDestroy();
        instance = null;
    }

    /**
     * Every start runs initCover, including the plain one from startService, but only intents with
     * EXTRA_FORCE_SHOW_COVER go further. A non-zero delay extra defers the intent through
     * ServiceIntentTask; for example, startCoverDelayed(ctx, 500) posts it 500 ms later.
     * START_STICKY asks the system to recreate the service after it is killed, possibly with a
     * null intent, which the null check allows.
     */
    @Override
    public int onStartCommand(Intent intent, int p2, int p3) {
        initCover();
        if (intent != null) {
            if (intent.getBooleanExtra(EXTRA_FORCE_SHOW_COVER, false)) {
                long delay = intent.getLongExtra(EXTRA_FORCE_SHOW_COVER_DELAY,
                        0);
                if (delay != 0) {
                    Handler handler = new Handler();
                    handler.postDelayed(new ServiceIntentTask(
                            this, intent), delay);
                } else {
                    handleCoverIntent(intent);
                }
            }
        }
        return START_STICKY;
    }

    /**
     * An unattached container is shown forced, which always takes showCover's direct path because
     * force skips the activity branch. When the container is already attached, only a carried
     * cover intent is passed on, and a plain force request changes nothing.
     */
    final void handleCoverIntent(Intent intent) {
        if (coverContainer != null) {
            Intent coverIntent = intent.hasExtra(EXTRA_COVER_INTENT) ? (Intent) intent
                    .getParcelableExtra(EXTRA_COVER_INTENT) : null;
            if (!coverContainer.isAttached()) {
                showCover(true, true, false, coverIntent);
            } else {
                if (coverIntent != null) {
                    coverContainer.handleIntent(coverIntent);
                }
            }
        }
    }

    boolean coverVisible = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Lets initCover register the screen receiver once and onDestroy unregister it only if it was
     * registered.
     */
    private boolean receiverRegistered = false;
    private BroadcastReceiver screenReceiver = new CoverReceiver(this);

    /**
     * Full-screen, portrait, RGBA window params for the back shield. TYPE_SYSTEM_ERROR places it
     * above ordinary app windows, and FLAG_DISMISS_KEYGUARD lets it dismiss a non-secure keyguard.
     * On KITKAT and later it also lays out over the whole screen, including decor insets.
     */
    private LayoutParams createLayoutParams() {
        LayoutParams layoutParams = new LayoutParams();
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.MATCH_PARENT;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.dimAmount = 0.0f;
        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        layoutParams.type = LayoutParams.TYPE_SYSTEM_ERROR;
        layoutParams.flags = LayoutParams.FLAG_DIM_BEHIND
                | LayoutParams.FLAG_FULLSCREEN
                | LayoutParams.FLAG_ALT_FOCUSABLE_IM
                | LayoutParams.FLAG_DISMISS_KEYGUARD;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            layoutParams.flags |= LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | LayoutParams.FLAG_LAYOUT_INSET_DECOR;
        }
        layoutParams.packageName = getPackageName();
        return layoutParams;
    }

    /**
     * Inflated in initCover and added to the window manager by applyDrawable. applyDrawable sets
     * shieldShowing when it adds the view and adds nothing while the flag is set.
     */
    View backShieldView = null;
    boolean shieldShowing = false;

    /**
     * Adds the shield window, puts the drawable on its inner view at full alpha, and attaches a
     * BackShieldAnimListener to that view's animator. AnimatedPreDrawListener receives the
     * animator and stopAnimRun before the next draw. When the shield is already showing or
     * drawable is null, stopAnimRun runs at once instead.
     */
    @Override
    public void applyDrawable(final Drawable drawable, Runnable stopAnimRun) {
        if (!shieldShowing && drawable != null) {
            shieldShowing = true;
            windowManager.addView(backShieldView, createLayoutParams());
            final View shieldView = backShieldView
                    .findViewById(R.id.cover_shield_sub);
            shieldView.setBackgroundDrawable(drawable);
            final ViewPropertyAnimator animator = ViewPropertyAnimator.animate(shieldView);
            shieldView.setAlpha(1);
            animator.setListener(new BackShieldAnimListener(this));
            shieldView.getViewTreeObserver()
                    .addOnPreDrawListener(
                            new AnimatedPreDrawListener(this, shieldView, animator, stopAnimRun));
        } else {
            if (stopAnimRun != null) {
                stopAnimRun.run();
            }
        }
    }

    public static void startService(Context context) {
        Intent i = new Intent(context, LockerService.class);
        context.startService(i);
    }

    /**
     * No delay extra is set, so onStartCommand handles this request immediately through
     * handleCoverIntent.
     */
    public static void forceShowCover(Context context) {
        Intent i = new Intent(context, LockerService.class);
        i.putExtra(LockerService.EXTRA_FORCE_SHOW_COVER, true);
        context.startService(i);
    }

    /**
     * Like forceShowCover, but it also carries coverIntent. handleCoverIntent passes that intent
     * to an attached container or uses it when showing a new one.
     */
    public static void startCoverWithIntent(Context context, Intent coverIntent) {
        Intent i = new Intent(context, LockerService.class);
        i.putExtra(LockerService.EXTRA_FORCE_SHOW_COVER, true);
        i.putExtra(LockerService.EXTRA_COVER_WAKEUP, true);
        i.putExtra(LockerService.EXTRA_COVER_INTENT, coverIntent);
        context.startService(i);
    }

    /**
     * A millis of 0 behaves like forceShowCover, since onStartCommand treats a zero delay as none.
     */
    public static void startCoverDelayed(Context context, long millis) {
        Intent i = new Intent(context, LockerService.class);
        i.putExtra(LockerService.EXTRA_FORCE_SHOW_COVER, true);
        i.putExtra(LockerService.EXTRA_FORCE_SHOW_COVER_DELAY, millis);
        context.startService(i);
    }

    /**
     * Stopping leads to onDestroy, which unregisters the receivers, releases the container and
     * clears instance.
     */
    public static void stopService(Context context) {
        Intent i = new Intent(context, LockerService.class);
        context.stopService(i);
    }

}
