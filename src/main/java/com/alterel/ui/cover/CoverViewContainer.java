/*
 * Runs a lock-screen cover: it inflates the cover layout, shows up to six app slots per page from
 * a shared list of app models (at most three pages), and lets the user swipe the cover away, open
 * or hide apps, read notification previews, and see weather or tips. init must run first: it
 * builds handlers, sizes and views, starts the refresh thread, binds the IPC client and registers
 * the broadcast receiver, and connectServices later fetches weather and requests page 0. Each
 * showing goes through onAttachToController and onStartShowView and ends in hideCoverWith, which
 * runs onStopShowView and hands the root view back to the CoverHost. List loads, blurs and saves
 * are posted to workHandler's thread, and view changes are posted to mainHandler. busyFlag and the
 * lockOwner token (tryLock/unlock) give one icon or animation control at a time, and the nested
 * AppIcon class routes each slot's touches through its gesture handlers under that token.
 */
package com.alterel.ui.cover;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.Vibrator;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.cover.data.CoverAppLoader;
import com.alterel.cover.data.CoverAppModel;
import com.alterel.cover.data.CoverMatchType;
import com.alterel.cover.data.CoverUnlockInfo;
import com.alterel.cover.data.CustomAppUpdateInfos;
import com.alterel.func.cache.ImageLoader;
import com.alterel.func.cache.LabelNameCache;
import com.alterel.functionactivity.report.ClickReport;
import com.alterel.functionactivity.report.EventReport;
import com.alterel.kinfoc.InfocReporter;
import com.alterel.launcher.DisplayUtils;
import com.alterel.locker.R;
import com.alterel.settings2.PrefsManager;
import com.alterel.sync.binder.BinderClient;
import com.alterel.sync.binder.impl.CoverIpcBinder;
import com.alterel.sync.binder.impl.WeatherService;
import com.alterel.sync.binder.impl.WeatherServiceImpl;
import com.alterel.synipc.SyncIpcManager;
import com.alterel.ui.cover.appdrawer.AppDrawerCallback;
import com.alterel.ui.cover.appdrawer.AppDrawerController;
import com.alterel.ui.cover.dragsort.ChooseAppsPanel;
import com.alterel.ui.cover.dragsort.PageFlipController;
import com.alterel.ui.cover.gamebox.AbstractGameBoxView;
import com.alterel.ui.cover.gamebox.CoverGameBoxView;
import com.alterel.ui.cover.gamebox.GameBoxListener;
import com.alterel.ui.cover.listeners.BackHandler;
import com.alterel.ui.cover.listeners.BackHandlerGroup;
import com.alterel.ui.cover.listeners.Expandable;
import com.alterel.ui.cover.listeners.ExpandableManager;
import com.alterel.ui.cover.listeners.LifecycleDispatcher;
import com.alterel.ui.cover.listeners.LifecycleListener;
import com.alterel.ui.cover.rate.RateControl;
import com.alterel.ui.cover.sitenavigation.SiteNavigationView;
import com.alterel.ui.cover.sitenavigation.UrlLauncher;
import com.alterel.ui.cover.toolbox.ToolboxPanel;
import com.alterel.ui.cover.toolbox.ToolboxPanelCallback;
import com.alterel.ui.widget.CoverDragEditView;
import com.alterel.ui.widget.CustomFontTextView;
import com.alterel.ui.widget.TouchFrameLayout;
import com.alterel.util.BitmapUtils;
import com.alterel.util.DisplayUtil;
import com.alterel.util.LogUtils;
import com.alterel.util.SystemUtils;
import com.alterel.weather.LocationUpdateService;
import com.alterel.weather.WeatherHelper;
import com.alterel.weather.WeatherUpdateService;
import com.alterel.weather.data.AlertWeatherData;
import com.alterel.weather.data.WeatherData;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.ModuleStarter;
import com.ixvatra.security.ServiceProcessChecker;
import com.ixvatra.security.util.RomUtils;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import android.view.MotionEvent;
import com.alterel.ui.cover.gesture.GestureHandler;

public class CoverViewContainer {

    /**
     * One of the seven actions the screen receiver is registered for in registerScreenReceiver.
     */
    public static final String ACTION_CAMERA_OPENED = "com.clanmaster.lock.camera_opened";
    /**
     * isDebugMode looks for a file of this name at the root of external storage; while it exists,
     * each slot's badge shows the model's type and usage count instead of its unread count.
     */
    private static final String DEBUG_FILE_NAME = "com.alterel.locker.debug";
    /**
     * Six hours (21,600,000 ms): shouldReportUsage lets hideCoverWith send the usage statistics at
     * most once per this interval.
     */
    private static final long USAGE_REPORT_INTERVAL_MS = 21600000L;
    /**
     * Minute, hour and day lengths in ms, used as both thresholds and divisors by
     * formatElapsedTime.
     */
    private static final long MINUTE_MS = 60000L;
    private static final long HOUR_MS = 3600000L;
    public static final int NO_POSITION = -1;
    private static final long DAY_MS = 86400000L;
    /**
     * Marks "no slot" for findAppIndex, findAppModelIndex, activeIconIndex and touchedIndex.
     */
    public static final int INVALID_INDEX = -1;
    /**
     * Slots per page; bindPage, getPageCount and other page arithmetic use the literal 6, which
     * must stay equal to this value.
     */
    public static final int APPS_PER_PAGE = 6;
    /**
     * Three pages of six; countVisibleAppsWithBadge, hasAppWithWidget, hasAppWithNotification and
     * getLastPageIndex look at no more than this many list entries.
     */
    public static final int MAX_APPS = 18;
    private static final int SCALE_DIVISOR = 2;
    /**
     * Also names the worker HandlerThread started in init.
     */
    public static final String TAG = CoverViewContainer.class.getSimpleName();
    /**
     * Overlay above the wallpaper whose alpha follows the slide (updateSlideProgress,
     * updateWallpaperMask); onStartShowView resets it to 0 and animateIconAway sets it to 1 when
     * the host is opened.
     */
    ImageView wallpaperMask;
    /**
     * The sliding part of the cover; onAttach makes it the touchTarget that follows the finger,
     * and setDragHint fades it.
     */
    View slideLayout;
    private View musicLayout;
    private MusicController musicController;
    /**
     * Screen fractions computed once in init: a 1080 px wide screen gives 540, 360 and 216, and a
     * 1920 px tall one gives a heightStep of 96.
     */
    int oneThirdWidth;
    int fifthWidth;
    int halfWidth;
    int heightStep;
    /**
     * Paddings of 10, 20 and 40 fixed units, converted to pixels in init by
     * DisplayUtil.fixedToPixels.
     */
    int smallPadding;
    int mediumPadding;
    int largePadding;
    /**
     * Slot whose notification track is shown; setTrackVisible resets the track alpha when it
     * changes and turnPage sets it to -1.
     */
    int dragIndex;
    /**
     * Starts at -1 in init; checkDragPending sets it to the slot whose track it opens.
     */
    int lastDragIndex;
    int smallGap;
    /**
     * Slot currently touched or dragged, -1 otherwise; bindModel keeps that slot's model in place,
     * animateIconFlip leaves it unrotated, and showAppModeMenu compares it with selectedIconIndex.
     */
    int activeIconIndex;
    /**
     * Y of appsLayout read right after inflation in initViews; resetPageAnimator animates the
     * layout back to it.
     */
    float layoutBaseY;
    /**
     * True while a swipe, page turn or slide-out owns the cover; postIconSlideOut and
     * postTrackRefresh use getAndSet(true) so only a caller that finds it false posts, and
     * setBusy(false), cancelAnimator, onAttach and onStartShowView clear it.
     */
    AtomicBoolean busyFlag;
    /**
     * Created false in init; isReady reports it.
     */
    AtomicBoolean readyFlag;
    /**
     * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that calls init; init must run on a thread with a Looper, and view updates are posted here.
     */
    Handler mainHandler;
    /**
     * Runs on workerThread; AppListUpdateTask, BlurBitmapTask, IconFileUpdateTask and
     * SaveAppUpdateInfosTask are posted here to keep them off the thread that owns the views.
     */
    Handler workHandler;
    /**
     * Started in init and quit first in release; once its looper has quit, tasks posted to
     * workHandler no longer run.
     */
    private HandlerThread workerThread;
    /**
     * One wrapper per entry of appIconIds, in the same order; index i of this list is slot i on
     * every page.
     */
    List<AppIcon> appIcons;
    View coverBackground;
    int screenWidth;
    TextView dateText;
    TextView timeText;
    private ViewPropertyAnimator trackAnimator;
    /**
     * Ordered CoverAppModel entries across all pages; bindPage shows entries page*6 to page*6+5.
     */
    List appModels;
    Vibrator vibrator;
    private CoverDialog installDialog;
    CoverDialog hideDialog;
    private ImageView menuUnlockIcon;
    /**
     * Read at each show; firstUnlock is true when it is 0 and onStopShowView stores it plus one.
     */
    private long lockerOpenTimes;
    CoverGuideController guideController;
    /**
     * Holder of the cover token, an AppIcon or appsLayoutAnimator; tryLock grants it when it is
     * null or already that object, unlock clears it only for its holder, and cancelAnimator and
     * prepareForLock clear it outright.
     */
    Object lockOwner;
    ImageView cameraIcon;
    View toolboxBtn;
    PrefsManager settings;
    private StatusBarExpander statusBarExpander;
    /**
     * Half-scale capture of the wallpaper; createAppBitmap halves its offsets to crop from it,
     * captureBackground recycles it before a new capture, and release recycles it.
     */
    Bitmap capturedBitmap;
    TextView timeLabel;
    TextView dateLabel;
    CoverGameBoxView gameBoxPage;
    CoverHintController hintController;
    SiteNavigationView toolboxPage;
    ToolboxPanel toolboxPanel;
    private RateControl rateControl;
    AppModeMenuView appModeMenu;
    CustomFontTextView slideText;
    View appDragView;
    private View hideIndicator;
    View dragTrackView;
    private View dragDummyView;
    private TextView dragCountText;
    private TextView trackCountText;
    TextView notifyText;
    View msgContainer;
    View notificationTips;
    private View trackContainer;
    View extraView;
    View trackBackgroundView;
    ImageView hintIcon;
    TextView labelText;
    ImageView dragIcon;
    ImageView trackIcon;
    LinearLayout appsLayout;
    RelativeLayout coverLayout;
    CoverWeatherLayout weatherLayout;
    private CoverTipsLayout tipsLayout;
    CoverMenuLayout settingMenu;
    CoverMenuLayout settingHint;
    /**
     * Page on screen; turnPage clamps it at 0 from below and onStopShowView resets it to 0.
     */
    int currentPage;
    /**
     * Shared animator for appsLayout; it also serves as a synchronized monitor and as the tryLock
     * token in animateSelectIcon, so createPageAnimator must have run before updatePageAlpha or
     * resetPageTurnAnimation.
     */
    ViewPropertyAnimator appsLayoutAnimator;
    /**
     * Animator of appDragView, the floating copy of a slot, shared by animateIconAway,
     * setBadgeVisible and AppIcon.animateBack; each cancels it before starting its own run.
     */
    ViewPropertyAnimator dragAnimator;
    /**
     * Refreshed from isDebugMode at every prepareForLock.
     */
    boolean debugMode;
    AppIconMoveController iconMoveController;
    ExpandableManager expandableManager;
    private BackHandlerGroup backHandlerGroup;
    private LifecycleDispatcher lifecycleDispatcher;
    /**
     * Set by compareAppLists to the new list's package when a slot compares as PKG_NAME, and
     * cleared on any other finished comparison.
     */
    String pendingPackageName;
    TouchFrameLayout rootView;
    private SimpleDateFormat dateFormat;
    /**
     * Date text from the previous updateDate call; the old value travels with UpdateTitleTask.
     */
    String lastDateText;
    private View hideModeView;
    private View editModeView;
    /**
     * Slot marked selected for the app-mode menu, -1 when none.
     */
    int selectedIconIndex;
    PageFlipController pageFlipController;
    CoverAnimator coverAnimator;
    CoverAppModel currentAppModel;
    AppIconExchanger appIconExchanger;
    ChooseAppsPanel chooseAppsPanel;
    View slideUnlockLayout;
    private View cameraBtn;
    View toastView;
    CoverDragEditView dragEditView;
    /**
     * Cleared on each show and passed to LockerStatsReporter when a hide sends statistics.
     */
    boolean customTipDisplay;
    ProximitySensor proximitySensor;
    UrlLauncher urlLauncher;
    AppDrawerController appDrawerController;
    View customLayout;
    private View appDrawerTouchView;
    NotificationCache notificationCache;
    boolean reserved;
    SoundPool soundPool;
    WeatherService weatherService;
    CoverIpcBinder ipcBinder;
    View touchTarget;
    private View coverLayoutView;
    private ImageView wallpaperView;
    /**
     * Layout IDs of the six slots in order; their count sets how many AppIcons initViews builds
     * and how many slots bindPage fills.
     */
    private final int[] appIconIds = new int[]{
            R.id.app_1, R.id.app_2, R.id.app_3, R.id.app_4, R.id.app_5, R.id.app_6
    };
    /**
     * Length in ms of dragTimer, which ticks every second.
     */
    private final int LONG_PRESS_DELAY_MS = 5000;
    /**
     * Window after onToolboxOpened during which shouldKeepCover returns true.
     */
    private final long SHORT_DELAY_MS = 500L;
    private final long refreshDelayMs = 3600000L;
    /**
     * True from onAttach adding rootView to the host until hideCoverWith hands it back; both check
     * it so neither runs twice.
     */
    boolean attached = false;
    /**
     * Set on a first (creating) show so refreshWeatherDelayed defers weather by one second.
     */
    boolean delayWeatherRefresh = false;
    boolean prepared = false;
    /**
     * Whether the showing that just ended was on page 0, recorded before onStopShowView resets the
     * page.
     */
    boolean wasOnFirstPage = false;
    /**
     * When set, prepareForLock leaves the notification track alone and checkDragPending opens it
     * on the first slot with unread messages, then clears this.
     */
    boolean dragPending = false;
    /**
     * When set, getPageCount leaves one entry out of its count.
     */
    boolean hasExtraApp = false;
    boolean pageStarted = false;
    /**
     * Chooses the enlarged drag style: scale 1.8 instead of 1.3 in setBadgeVisible, an in-place
     * zoom in animateIconAway, and no size copy in applyIconLayoutParams.
     */
    boolean isEnlarged = false;
    /**
     * No delay, 100 ms of vibration, then 0 ms; vibrateDevice plays it once (repeat index -1).
     */
    long[] vibratePattern = {0L, 100L, 0L};
    /**
     * Time of the last onToolboxOpened call, compared by shouldKeepCover.
     */
    long lastToolboxTime = 0L;
    /**
     * Decoded user wallpaper; its bitmap is recycled whenever another user or system wallpaper
     * replaces it.
     */
    private BitmapDrawable userWallpaperDrawable = null;
    /**
     * Whether updateNotificationTip last showed the tips; refreshWeather and saveNotificationTime
     * use it to record when the tips were first seen.
     */
    private boolean notificationTipsShown = false;
    PageSwitchType pageSwitch = PageSwitchType.NONE;
    SwipeDirection swipeDirection = SwipeDirection.NONE;
    /**
     * NORMAL, SELECT while the app-mode menu is up, or HIDE; hide indicators show only in HIDE and
     * AppIcon.onTouch treats any mode but NORMAL specially.
     */
    CoverMode coverMode = CoverMode.NORMAL;
    private BinderClient binderClient = null;
    protected CoverCameraButton cameraButton = null;
    /**
     * Host that owns the window; attach, detach and isOpened checks go through it, so it must be
     * set before init and every show.
     */
    CoverHost coverState = null;
    /**
     * Must be set before a hide whose reason is not 7 while the host is closed, because
     * hideCoverWith hands it the drawable and end action then.
     */
    private DrawableApplier drawableApplier = null;
    boolean coverActive = false;
    private boolean controllerAttached = false;
    private boolean coverShown = false;
    /**
     * Show time in whole seconds since the epoch, sent with the close report and the unlock info.
     */
    long unlockStartTime = 0L;
    boolean firstUnlock = false;
    /**
     * Set when captureBackground gets a usable capture; later calls do nothing until it is
     * cleared.
     */
    boolean backgroundCaptured = false;
    View.OnTouchListener swipeTouchListener;
    /**
     * Last clock text posted; updateDate posts a title update only when this text changes.
     */
    private String lastTimeText = "";
    boolean destroyed = false;
    /**
     * Runs RefreshLoopTask; started in init and interrupted by prepareForLock and release.
     */
    private Thread wallpaperThread;
    private BroadcastReceiver screenReceiver;
    /**
     * IconScrollTimer of 500 ms with a 500 ms tick.
     */
    CountDownTimer pageTimer;
    /**
     * IconResetTimer running five seconds with one-second ticks; setTrackVisible, checkDragPending
     * and the AppIcon dismiss methods cancel it.
     */
    CountDownTimer dragTimer;
    com.nineoldandroids.animation.Animator.AnimatorListener animatorListener;
    GameBoxListener gameBoxListener;
    GameBoxListener appBoxListener;
    private View.OnTouchListener toolboxTouchListener;
    ToolboxPanelCallback toolboxCallback;
    private View.OnClickListener menuClickListener;
    StateCallback stateCallback;
    AppDrawerCallback drawerCallback;
    int pageCounter;
    /**
     * Bottom edge of each slot, rebuilt on every findIconIndexAt call.
     */
    private int[] iconPositions;
    Context context;
    /**
     * Scaled touch slop of the device, read in init.
     */
    int touchSlop;
    /**
     * Set by three taps on the toolbox button within 5 s; a further tap leaves it.
     */
    boolean multiTapMode = false;
    /**
     * Suggestion mode: the finger rested mid-swipe and the other slots show suggested apps.
     */
    boolean dragMode = false;
    /**
     * Whether the proximity sensor reports near while an icon is swiped.
     */
    boolean proximityNear = false;
    /**
     * The slot a game box or site navigation track was opened from, for the click report.
     */
    int clickSource;
    /**
     * Set by the first tap on an icon; the next tap shows the drag guide.
     */
    boolean dragArmed = false;
    /**
     * Holds every icon's touches while one icon's gesture is being finished elsewhere.
     */
    final AtomicBoolean touchLock = new AtomicBoolean(false);
    /**
     * The slot that last took a touch, or -1.
     */
    int touchedIndex = INVALID_INDEX;
    /**
     * The icon whose touch waits for touchLock, or null.
     */
    AppIcon pendingTouchIcon;
    /**
     * The floating copy of an icon while it is dragged out of its slot; null when not dragging.
     */
    ImageView floatingIcon;
    /**
     * Views of the message panel, looked up from dragTrackView and msgContainer on first use.
     */
    TextView notificationLabel;
    TextView notificationMsg;
    TextView notificationTime;
    View lockContainer;
    TextView lockDesc;
    View contentContainer;
    ImageView phoneCallButton;
    /**
     * The sound loaded into soundPool, or 0 before it is loaded.
     */
    int soundId;

    /**
     * Only creates listeners, timers and the refresh thread and stores the context and host;
     * nothing is inflated, started or registered until init.
     */
    public CoverViewContainer(Context context, CoverHost coverHost) {
        this.swipeTouchListener = new CoverSwipeTouchListener(this);
        this.wallpaperThread = new Thread(new RefreshLoopTask(this));
        this.screenReceiver = new CoverBroadcastReceiver(this);
        this.pageTimer = new IconScrollTimer(this, 500L, 500L);
        this.dragTimer = new IconResetTimer(this, LONG_PRESS_DELAY_MS, 1000L);
        this.animatorListener = new ContainerAnimatorListener(this);
        this.gameBoxListener = null;
        this.appBoxListener = null;
        this.toolboxTouchListener = new CoverTouchListener(this);
        this.toolboxCallback = new ToolboxCallback(this);
        this.menuClickListener = new ModeClickListener(this);
        this.stateCallback = new PanelCallback(this);
        this.drawerCallback = new CoverDrawerCallback(this);
        this.pageCounter = 0;
        this.iconPositions = new int[6];
        this.context = context;
        this.coverState = coverHost;
    }

    public CoverHost getCoverState() {
        return coverState;
    }

    public Context getContext() {
        return context;
    }

    public void setDrawableApplier(DrawableApplier drawableApplier) {
        this.drawableApplier = drawableApplier;
    }

    public List getAppIcons() {
        return appIcons;
    }

    public List getAppModels() {
        return appModels;
    }

    /**
     * Hides the cover (reason 13) and detaches the root view while the old host is still stored,
     * because hideCoverWith reports through the current host; setting the same host again does
     * nothing, and the new host gets the view on the next onAttach.
     */
    public void setCoverState(CoverHost newState) {
        if (coverState != newState) {
            if (coverState != null) {
                hideCover(13);
                coverState.detachView(rootView);
            }
            coverState = newState;
        }
    }

    public CoverGameBoxView getGameBoxPage() {
        return gameBoxPage;
    }

    public SiteNavigationView getToolboxPage() {
        return toolboxPage;
    }

    public void setOffset(float offset) {
        coverState.setOffset(offset);
    }

    /**
     * Creates and binds the client only when none exists; release unbinds it and sets it to null,
     * so a later call binds again.
     */
    public void initIpcBinder() {
        if (binderClient == null) {
            binderClient = new BinderClient(new CoverRefreshCallback(this));
            binderClient.bind(getContext());
        }
    }

    /**
     * Checked on disk at each prepareForLock, so adding or deleting the file takes effect on the
     * next showing.
     */
    private boolean isDebugMode() {
        return new File(Environment.getExternalStorageDirectory(), DEBUG_FILE_NAME).exists();
    }

    /**
     * Each step depends on the previous one: without a weather binder the cover binder is not
     * looked up. Once the cover binder converts, page 0 is requested and the binder goes to the
     * game box, site navigation and choose-apps views and both box listeners; all of these come
     * from initViews, so init must have run.
     */
    protected void connectServices() {
        if (binderClient != null) {
            IBinder weatherBinder = binderClient.getBinder(WeatherServiceImpl.class);
            if (weatherBinder != null) {
                weatherService = WeatherServiceImpl.asInterface(weatherBinder);
                refreshWeatherDelayed();
                IBinder coverBinder = binderClient.getBinder(CoverIpcBinder.class);
                if (coverBinder != null) {
                    ipcBinder = CoverIpcBinder.Stub.asInterface(coverBinder);
                    if (ipcBinder != null) {
                        requestPageUpdate(0, true, UpdateTrigger.FIRST);
                        gameBoxPage.setIpcBinder(ipcBinder);
                        toolboxPage.setIpcBinder(ipcBinder);
                        gameBoxListener.onBinderReady();
                        appBoxListener.onBinderReady();
                        chooseAppsPanel.setIpcBinder(ipcBinder);
                    }
                }
            }
        }
    }

    /**
     * With the flag set, the refresh is posted to run one second later on mainHandler; otherwise
     * it runs now on the caller's thread.
     */
    final void refreshWeatherDelayed() {
        if (delayWeatherRefresh) {
            mainHandler.postDelayed(new CoverRefreshRunnable(this), 1000L);
        } else {
            refreshWeather();
        }
    }

    /**
     * Reads current weather, forecast list and alert over IPC, then fills the panel slot with tips
     * when refreshTips reports some, with nothing when the weather feature is off, and with the
     * weather data otherwise. A RemoteException is logged and leaves every layout as it was.
     */
    final void refreshWeather() {
        if (weatherService != null && weatherLayout != null) {
            try {
                WeatherData weather = weatherService.getWeather();
                WeatherData[] forecast = weatherService.getWeatherList();
                AlertWeatherData alert = weatherService.getAlertWeather();
                weatherLayout.setWeatherService(weatherService);
                // The flag is read before it is cleared, so a tip that was visible gets its
                // first-seen and check times saved; updateNotificationTip recomputes the flag in
                // the two branches without tips.
                if (notificationTipsShown) {
                    saveNotificationTime();
                }
                notificationTipsShown = false;
                if (tipsLayout.refreshTips()) {
                    if (notificationTips != null) {
                        notificationTips.setVisibility(View.GONE);
                    }
                    weatherLayout.setVisibility(View.GONE);
                    tipsLayout.setVisibility(View.VISIBLE);
                } else if (!WeatherHelper.isWeatherFeatureOn()) {
                    weatherLayout.setVisibility(View.GONE);
                    tipsLayout.setVisibility(View.GONE);
                    updateNotificationTip();
                } else {
                    weatherLayout.setVisibility(View.VISIBLE);
                    tipsLayout.setVisibility(View.GONE);
                    weatherLayout.setWeatherData(weather, alert, forecast);
                    updateNotificationTip();
                }
            } catch (RemoteException e) {
                LogUtils.logWarningWithThrowable("weather", "update", e);
            }
        }
    }

    public Drawable getWallpaperDrawable() {
        return wallpaperView.getDrawable();
    }

    final void resetDragState() {
        if (guideController != null) {
            guideController.hideGuides();
        }
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Fades slideLayout from 0 to 1 when show is true and from 1 to 0 otherwise, over 400 ms
     * linear. The toast runs the opposite way (1 to 0 when show is true) and only when hintText is
     * true; otherwise it is hidden at once. The toast is inflated on first use and added to
     * coverLayout only while it has no parent.
     */
    void setDragHint(boolean show, boolean hintText) {
        float startAlpha = show ? 0.0f : 1.0f;
        float endAlpha = show ? 1.0f : 0.0f;
        AnimatorSet animatorSet = new AnimatorSet();
        List<Animator> animators = new ArrayList<Animator>();
        ObjectAnimator hintAlpha = ObjectAnimator.ofFloat(slideLayout, "alpha", new float[]{startAlpha, endAlpha});
        animators.add(hintAlpha);
        if (toastView == null) {
            toastView = View.inflate(context, R.layout.cover_toast, null);
            toastView.findViewById(R.id.toast_icon).setVisibility(View.GONE);
            TextView textView = (TextView) toastView.findViewById(R.id.toast_text);
            // -1 is the ARGB int of opaque white.
            textView.setTextColor(-1);
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            textView.setText(context.getResources().getString(R.string.app_drag_hint));
        }
        if (toastView.getParent() == null) {
            // Wraps its content and is pinned top-centre, 40 fixed units down.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = DisplayUtil.fixedToPixels(40.0f);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            coverLayout.addView(toastView, params);
        }
        if (hintText) {
            toastView.setVisibility(View.VISIBLE);
            ObjectAnimator toastAlpha = ObjectAnimator.ofFloat(toastView, "alpha", new float[]{endAlpha, startAlpha});
            animators.add(toastAlpha);
        } else {
            toastView.setVisibility(View.GONE);
        }
        animatorSet.playTogether(animators.toArray(new ObjectAnimator[0]));
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(400L).start();
    }

    /**
     * Searches only the six bound slots and returns the slot index 0 to 5, not a list position;
     * case is ignored, slots without a model are skipped, and a null or empty name or no match
     * gives -1.
     */
    public int findAppIndex(String packageName) {
        if (appIcons != null && !TextUtils.isEmpty(packageName)) {
            for (int i = 0; i < appIcons.size(); ++i) {
                AppIcon appIcon = appIcons.get(i);
                CoverAppModel appModel = appIcon.getAppModel();
                if (appModel != null && packageName.equalsIgnoreCase(appModel.getPackageName())) {
                    return i;
                }
            }
            return INVALID_INDEX;
        }
        return INVALID_INDEX;
    }

    /**
     * Same case-insensitive match over the whole list, returning the list position, which may lie
     * on another page.
     */
    public int findAppModelIndex(String packageName) {
        if (appModels != null && !TextUtils.isEmpty(packageName)) {
            for (int i = 0; i < appModels.size(); ++i) {
                CoverAppModel appModel = (CoverAppModel) appModels.get(i);
                if (packageName.equalsIgnoreCase(appModel.getPackageName())) {
                    return i;
                }
            }
            return INVALID_INDEX;
        }
        return INVALID_INDEX;
    }

    /**
     * Text that does not parse as an int leaves count at 0, so "", "abc" and "0" hide both badges
     * while "3" shows them; the text is set either way. Hiding also closes the notification track
     * at once.
     */
    void updateBadge(String text) {
        int count = 0;
        try {
            count = Integer.valueOf(text);
        } catch (Exception e) {
        }
        boolean hasBadge = !TextUtils.isEmpty(text) && count != 0;
        if (trackCountText != null) {
            trackCountText.setVisibility(hasBadge ? View.VISIBLE : View.GONE);
            trackCountText.setText(text);
        }
        if (dragCountText != null) {
            dragCountText.setVisibility(hasBadge ? View.VISIBLE : View.GONE);
            dragCountText.setText(text);
        }
        if (!hasBadge) {
            setTrackVisible(false, false, INVALID_INDEX);
        }
    }

    /**
     * Builds the appsLayout animator with a 200 ms default; later calls replace it.
     */
    final void createPageAnimator() {
        if (appsLayout != null) {
            appsLayoutAnimator = ViewPropertyAnimator.animate(appsLayout);
            appsLayoutAnimator.setDuration(200L);
        }
    }

    /**
     * Full opacity while the slide is in the left half; past that, alpha is 1 minus a decelerated
     * progress. With a 1080 px screen and slideX 810, progress is 0.5 and
     * DecelerateInterpolator(1.2) gives 1-(0.5)^2.4, about 0.81, so alpha is about 0.19; at the
     * full width it is 0.
     */
    void updatePageAlpha(float slideX) {
        synchronized (appsLayoutAnimator) {
            float alpha;
            if (slideX < halfWidth) {
                appsLayout.setAlpha(1.0f);
            } else {
                float progress = (slideX - halfWidth) / (screenWidth - halfWidth);
                DecelerateInterpolator interpolator = new DecelerateInterpolator(1.2f);
                float inverseX = 1.0f - interpolator.getInterpolation(progress);
                alpha = 1.0f * inverseX;
                appsLayout.setAlpha(alpha);
            }
        }
    }

    /**
     * Negative slides count as 0. DecelerateInterpolator(2.2) maps p to 1-(1-p)^4.4, so the mask
     * darkens quickly: at half the screen width alpha is about 0.95, and at the full width it is
     * 1.
     */
    void updateWallpaperMask(float slideX) {
        float progress = slideX < 0 ? 0 : slideX;
        progress /= screenWidth;
        DecelerateInterpolator di = new DecelerateInterpolator(2.2f);
        float result = di.getInterpolation(progress);
        wallpaperMask.setAlpha(result);
    }

    /**
     * Cancels any running page animation and springs appsLayout back to layoutBaseY with an
     * overshoot over 200 ms.
     */
    final void resetPageAnimator() {
        if (appsLayoutAnimator != null) {
            synchronized (appsLayoutAnimator) {
                appsLayoutAnimator.cancel();
                appsLayoutAnimator.translationY(layoutBaseY).setInterpolator(new OvershootInterpolator()).setDuration(200L).start();
            }
        }
    }

    /**
     * Leaves select or hide mode first so slots show normal bindings, records the source slot for
     * the click report, shows the page, then gives it the blurred strip at offset; createAppBitmap
     * may return null when the strip does not fit.
     */
    void showGameBox(int offset, int source) {
        resetCoverMode();
        clickSource = source;
        CoverGameBoxView cv = gameBoxPage;
        cv.show(offset, rootView, source);
        cv.setBlurBackground(createAppBitmap(offset));
    }

    /**
     * Same sequence as showGameBox for the site navigation page.
     */
    void showToolbox(int offset, int source) {
        resetCoverMode();
        clickSource = source;
        SiteNavigationView cv = toolboxPage;
        cv.show(offset, rootView, source);
        cv.setBlurBackground(createAppBitmap(offset));
    }

    /**
     * Index and enlarged state are read before cancel, so CoverAppIconAnimatorListener gets the
     * values at the moment this flight starts, along with the finish action.
     */
    void animateIconAway(long delay, Runnable finishAction, AppIcon dragTarget) {
        if (dragAnimator != null) {
            int index = activeIconIndex;
            boolean isEnLarged = isEnlarged;
            dragAnimator.cancel();
            dragAnimator.setListener(new CoverAppIconAnimatorListener(this, dragTarget, index, isEnLarged, finishAction));
            // Enlarged: the drag copy takes the slot's drawable while the slot hides, then zooms
            // tenfold in place over a fixed 200 ms. Otherwise it flies right past the screen edge
            // over delay ms.
            if (isEnLarged) {
                appDragView.setVisibility(View.VISIBLE);
                dragTarget.setItemVisibility(View.INVISIBLE);
                dragIcon.setImageDrawable(dragTarget.iconView.getDrawable());
                dragAnimator.alpha(0.2f).scaleX(10f).scaleY(10f).setInterpolator(new LinearInterpolator()).setDuration(200L).start();
            } else {
                dragAnimator.translationX(screenWidth + appDragView.getWidth()).alpha(0.2f).scaleX(10f).scaleY(10f).setInterpolator(new LinearInterpolator()).setDuration(delay).start();
            }
            setDragIconVisible(false);
            // The app's notifications are dropped from the cache and the slot badge recounted, so
            // it is empty when the cover comes back.
            notificationCache.removePackage(dragTarget.packageName);
            dragTarget.updateCount(dragTarget.appModel);
            if (coverState.isOpened()) {
                wallpaperMask.setAlpha(1.0f);
            }
            // With the host opened the finish action goes to the worker through RunAfterFlagTask;
            // with it closed, only the listener given to dragAnimator holds it.
            if (coverState.isOpened()) {
                workHandler.post(new RunAfterFlagTask(this, finishAction));
            }
            // The message panel flies off with the icon; prepareForLock puts it back at
            // translation 0.
            if (dragTrackView.getVisibility() == View.VISIBLE) {
                ViewPropertyAnimator animator = ViewPropertyAnimator.animate(msgContainer);
                animator.setListener(null);
                animator.cancel();
                animator.translationX(screenWidth + msgContainer.getWidth()).alpha(0.2f).setDuration(delay).start();
            }
        }
    }

    public boolean isReady() {
        return readyFlag.get();
    }

    /**
     * getAndSet(true) lets only a caller that finds the cover not busy post, and marks it busy;
     * the flag stays set until something calls setBusy(false) or cancelAnimator.
     */
    void postIconSlideOut(AppIcon icon, boolean openApp) {
        if (appDragView != null && attached && !busyFlag.getAndSet(true)) {
            mainHandler.post(new ArrowSlideRunnable(this, openApp, icon));
        }
    }

    /**
     * Same busy gate as postIconSlideOut, for the ResetTranslationRunnable on touchTarget.
     */
    final void postTrackRefresh() {
        if (!(touchTarget == null || !attached || busyFlag.getAndSet(true))) {
            mainHandler.post(new ResetTranslationRunnable(this));
        }
    }

    public void handleIntent(Intent intent) {
        lifecycleDispatcher.dispatchIntent(intent);
    }

    /**
     * Runs once per container; the steps below it depend on this order.
     */
    public void init() {
        settings = PrefsManager.getInstance(context);
        mainHandler = new Handler();
        workerThread = new HandlerThread(TAG);
        workerThread.start();
        workHandler = new Handler(workerThread.getLooper());
        // Sizes come from the display once; a rotation or display change is not picked up later.
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        halfWidth = screenWidth / 2;
        oneThirdWidth = screenWidth / 3;
        fifthWidth = screenWidth / 5;
        heightStep = getContext().getResources().getDisplayMetrics().heightPixels / 20;
        smallPadding = DisplayUtil.fixedToPixels(10.0f);
        mediumPadding = DisplayUtil.fixedToPixels(20.0f);
        largePadding = DisplayUtil.fixedToPixels(40.0f);
        smallGap = DisplayUtil.fixedToPixels(2.0f);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        lastDragIndex = -1;
        activeIconIndex = INVALID_INDEX;
        busyFlag = new AtomicBoolean(false);
        readyFlag = new AtomicBoolean(false);
        // The cache is registered before views exist because each slot's badge reads it during
        // binding.
        notificationCache = new NotificationCache(this);
        notificationCache.register();
        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        // settings and workHandler must exist by now: initViews calls initWallpaper, which reads
        // settings and may post the wallpaper load to the worker.
        initViews();
        updateDate();
        // The thread can be started only once, so init must not be called twice.
        wallpaperThread.start();
        initIpcBinder();
        registerScreenReceiver();
    }

    public boolean isAttached() {
        return attached;
    }

    public boolean isCoverShowing() {
        return coverShown;
    }

    /**
     * A top app that comes up right after the home key (the toolbox) keeps the cover instead of
     * hiding it.
     */
    public boolean shouldKeepCover() {
        return System.currentTimeMillis() - lastToolboxTime < SHORT_DELAY_MS;
    }

    final void onCameraHintHidden() {
        if (guideController != null) {
            guideController.hideAllGuides();
        }
    }

    /**
     * The tip is the "try dragging" bubble next to an icon (dragEditView).
     */
    final boolean isTipHidden() {
        return dragEditView == null || !dragEditView.isExpanded();
    }

    final void hideTip() {
        if (dragEditView != null) {
            expandableManager.collapse(dragEditView);
        }
    }

    /**
     * A disabled view does not call its OnTouchListener, so passing false stops each slot's
     * AppIcon.onTouch as well as clicks.
     */
    final void setIconsClickable(boolean clickable) {
        if (appIcons != null) {
            for (AppIcon icon : appIcons) {
                icon.itemView.setEnabled(clickable);
            }
        }
    }

    /**
     * The worker quits first, so tasks posted by the hide below no longer run. After the receiver,
     * camera and binder are released, destroyed is set before the refresh thread is interrupted,
     * and the capture is recycled.
     */
    public void release() {
        workerThread.quit();
        hideCover(14);
        unregisterScreenReceiver();
        if (cameraButton != null) {
            cameraButton.release();
            cameraButton = null;
        }
        if (binderClient != null) {
            binderClient.unbind();
            binderClient = null;
        }
        destroyed = true;
        wallpaperThread.interrupt();
        if (!(capturedBitmap == null || capturedBitmap.isRecycled())) {
            capturedBitmap.recycle();
            capturedBitmap = null;
        }
        notificationCache.unregister();
    }

    /**
     * Runs onAttach only on the first call after a detach; repeated calls do nothing.
     */
    public void onAttachToController() {
        if (!controllerAttached) {
            LogUtils.logInfo(TAG, "onAttachToController");
            controllerAttached = true;
            onAttach();
        }
    }

    /**
     * Only clears the flag; the view itself is handed back by hideCoverWith, which calls this.
     */
    public void onDetachFromController() {
        LogUtils.logInfo(TAG, "onDettachToController");
        if (controllerAttached) {
            controllerAttached = false;
        }
    }

    /**
     * Any failure, including a missing service, is swallowed so showing the cover never fails on
     * it.
     */
    private void reportUnlock() {
        try {
            SyncIpcManager.getInstance().getService().resetCoverReporter();
        } catch (Exception e) {
        }
    }

    /**
     * Sends up to the first six list packages (page 0), the current time and the show time in
     * seconds, and the close reason; any failure drops the report silently.
     */
    final void reportUnlockInfo(int unlockMode, int coverButton) {
        try {
            CoverUnlockInfo unlockInfo = new CoverUnlockInfo();
            List recentApps = appModels;
            if (recentApps != null && recentApps.size() > 0) {
                int count = recentApps.size() < APPS_PER_PAGE ? recentApps.size() : APPS_PER_PAGE;
                for (int i = 0; i < count; i += 1) {
                    unlockInfo.unlockedPackages.add(((CoverAppModel) recentApps.get(i)).getPackageName());
                }
            }
            unlockInfo.lastUnlockTime = System.currentTimeMillis() / 1000;
            unlockInfo.unlockTime = unlockStartTime;
            unlockInfo.unlockSource = coverButton;
            unlockInfo.unlockMode = unlockMode;
            SyncIpcManager.getInstance().getService().setUnlockInfo(unlockInfo);
        } catch (Exception e) {
        }
    }

    /**
     * Runs until one capture succeeds. The old bitmap is recycled only after the mask stops
     * drawing it. The wallpaper's drawing cache is halved, 1080x1920 becoming 540x960, and sent to
     * BlurBitmapTask on the worker. When the view has no size or no cache, the flag stays false so
     * a later prepareForLock tries again.
     */
    final void captureBackground() {
        if (!backgroundCaptured) {
            if (!(capturedBitmap == null || capturedBitmap.isRecycled())) {
                if (wallpaperMask != null) {
                    wallpaperMask.setBackgroundDrawable(null);
                }
                capturedBitmap.recycle();
                capturedBitmap = null;
            }
            wallpaperView.destroyDrawingCache();
            wallpaperView.buildDrawingCache();
            Bitmap bitmap = wallpaperView.getDrawingCache();
            int width = wallpaperView.getWidth();
            int height = wallpaperView.getHeight();
            if (!(bitmap == null || width == 0 || height == 0)) {
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, true);
                backgroundCaptured = true;
                workHandler.post(new BlurBitmapTask(this, scaled));
            }
            wallpaperView.destroyDrawingCache();
        }
    }

    private void loadWallpaperAsync() {
        workHandler.post(new IconFileUpdateTask(this));
    }

    /**
     * Decodes the saved path at roughly screen size and stretches it to fill; an Error such as
     * OutOfMemoryError is caught. An empty path, a missing file or a failed decode falls back to
     * the system wallpaper.
     */
    final void loadUserWallpaper() {
        String path = settings.getCoverWallpaperPath();
        boolean loaded = false;
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            Bitmap b = null;
            try {
                b = BitmapUtils.decodeSampledBitmap(path, dm.widthPixels, dm.heightPixels);
            } catch (Error e) {
                Log.e(TAG, "updateUserWallpaper2 OutOfMemoryError");
            }
            if (b != null) {
                // The previous user bitmap is recycled only after the new one decoded, so a failed
                // decode keeps the old image.
                if (!(userWallpaperDrawable == null || userWallpaperDrawable.getBitmap() == null || userWallpaperDrawable.getBitmap().isRecycled())) {
                    userWallpaperDrawable.getBitmap().recycle();
                }
                userWallpaperDrawable = new BitmapDrawable(b);
                wallpaperView.setImageDrawable(userWallpaperDrawable);
                wallpaperView.setScaleType(ImageView.ScaleType.FIT_XY);
                loaded = true;
            }
        }
        if (!loaded) {
            loadSystemWallpaper();
        }
    }

    /**
     * getFastDrawable can throw SecurityException, which is logged and leaves the view unchanged;
     * on success any user bitmap is recycled and dropped.
     */
    private void loadSystemWallpaper() {
        try {
            WallpaperManager wm = WallpaperManager.getInstance(getContext());
            if (wm != null) {
                Drawable wallpaperDrawable = wm.getFastDrawable();
                wallpaperView.setImageDrawable(wallpaperDrawable);
                if (!(userWallpaperDrawable == null || userWallpaperDrawable.getBitmap() == null || userWallpaperDrawable.getBitmap().isRecycled())) {
                    userWallpaperDrawable.getBitmap().recycle();
                }
                userWallpaperDrawable = null;
            }
        } catch (SecurityException e) {
            Log.e(TAG, "loadSystemWallpaper", e);
        }
    }

    /**
     * A one-time migration copies the older boolean preference into type 1 or 2, except on first
     * launch. Type 0 or 1 shows the system wallpaper; any other type loads the user file now when
     * its path is marked updated, or on the worker through IconFileUpdateTask otherwise.
     */
    final void initWallpaper() {
        if (!settings.isCoverWallpaperUpdateTypeDefault()) {
            settings.setCoverWallpaperUpdateTypeDefault(true);
            if (!ModuleStarter.isFirstLaunch()) {
                if (settings.isCoverWallpaperPaperType()) {
                    settings.setCoverWallpaperPaperType2(1);
                } else {
                    settings.setCoverWallpaperPaperType2(2);
                }
            }
        }
        if (settings.getCoverWallpaperPaperType2() == 1 || settings.getCoverWallpaperPaperType2() == 0) {
            if (!settings.isCoverWallpaperUpdatePath()) {
                settings.setCoverWallpaperUpdatePath(true);
            }
            loadSystemWallpaper();
            return;
        }
        if (settings.isCoverWallpaperUpdatePath()) {
            loadUserWallpaper();
        } else {
            loadWallpaperAsync();
        }
    }

    /**
     * Only while the cover is shown, the back handlers receive a menu-pressed dispatch.
     */
    public void onPause() {
        if (coverShown) {
            backHandlerGroup.dispatchMenuPressed();
        }
    }

    /**
     * Only while the cover is shown, the back handlers receive a back-pressed dispatch.
     */
    public void onResume() {
        if (coverShown) {
            backHandlerGroup.dispatchBackPressed();
        }
    }

    /**
     * Needs API 19 or later and the status-bar setting at 0; onStartShowView then pads the custom
     * layout by the status bar height.
     */
    public boolean isTranslucentSupported() {
        return Build.VERSION.SDK_INT >= 19 && settings.getLockerShowStatusBar() == 0;
    }

    /**
     * Guarded by coverShown so a repeated call does nothing. When creating, preparation is
     * skipped, weather is deferred one second and AddInPreDrawListener is attached; otherwise the
     * cover is prepared and the camera hint may play.
     */
    public void onStartShowView(boolean creating, Intent intent) {
        if (!coverShown) {
            LogUtils.logInfo(TAG, "onStartShowView");
            lifecycleDispatcher.dispatchStop();
            coverShown = true;
            customTipDisplay = false;
            reportUnlock();
            unlockStartTime = System.currentTimeMillis() / 1000;
            busyFlag.set(false);
            wallpaperMask.setAlpha(0.0f);
            // Settings may have turned the clean switch since the last show.
            updateMenuIcon(PrefsManager.getInstance(context).isLockerEnableClean());
            lockerOpenTimes = PrefsManager.getInstance(context).getLockerOpenTimes();
            // Only the very first showing since install counts as the first unlock.
            firstUnlock = lockerOpenTimes == 0L;
            LockerStatsReporter.resetWState();
            LockerStatsReporter.setShowMsgNotify(0);
            if (isTranslucentSupported()) {
                ((RelativeLayout) customLayout).setPadding(0, DisplayUtils.getStatusBarHeight(context), 0, 0);
            } else {
                ((RelativeLayout) customLayout).setPadding(0, 0, 0, 0);
            }
            if (!creating) {
                prepareForLock();
                showCameraHintIfNeeded();
            }
            urlLauncher.refresh();
            if (creating) {
                delayWeatherRefresh = true;
                rootView.getViewTreeObserver().addOnPreDrawListener(new AddInPreDrawListener(this));
            }
            showUnlockTipIfNeeded();
            wallpaperView.invalidate();
        }
    }

    /**
     * CameraHintAnimationListener handles the end of the animation.
     */
    private void playCameraHint() {
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.cover_camera_hint);
        anim.setAnimationListener(new CameraHintAnimationListener(this));
        cameraIcon.startAnimation(anim);
    }

    /**
     * Only when a guide is showing are guides hidden and the weather panel collapsed.
     */
    public void onHide() {
        if (guideController != null && guideController.isShowing()) {
            guideController.hideAllGuides();
            weatherLayout.collapse();
        }
    }

    /**
     * Plays the camera hint only when no guide is up and the hint is enabled; onCameraGuideShown
     * is called before the animation starts.
     */
    final void showCameraHintIfNeeded() {
        if (guideController != null && !guideController.isShowing()) {
            if (guideController.isCameraHintEnabled()) {
                guideController.onCameraGuideShown();
                playCameraHint();
            }
        }
    }

    /**
     * Guarded by coverShown. Returns to page 0 and requests a list reload, closes the track,
     * guides, expandables and select mode, stops the slide text and stores the open count plus
     * one.
     */
    public void onStopShowView() {
        if (coverShown) {
            lifecycleDispatcher.dispatchPause();
            coverShown = false;
            LogUtils.logInfo(TAG, "onStopShowView");
            wasOnFirstPage = currentPage == 0;
            currentPage = 0;
            requestPageUpdate(currentPage, true, UpdateTrigger.FIRST);
            setTrackVisible(false, false, INVALID_INDEX);
            if (guideController != null) {
                guideController.hideAllGuides();
            }
            expandableManager.collapseAll();
            resetCoverMode();
            slideText.stopAnimation();
            PrefsManager.getInstance(context).setLockerOpenTimes(lockerOpenTimes + 1L);
        }
    }

    /**
     * Resets busy, page switch, drag view and alphas on each attach, but adds rootView to the host
     * only when it is not already attached. touchTarget moves from coverLayoutView (set in
     * initViews) to slideLayout, which starts at x 0.
     */
    private void onAttach() {
        ServiceProcessChecker.checkServiceProcess();
        busyFlag.set(false);
        pageSwitch = PageSwitchType.NONE;
        setDragVisible(false);
        appsLayout.setAlpha(1.0f);
        coverBackground.setAlpha(0.8f);
        notificationTipsShown = false;
        appsLayout.setBackgroundResource(android.R.color.transparent);
        if (!(rootView == null || attached)) {
            attached = true;
            coverLayoutView.setX(0.0f);
            slideLayout.setX(0.0f);
            coverState.attachView(rootView);
            cameraButton.onAttach();
        }
        // When the host is opened, DismissActivity is started on each attach.
        if (coverState.isOpened()) {
            DismissActivity.start(getContext());
        }
        touchTarget = slideLayout;
        touchTarget.setOnTouchListener(swipeTouchListener);
        lifecycleDispatcher.dispatchStart();
    }

    /**
     * touchTarget starts three quarters of the screen to the right at alpha 0.3 (810 px on a 1080
     * px screen) and slides to 0 at full alpha over 400 ms; ShowAnimationEndListener gets the
     * animator.
     */
    final void animateSlideIn() {
        ViewPropertyAnimator swipeInAnimator = ViewPropertyAnimator.animate(touchTarget);
        swipeInAnimator.cancel();
        swipeInAnimator.setListener(null);
        coverBackground.setAlpha(0.2f);
        touchTarget.setAlpha(0.3f);
        touchTarget.setTranslationX((getContext().getResources().getDisplayMetrics().widthPixels * 3) / 4);
        swipeInAnimator.translationX(0.0f).alpha(1.0f).setDuration(400L).setInterpolator(new DecelerateInterpolator()).start();
        swipeInAnimator.setListener(new ShowAnimationEndListener(this, swipeInAnimator));
    }

    /**
     * Turning the switch on requires one of two packages to be installed; otherwise only the
     * install dialog shows and the setting stays off. Turning it off always applies. Both applied
     * paths update the icon, save and call showLockTips.
     */
    void applyMguardSwitch(boolean newValue) {
        if (newValue) {
            if (DisplayUtils.isPackageInstalled(context, "com.alterel.mguard") || DisplayUtils.isPackageInstalled(context, "com.alterel.mguard_cn")) {
                updateMenuIcon(newValue);
                PrefsManager.getInstance(context).setLockerEnableClean(newValue);
                showLockTips();
                return;
            }
            showInstallDialog();
            return;
        }
        updateMenuIcon(newValue);
        PrefsManager.getInstance(context).setLockerEnableClean(newValue);
        showLockTips();
    }

    /**
     * Built once; if building throws it stays null, nothing shows, and the next call tries again.
     */
    private void showInstallDialog() {
        if (installDialog == null) {
            try {
                installDialog = new CoverDialog(context, rootView.findViewById(R.id.cover_layout));
                installDialog.setMessageResId(R.string.dialog_install_cm_desc_txt);
                installDialog.setCancelable(true);
                installDialog.setNegativeButton(R.string.dialog_cancle_btn_txt, null).setPositiveButton(R.string.dialog_download_btn_txt, new ContainerClickListener(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (installDialog != null) {
            installDialog.show();
        }
    }

    /**
     * The icon is looked up in settingMenu on first use.
     */
    private void updateMenuIcon(boolean isMenuOn) {
        if (menuUnlockIcon == null) {
            menuUnlockIcon = (ImageView) settingMenu.findViewById(R.id.menu_unlock_boost_icon);
        }
        if (isMenuOn) {
            menuUnlockIcon.setImageResource(R.drawable.lockscreen_popmenu_selected_icon);
        } else {
            menuUnlockIcon.setImageResource(R.drawable.lockscreen_popmenu_select_icon);
        }
    }

    private void bindMenuListener() {
        if (settingHint != null) {
            settingHint.setOnItemClickListener(new ContainerActionCallback(this));
        }
    }

    private void initMenu() {
        settingMenu.setOnItemClickListener(new CoverMenuClickListener(this));
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Runs at the end of initViews, after every panel exists; objects made later, such as the
     * drag-edit bubble and the app-mode menu, register themselves when inflated.
     */
    private void initControllers() {
        expandableManager = new ExpandableManager();
        backHandlerGroup = new BackHandlerGroup();
        lifecycleDispatcher = new LifecycleDispatcher();
        registerObserver(toolboxPanel);
        registerObserver(weatherLayout);
        registerObserver(settingMenu);
        registerObserver(rateControl);
        registerObserver(gameBoxPage);
        registerObserver(toolboxPage);
        registerObserver(chooseAppsPanel);
        registerObserver(hintController);
        registerObserver(appDrawerController);
        registerObserver(musicController);
        registerObserver(statusBarExpander);
    }

    /**
     * One object can join all three groups, one for each interface it implements; null is ignored.
     */
    private void registerObserver(Object object) {
        if (object != null) {
            if (object instanceof Expandable) {
                expandableManager.addListener((Expandable) object);
            }
            if (object instanceof BackHandler) {
                backHandlerGroup.addListener((BackHandler) object);
            }
            if (object instanceof LifecycleListener) {
                lifecycleDispatcher.addListener((LifecycleListener) object);
            }
        }
    }

    /**
     * Mirror of registerObserver for the same three groups.
     */
    private void unregisterObserver(Object object) {
        if (object != null) {
            if (object instanceof Expandable) {
                expandableManager.removeListener((Expandable) object);
            }
            if (object instanceof BackHandler) {
                backHandlerGroup.removeListener((BackHandler) object);
            }
            if (object instanceof LifecycleListener) {
                lifecycleDispatcher.removeListener((LifecycleListener) object);
            }
        }
    }

    public ExpandableManager getEventHub() {
        return expandableManager;
    }

    /**
     * Does nothing once rootView exists. The first run records the drag-hint install time that
     * showUnlockTipIfNeeded measures its 48, 96 and 192 hour steps from.
     */
    private void initViews() {
        if (rootView == null) {
            PrefsManager manager = PrefsManager.getInstance(context);
            if (manager.getLockerDragHintInstallTime() == 0L) {
                manager.setLockerDragHintInstallTime(System.currentTimeMillis());
            }
            proximitySensor = new ProximitySensor(context);
            this.cameraButton = new CoverCameraButton();
            rootView = (TouchFrameLayout) View.inflate(getContext(), R.layout.float_cover, null);
            toolboxPanel = new ToolboxPanel(context, rootView);
            // The drag copy and the track are separate layouts, added to coverLayout below; the
            // track goes first so the drag copy draws over it.
            appDragView = View.inflate(getContext(), R.layout.cover_app_drag, null);
            dragAnimator = ViewPropertyAnimator.animate(appDragView);
            dragIcon = (ImageView) appDragView.findViewById(R.id.app_icon);
            hideIndicator = appDragView.findViewById(R.id.hide_indicator);
            dragCountText = (TextView) appDragView.findViewById(R.id.count);
            appDragView.setVisibility(View.GONE);
            dragTrackView = View.inflate(getContext(), R.layout.cover_drag_track, null);
            msgContainer = dragTrackView.findViewById(R.id.msg_container);
            trackContainer = dragTrackView.findViewById(R.id.track_container);
            dragDummyView = dragTrackView.findViewById(R.id.drag_dummy_view);
            trackIcon = (ImageView) dragDummyView.findViewById(R.id.app_icon);
            trackCountText = (TextView) dragDummyView.findViewById(R.id.count);
            dragTrackView.setVisibility(View.GONE);
            // The track is GONE here, so any leftover background bitmap is recycled.
            recycleTrackBackground();
            appsLayout = (LinearLayout) rootView.findViewById(R.id.apps_layout);
            RelativeLayout.LayoutParams appsParams = (RelativeLayout.LayoutParams) appsLayout.getLayoutParams();
            appsParams.setMargins(0, 0, 0, DisplayUtils.getStatusBarHeight(context) / 2);
            appsLayout.setLayoutParams(appsParams);
            appsLayout.setBackgroundResource(R.color.locker_guide_app_list_color);
            // On large-icon devices the drag copy, the track icon and each slot icon are all set
            // to 60 fixed units.
            if (RomUtils.isLargeIconDevice()) {
                int size = DisplayUtil.fixedToPixels(60.0f);
                ViewGroup.LayoutParams params = dragIcon.getLayoutParams();
                params.width = size;
                params.height = size;
                dragIcon.setLayoutParams(params);
                dragIcon.invalidate();
                params = trackIcon.getLayoutParams();
                params.width = size;
                params.height = size;
                trackIcon.setLayoutParams(params);
                trackIcon.invalidate();
            }
            customLayout = rootView.findViewById(R.id.cover_layout_custom);
            coverBackground = rootView.findViewById(R.id.cover_background);
            dateText = (TextView) rootView.findViewById(R.id.date_textview);
            timeText = (TextView) rootView.findViewById(R.id.time_textview);
            coverLayoutView = rootView.findViewById(R.id.cover_layout);
            coverLayout = (RelativeLayout) coverLayoutView;
            coverLayout.addView(dragTrackView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            coverLayout.addView(appDragView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            wallpaperView = (ImageView) rootView.findViewById(R.id.cover_bg);
            wallpaperMask = (ImageView) rootView.findViewById(R.id.cover_bg_mask);
            slideLayout = rootView.findViewById(R.id.cover_layout_slide);
            musicLayout = rootView.findViewById(R.id.music_controler_layout);
            musicController = new MusicController(context, musicLayout);
            slideText = (CustomFontTextView) rootView.findViewById(R.id.slide_text);
            weatherLayout = (CoverWeatherLayout) rootView.findViewById(R.id.cover_weather_layout);
            weatherLayout.setVisiblityChangeListener(new CoverPageListener(this));
            tipsLayout = (CoverTipsLayout) rootView.findViewById(R.id.cover_tips_layout);
            settingMenu = (CoverMenuLayout) rootView.findViewById(R.id.setting_menu_layout);
            settingMenu.setReferenceInco(rootView.findViewById(R.id.setting_btn));
            settingHint = (CoverMenuLayout) rootView.findViewById(R.id.setting_hint);
            notificationTips = rootView.findViewById(R.id.cover_notification_tips_wrapper);
            notificationTips.setVisibility(View.GONE);
            slideUnlockLayout = rootView.findViewById(R.id.slide_unlock_layout);
            cameraBtn = rootView.findViewById(R.id.camera_btn);
            cameraIcon = (ImageView) rootView.findViewById(R.id.camera_icon);
            toolboxBtn = rootView.findViewById(R.id.toolbox_btn);
            toolboxPanel.setContainer(this);
            toolboxBtn.setOnTouchListener(toolboxTouchListener);
            toolboxPanel.setCallback(toolboxCallback);
            Typeface timeTypeFace = Typeface.createFromAsset(getContext().getAssets(), "fonts/GothamRnd-Light.otf");
            initMenu();
            bindMenuListener();
            rateControl = new RateControl(this, rootView);
            rateControl.setListener(new CoverRefreshListener(this));
            timeText.setTypeface(timeTypeFace);
            slideText.setDuration(6000L);
            slideText.setCallback(new CoverCallbackAdapter(this));
            weatherLayout.setCallback(new CoverDismissCallback(this));
            CoverClickDismissListener dismissListener = new CoverClickDismissListener(this);
            tipsLayout.setCallback(new CoverLocationClickListener(this));
            rootView.findViewById(R.id.setting_touch_view).setOnClickListener(dismissListener);
            cameraButton.init(getContext(), (ViewGroup) rootView.findViewById(R.id.cover_back_camera_layout), (ViewGroup) coverLayoutView);
            cameraButton.setCallback(new CoverStateCallback(this));
            cameraButton.setMenuLayout(settingMenu);
            cameraButton.setCoverMenu(settingHint);
            cameraButton.setContainer(this);
            // Read before the first layout pass; resetPageAnimator returns appsLayout to this
            // value.
            layoutBaseY = appsLayout.getY();
            touchTarget = coverLayoutView;
            coverLayoutView.setOnTouchListener(swipeTouchListener);
            createPageAnimator();
            appIcons = new ArrayList();
            // Each slot wraps the view with the matching ID; on large-icon devices its icon is
            // resized to 60 fixed units.
            for (int i = 0; i < appIconIds.length; i += 1) {
                View icon = rootView.findViewById(appIconIds[i]);
                AppIcon appIcon = new AppIcon(this, icon, i);
                if (RomUtils.isLargeIconDevice()) {
                    appIcon.resizeIcon();
                }
                appIcons.add(appIcon);
            }
            coverAnimator = new CoverAnimator(this);
            coverAnimator.setCallback(new CoverAnimatorCallback(this));
            guideController = new CoverGuideController(context, rootView.findViewById(R.id.app_container_layout), (RelativeLayout) coverLayoutView);
            rootView.setTouchTracker(new CoverTouchTracker(this));
            initWallpaper();
            trackContainer.setOnTouchListener(new CoverEdgeTouchListener(this));
            msgContainer.findViewById(R.id.lock_container).setOnClickListener(new AppIconRefreshClickListener(this));
            msgContainer.findViewById(R.id.content_container).setOnClickListener(new AppIconRetryClickListener(this));
            // The game box and site navigation pages must exist before any slot binds, since
            // pinned and ignore-limit entries draw their icons from them. The button indices 11
            // and 17 are also close reasons reportCoverClose skips.
            gameBoxPage = new CoverGameBoxView(context);
            gameBoxListener = createBoxListener(gameBoxPage, 11);
            gameBoxPage.setBoxListener(gameBoxListener);
            gameBoxPage.init();
            urlLauncher = new UrlLauncher(context);
            toolboxPage = new SiteNavigationView(context, urlLauncher);
            appBoxListener = createBoxListener(toolboxPage, 17);
            toolboxPage.setBoxListener(appBoxListener);
            toolboxPage.init();
            statusBarExpander = new StatusBarExpander(context);
            iconMoveController = new AppIconMoveController(this);
            iconMoveController.setListener(stateCallback);
            pageFlipController = new PageFlipController(this);
            pageFlipController.setAnimator(coverAnimator);
            pageFlipController.setPageChangeListener(iconMoveController);
            appIconExchanger = new AppIconExchanger(this);
            chooseAppsPanel = new ChooseAppsPanel(context, this);
            chooseAppsPanel.setCallback(new DragSortCallback(this));
            hintController = new CoverHintController(this);
            appDrawerController = new AppDrawerController(context, rootView, this);
            appDrawerController.setDrawerListener(drawerCallback);
            appDrawerTouchView = DisplayUtils.findView(rootView, R.id.app_drawer_touch_view);
            appDrawerTouchView.setOnClickListener(new CoverBarClickListener(this));
            initControllers();
        }
    }

    /**
     * Phone on ROMs with a custom phone icon uses the contacts icon when present (it must be a
     * BitmapDrawable), else the package icon; pinned entries use the game box icon, ignore-limit
     * entries the site navigation icon, and all others the package icon.
     */
    public Bitmap loadIconBitmap(CoverAppModel model, Context context) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        String pkg = model.getPackageName();
        if (RomUtils.usesCustomPhoneIcon() && !TextUtils.isEmpty(pkg) && pkg.equalsIgnoreCase("com.android.phone")) {
            Drawable cachedIcon = CoverUtils.getContactsIcon(context);
            if (cachedIcon != null) {
                return ((BitmapDrawable) cachedIcon).getBitmap();
            }
            return imageLoader.loadAppIconByPackage(pkg);
        } else if (model.isPinned() || model.isIgnoreLimit()) {
            if (model.isPinned()) {
                return gameBoxPage.getIcon(false);
            } else if (model.isIgnoreLimit()) {
                return toolboxPage.getIcon(false);
            } else {
                return null;
            }
        } else {
            return imageLoader.loadAppIconByPackage(model.getPackageName());
        }
    }

    public Bitmap getCapturedBitmap() {
        return capturedBitmap;
    }

    /**
     * An empty count text stays INVISIBLE whatever visible asks for.
     */
    void setDragIconVisible(boolean visible) {
        if (trackIcon != null) {
            trackIcon.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
        if (trackCountText != null) {
            if (TextUtils.isEmpty(trackCountText.getText().toString())) {
                trackCountText.setVisibility(View.INVISIBLE);
            } else {
                trackCountText.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    /**
     * Cancels dragTimer first. With animate, the track fades in to 0.97 over 400 ms or out to 0
     * over 800 ms, stays VISIBLE and keeps its background, and CoverBroadcastAnimatorListener gets
     * the end. Without animate, visibility switches at once and hiding recycles the background.
     */
    synchronized void setTrackVisible(boolean visible, boolean animate, int index) {
        if (dragTimer != null) {
            dragTimer.cancel();
        }
        if (dragIndex != index) {
            dragIndex = index;
            trackContainer.setAlpha(visible ? 0.0f : 0.97f);
        }
        if (animate) {
            int duration = visible ? 400 : 800;
            if (trackAnimator == null) {
                trackAnimator = ViewPropertyAnimator.animate(trackContainer);
            }
            trackAnimator.cancel();
            trackAnimator.setListener(null);
            trackContainer.setAlpha(visible ? 0.0f : 0.97f);
            trackAnimator.alpha(visible ? 0.97f : 0.0f).setDuration(duration).setListener(new CoverBroadcastAnimatorListener(this)).start();
            setDragVisible(true);
            dragTrackView.setVisibility(View.VISIBLE);
            dragDummyView.setVisibility(View.VISIBLE);
            setDragIconVisible(visible);
            return;
        }
        dragTrackView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) {
            // Must follow the GONE above, because recycleTrackBackground acts only on a track that
            // is not visible.
            recycleTrackBackground();
        }
        setDragVisible(visible);
        dragIndex = index;
    }

    /**
     * The background is cast to BitmapDrawable, as set by checkDragPending from createAppBitmap.
     */
    private void recycleTrackBackground() {
        if (!(dragTrackView == null || dragTrackView.getVisibility() == View.VISIBLE)) {
            BitmapDrawable background = (BitmapDrawable) dragTrackView.getBackground();
            if (background != null) {
                background.getBitmap().recycle();
            }
            dragTrackView.setBackgroundDrawable(null);
        }
    }

    /**
     * A positive slide goes to the previous page. On page 0 a positive slide gives FIRST; on page
     * 2 of 3 a negative slide targets 3 and gives LAST; NONE means the turn lands on a real page.
     */
    PageSwitchType computePageDirection(float slideX) {
        boolean flag = slideX > 0.0f;
        int desPage = currentPage + (flag ? -1 : 1);
        if (desPage < 0) {
            return PageSwitchType.FIRST;
        }
        if (desPage >= getPageCount()) {
            return PageSwitchType.LAST;
        }
        return PageSwitchType.NONE;
    }

    /**
     * True when the weather or the tips layout is both visible and expanded.
     */
    public boolean isWeatherPanelShown() {
        return (weatherLayout != null && weatherLayout.getVisibility() == View.VISIBLE && weatherLayout.isExpanded()) || (tipsLayout != null && tipsLayout.getVisibility() == View.VISIBLE && tipsLayout.isExpanded());
    }

    /**
     * Rounds up over six and caps at three pages: 13 entries give 3, 20 give 4 capped to 3, and 0
     * give 0.
     */
    final int getPageCount() {
        if (appModels == null || appModels.size() == 0) {
            return 0;
        }
        boolean reduce = hasExtraApp;
        int realAppSize = appModels.size() - (reduce ? 1 : 0);
        int pageCount = realAppSize / 6;
        if (!(realAppSize % 6 == 0)) {
            pageCount += 1;
        }
        return pageCount > 3 ? 3 : pageCount;
    }

    /**
     * Opens the track on the first slot whose model has a notify object and unread messages: it
     * places the drag copy and track at that slot, shows its count, sets the blurred strip as
     * track background and fades the track in. dragPending stays set when no slot qualifies.
     */
    public void checkDragPending() {
        if (dragPending) {
            for (AppIcon iconItem : appIcons) {
                if (iconItem.appModel != null && iconItem.appModel.getNotify() != null && notificationCache.getUnreadCount(iconItem.appModel) > 0) {
                    dragIndex = iconItem.index;
                    lastDragIndex = iconItem.index;
                    Pair pair = iconItem.getWindowOffset();
                    appDragView.setX(((Float) pair.first).floatValue());
                    appDragView.setY(((Float) pair.second).floatValue());
                    dragTrackView.setY(((Float) pair.second).floatValue());
                    setDragVisible(true);
                    updateBadge("" + notificationCache.getUnreadCount(iconItem.appModel));
                    dragIcon.setImageDrawable(iconItem.iconView.getDrawable());
                    dragTrackView.setBackgroundDrawable(createAppBitmap(((Float) pair.second).intValue()));
                    trackIcon.setImageDrawable(iconItem.iconView.getDrawable());
                    iconItem.applyTranslationX(0.0f);
                    dragTimer.cancel();
                    setTrackVisible(true, true, iconItem.index);
                    dragPending = false;
                    return;
                }
            }
        }
    }

    /**
     * Null lists, or an empty old list with a non-empty new one, are UNKNOWN. Two empty lists
     * compare as SAME, and a non-empty old list with an empty new one is UNKNOWN because the
     * lengths differ.
     */
    CoverMatchType compareAppLists(List listA, List listB) {
        if (listA == null || listB == null) {
            return CoverMatchType.UNKNOWN;
        }
        if (listA.size() == 0 && listB.size() != 0) {
            return CoverMatchType.UNKNOWN;
        }
        try {
            CoverMatchType matchType = CoverMatchType.SAME;
            // Only the first slots, up to one page of 6, are compared. Lists of different lengths,
            // such as one cut short at its end, count as UNKNOWN, so the new list is taken whole.
            for (int i = 0; i < listA.size() && i < 6 && i < listB.size(); i += 1) {
                CoverAppModel modelA = (CoverAppModel) listA.get(i);
                CoverAppModel modelB = (CoverAppModel) listB.get(i);
                CoverMatchType sub = modelA.compareWith(modelB);
                // A matching slot keeps the result of the earlier slots
                if (sub == CoverMatchType.SAME) {
                    sub = matchType;
                }
                if (sub == CoverMatchType.PKG_NAME) {
                    pendingPackageName = modelB.getPackageName();
                    return sub;
                }
                matchType = sub;
            }
            pendingPackageName = null;
            return listA.size() == listB.size() ? matchType : CoverMatchType.UNKNOWN;
        } catch (Exception e) {
            e.printStackTrace();
            return CoverMatchType.UNKNOWN;
        }
    }

    /**
     * Only posts AppListUpdateTask to the worker; the list and slots change when that task runs,
     * not on return.
     */
    synchronized void requestPageUpdate(int page, boolean reportUnlock, UpdateTrigger updateTrigger) {
        LogUtils.logInfo(TAG, "reason = " + updateTrigger);
        workHandler.post(new AppListUpdateTask(this, reportUnlock, updateTrigger, page));
    }

    /**
     * Slot i shows list entry page*6+i, so page 1 slot 2 shows entry 8. Slots past the end of the
     * list, or all slots when the list is null, are unbound and GONE.
     */
    public void bindPage(int page) {
        List appModels = this.appModels;
        for (int i = 0; i < appIconIds.length; i++) {
            AppIcon appIcon = appIcons.get(i);
            int start = (page * 6) + i;
            if (appModels == null || start >= appModels.size()) {
                appIcon.bindModel(null);
                appIcon.setItemVisibility(View.GONE);
            } else {
                CoverAppModel appModel = (CoverAppModel) appModels.get(start);
                appIcon.setItemVisibility(View.VISIBLE);
                appIcon.bindModel(appModel);
            }
        }
    }

    /**
     * Screen on may show the drag tip; screen off collapses it.
     */
    public void onScreenStateChanged(boolean screenOn, int secondsTimeout) {
        if (screenOn) {
            showUnlockTipIfNeeded();
        } else if (dragEditView != null) {
            expandableManager.collapse(dragEditView);
        }
    }

    /**
     * Runs until a long press has been recorded. The tip may show once each at 48, 96 and 192
     * hours after install, one step per call. At 100 hours with a count of 0, the first call sets
     * 1 and the next sets 2. The step is saved before a target is found.
     */
    final void showUnlockTipIfNeeded() {
        boolean canShow = false;
        PrefsManager manager = PrefsManager.getInstance(context);
        if (!manager.isLockerHasLongPressing()) {
            int currentHours = (int) ((System.currentTimeMillis() - manager.getLockerDragHintInstallTime()) / 3600000L);
            int count = manager.getLockerShowDragEditHintTimes();
            if (currentHours >= 48 && count < 1) {
                manager.setLockerShowDragEditHintTimes(1);
                canShow = true;
            } else if (currentHours >= 96 && count < 2) {
                manager.setLockerShowDragEditHintTimes(2);
                canShow = true;
            } else if (currentHours >= 192 && count < 3) {
                manager.setLockerShowDragEditHintTimes(3);
                canShow = true;
            }
            AppIcon target = null;
            // Slots 5 down to 1 are checked, never slot 0; the first regular app (not pinned, not
            // ignore-limit) is the target, and meeting an empty slot first ends the method.
            for (int i = 5; i > 0; i--) {
                AppIcon tmpItem = appIcons.get(i);
                if (tmpItem != null && tmpItem.getAppModel() != null && !tmpItem.appModel.isPinned() && !tmpItem.appModel.isIgnoreLimit()) {
                    target = tmpItem;
                    break;
                }
                if (tmpItem == null || tmpItem.getAppModel() == null) {
                    return;
                }
            }
            if (canShow && target != null) {
                // The bubble is inflated and labelled once, with the app of the first target;
                // BubblePreDrawListener places it on the target's next draw if it has no parent.
                if (dragEditView == null) {
                    dragEditView = (CoverDragEditView) View.inflate(context, R.layout.cover_drag_edit, null);
                    registerObserver(dragEditView);
                    String tip = context.getString(R.string.app_drag_hint_try, LabelNameCache.getInstance().getLabel(target.packageName, null));
                    ((TextView) dragEditView.findViewById(R.id.text)).setText(tip);
                }
                if (dragEditView.getParent() == null) {
                    target.itemView.getViewTreeObserver().addOnPreDrawListener(new BubblePreDrawListener(this, target));
                }
            }
        }
    }

    /**
     * For the unlock slide the progress is slide/width + 0.2; for the app drawer it is 1.4 minus
     * that, taken from the drawer's offset. On a 1080 px screen a 540 px unlock slide gives 0.7, a
     * drawer offset of 540 gives 0.7, and offset 0 gives 1.2, clamped to 1.
     */
    void updateSlideProgress(float value, ScrollTarget view, float fingerX) {
        float slideX;
        if (view == ScrollTarget.UNLOCK) {
            slideX = value;
        } else {
            slideX = appDrawerController.getDragOffset();
        }
        float progress = (slideX / screenWidth) + 0.2f;
        if (view != ScrollTarget.UNLOCK) {
            progress = 1.4f - progress;
        }
        if (progress > 1.0f) {
            progress = 1.0f;
        }
        if (progress < 0.0f) {
            progress = 0.0f;
        }
        if (coverState.isOpened()) {
            wallpaperMask.setAlpha(progress);
        }
        if (!(rootView == null || !attached)) {
            if (view == ScrollTarget.UNLOCK) {
                // Negative unlock slides leave the cover in place.
                if (!(value < 0.0f)) {
                    touchTarget.setX(value);
                    updatePageAlpha(slideX);
                }
            } else if (view == ScrollTarget.APP_DRAWER && !(value > screenWidth)) {
                if (appDrawerController != null) {
                    float drawerScrollX = value;
                    // When the drawer is ahead of the finger, the drawer moves at twice the
                    // finger's distance.
                    if (appDrawerController.getDragOffset() > fingerX) {
                        drawerScrollX = value * 2.0f;
                    }
                    appDrawerController.dragWithAlpha(drawerScrollX, progress);
                }
                slideLayout.setVisibility(View.VISIBLE);
                slideLayout.setAlpha(1.0f - progress);
                appsLayout.setAlpha(1.0f - progress);
            }
        }
    }

    /**
     * The first-seen time is written only once, while it is 0 and the tips are up; the check time
     * is written on every call.
     */
    private void saveNotificationTime() {
        if (notificationTips != null) {
            if (settings.getLockerShowRestartNotificationServiceFirstTipsTime() == 0L && notificationTipsShown) {
                settings.setLockerShowRestartNotificationServiceFirstTipsTime(System.currentTimeMillis());
            }
            SystemUtils.setNotificationCheckTime(context, System.currentTimeMillis());
        }
    }

    /**
     * The first time the tips appear, the preference is cleared and one display event is reported.
     */
    void updateNotificationTip() {
        if (notificationTips != null) {
            boolean show = isSlideUnlockAllowed();
            notificationTipsShown = show;
            notificationTips.setVisibility(show ? View.VISIBLE : View.GONE);
            if (PrefsManager.getInstance(context).isLockerFirstShowNotificationTips() && notificationTipsShown) {
                PrefsManager.getInstance(context).setLockerFirstShowNotificationTips(false);
                new EventReport("locker_notifguide_display").putBoolean("textdisplay", true).report();
            }
        }
    }

    /**
     * Marks the cover busy and unprepared while it resets for a new showing, and clears busy, the
     * lock owner and page switch at the end.
     */
    public void prepareForLock() {
        debugMode = isDebugMode();
        prepared = false;
        activeIconIndex = INVALID_INDEX;
        if (coverMode == CoverMode.HIDE) {
            coverMode = CoverMode.NORMAL;
            bindPage(currentPage);
        }
        busyFlag.set(true);
        rateControl.onPrepare();
        msgContainer.setAlpha(1.0f);
        // An app opened by a slide moved the message panel off the screen (animateIconAway).
        msgContainer.setTranslationX(0.0f);
        // When dragPending is set, the track is left for checkDragPending to open.
        if (!dragPending) {
            setTrackVisible(false, false, INVALID_INDEX);
        }
        refreshWeatherDelayed();
        slideText.resetAnimation();
        // With the weather feature on, location and weather updates start when automatic location
        // is allowed or their data is due or expired.
        if (WeatherHelper.isWeatherFeatureOn()) {
            if (PrefsManager.getInstance(getContext()).isLocationUseAuto() && PrefsManager.getInstance(getContext()).isLocationServiceAllowed()) {
                LocationUpdateService.startNow();
            }
            if (WeatherUpdateService.isDueForUpdate()) {
                WeatherUpdateService.startNow();
            }
            if (LocationUpdateService.isLocationExpired()) {
                LocationUpdateService.startNow();
            }
        }
        slideText.startAnimation();
        // Interrupts the refresh thread, which wakes RefreshLoopTask if it is waiting.
        wallpaperThread.interrupt();
        pageSwitch = PageSwitchType.NONE;
        busyFlag.set(false);
        lockOwner = null;
        prepared = true;
        // Captures the wallpaper only when no capture exists yet.
        if (capturedBitmap == null) {
            captureBackground();
        }
    }

    /**
     * Runs SlideOutTask on mainHandler with the reason and finish action, only while attached and
     * with a touch target; otherwise finishAction never runs.
     */
    void animateCoverSelect(int type, Runnable finishAction) {
        if (touchTarget != null && attached) {
            mainHandler.post(new SlideOutTask(this, type, finishAction));
        }
    }

    /**
     * Leaving select or hide mode rebinds the page so hide indicators and selections reset.
     */
    public void resetCoverMode() {
        if (coverMode != CoverMode.NORMAL) {
            coverMode = CoverMode.NORMAL;
            bindPage(currentPage);
        }
    }

    public void onScreenWake() {
        if (coverState.isOpened()) {
            showCover(12);
        }
    }

    /**
     * Records the time for shouldKeepCover and marks the toolbox guide shown. With the host closed
     * the cover hides with reason 7, which runs no end action through drawableApplier; with it
     * opened, the back handlers receive a home-pressed dispatch.
     */
    public void onToolboxOpened() {
        lastToolboxTime = System.currentTimeMillis();
        if (!ToolboxGuide.isShown(context)) {
            ToolboxGuide.markShown(context);
        }
        if (!coverState.isOpened()) {
            hideCoverWith(7, null);
        } else {
            backHandlerGroup.dispatchHomePressed();
        }
    }

    /**
     * Reason codes: 4 here, 6 for runAfterAnimation, 20 for runAfterHide, and the caller's reason
     * for showCover.
     */
    public void showLockTips() {
        animateCoverSelect(4, null);
    }

    public void showCover(int reason) {
        animateCoverSelect(reason, null);
    }

    public void runAfterAnimation(Runnable runnable) {
        animateCoverSelect(6, runnable);
    }

    public void runAfterHide(Runnable runnable) {
        animateCoverSelect(20, runnable);
    }

    /**
     * Posts TranslateBackTask under the same conditions as animateCoverSelect.
     */
    final void postRefreshAppIcons() {
        if (touchTarget != null && attached) {
            mainHandler.post(new TranslateBackTask(this));
        }
    }

    public void hideCover(int reason) {
        hideCoverWith(reason, null);
    }

    /**
     * Stop, resume dispatch and controller detach always run. The rest runs only while attached:
     * endAction runs directly when the host is opened or the reason is 7, else drawableApplier
     * gets it with the wallpaper (or, for reason 3, the background). When the cover is not
     * attached, endAction is never run.
     */
    void hideCoverWith(int coverButton, Runnable endAction) {
        onStopShowView();
        lifecycleDispatcher.dispatchResume();
        onDetachFromController();
        LogUtils.logInfo(TAG, "removeCoverIntern:" + coverButton);
        if (rootView != null) {
            if (attached) {
                try {
                    if (coverState.isOpened()) {
                        if (endAction != null) {
                            endAction.run();
                        }
                    } else if (coverButton == 7) {
                        if (endAction != null) {
                            endAction.run();
                        }
                    } else if (coverButton != 3) {
                        drawableApplier.applyDrawable(wallpaperView.getDrawable(), endAction);
                    } else {
                        drawableApplier.applyDrawable(coverBackground.getBackground(), endAction);
                    }
                    // After the drawable step the close is reported, the camera detached, a hide
                    // broadcast sent and rootView handed back through attachViewAt; attached is
                    // cleared only after these, so an exception thrown earlier leaves it set.
                    reportCoverClose(coverButton);
                    cameraButton.onDetach();
                    DismissActivity.sendHideBroadcast(getContext());
                    coverState.attachViewAt(rootView, coverButton);
                    attached = false;
                    coverActive = false;
                    slideText.stopAnimation();
                    // Statistics go out at most once per six hours.
                    if (shouldReportUsage()) {
                        LockerStatsReporter.setShowGameBox(hasAppWithNotification());
                        LockerStatsReporter.setShowWebsite(hasAppWithWidget());
                        LockerStatsReporter.setCustomTipDisplay(customTipDisplay);
                        LockerStatsReporter.setShowMsgNotify(countVisibleAppsWithBadge());
                        LockerStatsReporter.report(true);
                        saveUsageReportTime();
                    }
                    saveNotificationTime();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Counts entries among the first 18 whose package has a notification count above 0.
     */
    private int countVisibleAppsWithBadge() {
        if (appModels != null && appModels.size() > 0) {
            int count = 0;
            for (int i = 0; i < appModels.size(); i++) {
                if (notificationCache.getCount(((CoverAppModel) appModels.get(i)).getPackageName()) > 0) {
                    count++;
                }
                if (i + 1 >= MAX_APPS) {
                    break;
                }
            }
            return count;
        }
        return 0;
    }

    /**
     * True when an entry among the first 18 is marked ignore-limit.
     */
    private boolean hasAppWithWidget() {
        if (appModels != null) {
            int size = Math.min(MAX_APPS, appModels.size());
            for (int i = 0; i < size; i++) {
                if (((CoverAppModel) appModels.get(i)).isIgnoreLimit()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when an entry among the first 18 is marked pinned.
     */
    private boolean hasAppWithNotification() {
        if (appModels != null) {
            int size = Math.min(MAX_APPS, appModels.size());
            for (int i = 0; i < size; i++) {
                if (((CoverAppModel) appModels.get(i)).isPinned()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reasons 1, 9, 11 and 17 send no click report or unlock info; 9 comes from
     * AppIcon.scheduleDismiss and 11 and 17 are the box listener indices.
     */
    private void reportCoverClose(int coverButton) {
        if (!(coverButton == 1 || coverButton == 9 || coverButton == 11 || coverButton == 17)) {
            ClickReport report = new ClickReport();
            report.setReason(coverButton);
            report.setShowTime(unlockStartTime);
            report.setFirstUnlock(firstUnlock);
            report.report();
            reportUnlockInfo(0, coverButton);
        }
    }

    private boolean shouldReportUsage() {
        return PrefsManager.getInstance(context).getInfocCoverForceRptTime() + USAGE_REPORT_INTERVAL_MS < System.currentTimeMillis();
    }

    private void saveUsageReportTime() {
        PrefsManager.getInstance(context).setInfocCoverForceRptTime(System.currentTimeMillis());
    }

    /**
     * Returns seconds until the next check: the time to the next minute, capped at 30. At :45 it
     * returns 15; at :10, 50 becomes 30; leap seconds 60 and 61 give 0 and -1, which become 1.
     * UpdateTitleTask is posted only when the minute text changes.
     */
    public long updateDate() {
        long next;
        long now = System.currentTimeMillis();
        Date nowTime = new Date(now);
        String oldDate = lastDateText;
        lastDateText = formatDate(nowTime);
        long seconds = 60 - nowTime.getSeconds();
        if (seconds > 30) {
            seconds = 30;
        }
        if (seconds <= 0) {
            next = 1;
        } else {
            next = seconds;
        }
        LogUtils.logInfo(TAG, "updateDate: " + nowTime.getSeconds() + " - next -" + next);
        String time = formatTime(nowTime);
        if (!time.equals(lastTimeText)) {
            lastTimeText = time;
            mainHandler.post(new UpdateTitleTask(this, time, oldDate));
        }
        return next;
    }

    private void setDragVisible(boolean visible) {
        setBadgeVisible(visible, false);
    }

    /**
     * Shows the drag copy and, in HIDE mode only, its hide indicator. Animated show grows to 1.3,
     * or 1.8 when enlarged; animated hide while not enlarged shrinks back to 1 over 100 ms; an
     * unanimated change while not enlarged snaps to 1. Other cases keep the current scale.
     */
    synchronized void setBadgeVisible(boolean visible, boolean animate) {
        if (appDragView != null) {
            appDragView.setVisibility(visible ? View.VISIBLE : View.GONE);
            hideIndicator.setVisibility(coverMode == CoverMode.HIDE ? View.VISIBLE : View.INVISIBLE);
            if (animate && visible && !isEnlarged) {
                dragAnimator.cancel();
                dragAnimator.setListener(null);
                dragAnimator.scaleX(1.3f).scaleY(1.3f).setDuration(100L).setInterpolator(new DecelerateInterpolator()).start();
            } else if (!animate || visible || isEnlarged) {
                if (animate && visible && isEnlarged) {
                    dragAnimator.cancel();
                    dragAnimator.setListener(null);
                    dragAnimator.scaleX(1.8f).scaleY(1.8f).setDuration(100L).setInterpolator(new AccelerateInterpolator()).start();
                } else if (!(animate || isEnlarged)) {
                    appDragView.setScaleX(1.0f);
                    appDragView.setScaleY(1.0f);
                }
            } else {
                dragAnimator.cancel();
                dragAnimator.setListener(null);
                dragAnimator.scaleX(1.0f).scaleY(1.0f).setDuration(100L).setInterpolator(new AccelerateInterpolator()).start();
            }
        }
    }

    /**
     * Built once with the app's locale; later locale changes are not picked up.
     */
    protected String formatDate(Date date) {
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("EEE MMM dd", PrefsManager.getInstance(MoSecurityApplication.getInstance()).getLocale());
        }
        String dateFormatStr = dateFormat.format(date);
        // If the text has the first marker character but not the second, the second is appended.
        if (dateFormatStr.contains("\u6708") && !dateFormatStr.contains("\u65e5")) {
            return dateFormatStr + "\u65e5";
        }
        return dateFormatStr;
    }

    /**
     * The 12-hour pattern has no AM/PM marker.
     */
    private String formatTime(Date date) {
        if (isTimeFormat24h(context)) {
            return new SimpleDateFormat("HH:mm").format(date);
        }
        return new SimpleDateFormat("hh:mm").format(date);
    }

    public static boolean isTimeFormat24h(Context context) {
        return DateFormat.is24HourFormat(context);
    }

    protected void onRefresh() {
        refreshWeatherDelayed();
    }

    /**
     * A positive amount goes back a page. From page 0 the target is -1, which sets FIRST and
     * clamps to 0 but still reports the turn and requests a reload; other turns set UP or DOWN and
     * hide guides. No upper bound is applied here.
     */
    void turnPage(float amount) {
        boolean flag;
        int previousPage = currentPage;
        dragIndex = -1;
        if (amount > 0.0f) {
            flag = true;
        } else {
            flag = false;
        }
        currentPage += (flag ? -1 : 1);
        if (currentPage < 0) {
            pageSwitch = PageSwitchType.FIRST;
        } else {
            pageSwitch = amount > 0.0f ? PageSwitchType.UP : PageSwitchType.DOWN;
            if (guideController != null) {
                guideController.hideGuides();
            }
        }
        currentPage = currentPage < 0 ? 0 : currentPage;
        InfocReporter.getInstance().report("locker_page_turn", "frompage=" + previousPage + "&topage=" + currentPage + "&underwiz=0");
        requestPageUpdate(currentPage, true, UpdateTrigger.SCROLL);
    }

    /**
     * Registered on the application object; release must unregister it.
     */
    private void registerScreenReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.clanmaster.lock.update.appList");
        filter.addAction("com.alterel.ACTION_WEATHER_UI_UPDATE");
        filter.addAction("com.alterel.ACTION_WALLPAPER_UI_UPDATE");
        filter.addAction(ACTION_CAMERA_OPENED);
        filter.addAction("com.alterel.ui.cover.gamebox.changed");
        filter.addAction("com.alterel.ui.cover.sitenavigation.changed");
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        MoSecurityApplication.getInstance().registerReceiver(screenReceiver, filter);
    }

    private void unregisterScreenReceiver() {
        MoSecurityApplication.getInstance().unregisterReceiver(screenReceiver);
    }

    /**
     * Inflates and registers the menu on first use. From NORMAL it selects the slot and opens the
     * menu; selecting the same valid slot again returns to NORMAL and collapses it; another slot
     * becomes the new selection.
     */
    synchronized final void showAppModeMenu() {
        if (appModeMenu == null) {
            appModeMenu = (AppModeMenuView) View.inflate(context, R.layout.cover_mode_menu, null);
            registerObserver(appModeMenu);
            hideModeView = appModeMenu.findViewById(R.id.hide_mode);
            editModeView = appModeMenu.findViewById(R.id.edit_mode);
            hideModeView.setOnClickListener(menuClickListener);
            editModeView.setOnClickListener(menuClickListener);
            coverLayout.addView(appModeMenu, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            appModeMenu.collapse();
        }
        if (coverMode == CoverMode.NORMAL) {
            coverMode = CoverMode.SELECT;
            setBadgeVisible(false, true);
            AppIcon icon = getSelectedAppIcon();
            if (icon != null) {
                icon.itemView.setSelected(true);
                expandAppModeMenu(icon);
            }
        } else if (activeIconIndex == selectedIconIndex && selectedIconIndex != -1) {
            coverMode = CoverMode.NORMAL;
            selectedIconIndex = -1;
            expandableManager.collapse(appModeMenu);
        } else {
            AppIcon icon = getSelectedAppIcon();
            if (icon != null) {
                coverMode = CoverMode.SELECT;
                icon.itemView.setSelected(true);
                expandAppModeMenu(icon);
            }
        }
    }

    /** Opens the hide / edit menu inside the selected icon's row, at its right end. */
    private void expandAppModeMenu(AppIcon icon) {
        Pair at = icon.getWindowOffset();
        // Measuring with no bounds gives the menu's width before layout, so its right edge can sit
        // on the slot's: a slot at x 0, 1080 px wide, with a 300 px menu puts the menu at x 780.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        appModeMenu.measure(unspecified, unspecified);
        appModeMenu.setX((Float) at.first + icon.itemView.getWidth() - appModeMenu.getMeasuredWidth());
        appModeMenu.setY((Float) at.second);
        expandableManager.expand(appModeMenu);
    }

    public boolean isNormalMode() {
        return coverMode == CoverMode.NORMAL;
    }

    /**
     * Returns null for -1 or any index past the slot list.
     */
    final AppIcon getSelectedAppIcon() {
        if (selectedIconIndex == -1 || appIcons == null || selectedIconIndex >= appIcons.size()) {
            return null;
        }
        return appIcons.get(selectedIconIndex);
    }

    final boolean isDialogShowing() {
        return hideDialog != null && hideDialog.isShowing();
    }

    /**
     * A new dialog is built on every call; pinned entries name the games page, ignore-limit
     * entries the website setting, and others the app label. If building throws, a dialog from an
     * earlier call, if any, is shown.
     */
    void showHideAppDialog(CoverAppModel model) {
        try {
            String hint;
            if (model.isPinned()) {
                hint = context.getString(R.string.app_hide_hint, context.getResources().getString(R.string.dialog_choose_apps_games));
            } else if (model.isIgnoreLimit()) {
                hint = context.getString(R.string.app_hide_hint, context.getResources().getString(R.string.website_setting_title));
            } else {
                hint = context.getString(R.string.app_hide_hint, LabelNameCache.getInstance().getLabel(model.getPackageName(), null));
            }
            hideDialog = new CoverDialog(context, rootView.findViewById(R.id.cover_layout));
            hideDialog.setCancelable(true);
            hideDialog.setMessageText(hint);
            hideDialog.setPositiveButton(R.string.app_hide_ok, new AppRemoveClickListener(this, model));
            hideDialog.setNegativeButton(android.R.string.cancel, new CloseClickListener(this));
            hideDialog.setCallback(new ContainerCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (hideDialog != null) {
            hideDialog.show();
        }
    }

    /**
     * An entry with no package only rebinds the page. Otherwise the package is tagged over IPC;
     * when the current page start lies at or past the list end, page 0 reloads fully and later
     * pages step back one.
     */
    void hideAppWithAnimation(CoverAppModel model, float velocity) {
        if (TextUtils.isEmpty(model.getPackageName())) {
            bindPage(currentPage);
            return;
        }
        CoverAppLoader.sendTag(getIpcBinder(), model.getPackageName());
        if (appModels.size() <= currentPage * 6) {
            if (currentPage == 0) {
                requestPageUpdate(0, true, UpdateTrigger.FIRST);
            } else {
                currentPage -= 1;
                bindPage(currentPage);
            }
        }
        int i;
        int count = 0;
        int index = findAppIndex(model.getPackageName());
        int height = DisplayUtil.fixedToPixels(100.0f);
        // From the hidden slot onward, each slot drops 100 fixed units and rises back over 80 ms,
        // starting 120*velocity ms after the one before it; velocity 1 gives delays 0, 120, 240. A
        // slot not found (-1) runs no animation.
        for (i = index; i >= 0 && i < appIcons.size(); i += 1) {
            View iconView = appIcons.get(i).itemView;
            iconView.setVisibility(View.INVISIBLE);
            iconView.setY(iconView.getY() + height);
            iconView.animate().translationYBy(-height).setDuration(80L).setStartDelay((long) (120.0f * velocity * count)).setInterpolator(new AccelerateDecelerateInterpolator()).start();
            count += 1;
        }
        // Records each hidden entry with its list position and saves the set on the worker.
        CustomAppUpdateInfos info = new CustomAppUpdateInfos();
        for (i = 0; i < appModels.size(); i += 1) {
            CoverAppModel appModel = (CoverAppModel) appModels.get(i);
            if (appModel.isHidden()) {
                info.addUpdate(appModel.getPackageName(), i);
            }
        }
        workHandler.post(new SaveAppUpdateInfosTask(this, info));
    }

    /**
     * Fetches the service again if init could not.
     */
    final void vibrateDevice() {
        if (vibrator == null) {
            vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        }
        if (vibrator != null) {
            vibrator.vibrate(vibratePattern, -1);
        }
    }

    /**
     * Copies the slot size into the drag copy's existing params unless the enlarged style is
     * active.
     */
    void applyIconLayoutParams(ViewGroup.LayoutParams params) {
        if (params != null && !isEnlarged) {
            ViewGroup.LayoutParams origin = appDragView.getLayoutParams();
            origin.width = params.width;
            origin.height = params.height;
        }
    }

    /**
     * Releases busy and the lock whoever holds it, even with a null animator.
     */
    public void cancelAnimator(com.nineoldandroids.animation.Animator animator) {
        if (animator != null) {
            animator.cancel();
            animator.removeAllListeners();
        }
        busyFlag.set(false);
        lockOwner = null;
    }

    public void setBusy(boolean busy) {
        busyFlag.set(busy);
    }

    public boolean isBusy() {
        return busyFlag.get();
    }

    public CoverAppModel getCurrentAppModel() {
        return currentAppModel;
    }

    public ImageView getDragIconView() {
        return dragIcon;
    }

    public int getSelectedIndex() {
        return activeIconIndex;
    }

    /**
     * Reentrant for the same owner; any other owner is refused until unlock or cancelAnimator.
     */
    public synchronized boolean tryLock(Object obj) {
        if (lockOwner != null && lockOwner != obj) {
            return false;
        }
        lockOwner = obj;
        return true;
    }

    public synchronized void unlock(Object obj) {
        if (lockOwner == obj) {
            lockOwner = null;
        }
    }

    public CoverGuideController getGuideController() {
        return guideController;
    }

    /**
     * Uses the animator as the lock token, so a slot holding the lock blocks this; on success the
     * cover goes busy and IconSelectAnimatorListener receives the index.
     */
    final void animateSelectIcon(int index) {
        if (appsLayoutAnimator == null) {
            createPageAnimator();
        }
        if (tryLock(appsLayoutAnimator)) {
            appsLayoutAnimator.cancel();
            appsLayoutAnimator.setListener(null);
            appsLayoutAnimator.alpha(1.0f).setInterpolator(new DecelerateInterpolator());
            appsLayoutAnimator.setListener(new IconSelectAnimatorListener(this, index));
            busyFlag.set(true);
            appsLayoutAnimator.start();
        }
    }

    /**
     * Restores full alpha with SwipeEndAnimatorListener attached, under the same monitor as
     * updatePageAlpha.
     */
    final void resetPageTurnAnimation() {
        synchronized (appsLayoutAnimator) {
            appsLayoutAnimator.setListener(null);
            appsLayoutAnimator.cancel();
            appsLayoutAnimator.alpha(1.0f).setInterpolator(new DecelerateInterpolator());
            appsLayoutAnimator.setListener(new SwipeEndAnimatorListener(this));
            appsLayoutAnimator.start();
        }
    }

    public void logPage(int page) {
        Log.d(TAG, "#" + page);
    }

    public void logMessage(String msg) {
        Log.d(TAG, msg);
    }

    /**
     * Logs the busy flag, the holder's class and, when an AppIcon holds the lock, its slot.
     */
    public void logBusyState(String from) {
        LogUtils.logInfo(TAG, "mIsBusy = " + busyFlag.get());
        LogUtils.logInfo(TAG, "from = " + from + ", lock = " + (lockOwner == null ? null : lockOwner.getClass().getSimpleName()));
        if (lockOwner != null && lockOwner.getClass() == AppIcon.class) {
            logMessage("index = " + ((AppIcon) lockOwner).index);
        }
    }

    /**
     * Returns a blurred strip of the wallpaper one slot tall at offset, or null for a negative
     * offset, a wallpaper with no height, or a strip past its bottom. The half-scale capture is
     * used when offset is above 0 and fits: offset 400 and slot height 200 crop capture rows 200
     * to 299.
     */
    final BitmapDrawable createAppBitmap(int offset) {
        int iconHeight = context.getResources().getDimensionPixelSize(R.dimen.app_item_height);
        long start = System.currentTimeMillis();
        if (offset < 0) {
            return null;
        }
        Bitmap target;
        if (capturedBitmap != null && offset > 0 && (offset + iconHeight) / 2 <= capturedBitmap.getHeight()) {
            target = Bitmap.createBitmap(capturedBitmap, 0, offset / 2, capturedBitmap.getWidth(), iconHeight / 2);
        } else {
            // Without a usable capture, the wallpaper is drawn into a full-screen bitmap and the
            // strip is cut and blurred; both intermediate bitmaps are recycled.
            int bgHeight = wallpaperView.getHeight();
            if (bgHeight == 0) {
                wallpaperView.measure(View.MeasureSpec.AT_MOST, 0);
                bgHeight = wallpaperView.getMeasuredHeight();
                if (bgHeight == 0) {
                    return null;
                }
            }
            if (offset + iconHeight > bgHeight) {
                return null;
            }
            Bitmap bg = Bitmap.createBitmap(screenWidth, bgHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bg);
            wallpaperView.getDrawable().draw(canvas);
            Bitmap item = Bitmap.createBitmap(bg, 0, offset, screenWidth, iconHeight);
            target = BitmapBlur.blur(item);
            item.recycle();
            bg.recycle();
        }
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), target);
        float cur = BitmapBlur.averageLuminance(target);
        LogUtils.logInfo(TAG, "tick calc bright:" + (System.currentTimeMillis() - start));
        // Average luminance above 128 gives a negative offset of 128 minus it (160 gives -32)
        // added to red, green and blue, darkening bright strips; otherwise each channel gets +1.
        float bright = 1.0f;
        if (cur > 128.0f) {
            bright = 1.0f * (128.0f - cur);
        }
        LogUtils.logInfo(TAG, "blur: cur:" + cur + "-bright:" + bright);
        ColorMatrix srcMatrix = new ColorMatrix();
        srcMatrix.set(new float[]{1.0f, 0.0f, 0.0f, 0.0f, bright, 0.0f, 1.0f, 0.0f, 0.0f, bright, 0.0f, 0.0f, 1.0f, 0.0f, bright, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
        drawable.setColorFilter(new ColorMatrixColorFilter(srcMatrix));
        return drawable;
    }

    /**
     * On API 18 and later returns true unless the never-show flag is set, the tip was closed more
     * than three times, or notification access is enabled; below 18 returns false.
     * updateNotificationTip shows the tips on true.
     */
    private boolean isSlideUnlockAllowed() {
        boolean z = true;
        if (settings == null) {
            settings = PrefsManager.getInstance(getContext().getApplicationContext());
        }
        if (Build.VERSION.SDK_INT >= 18) {
            boolean soloMode = settings.isLockerNeverShowQuickNotificationHint();
            boolean tooManyTips = settings.getLockerCloseShowQuickNotificationHint() > 3;
            boolean hasNotificationAccess = SystemUtils.isNotificationListenerEnabled(context);
            if (soloMode || tooManyTips || hasNotificationAccess) {
                z = false;
            }
            return z;
        } else if (Build.VERSION.SDK_INT < 18) {
            return false;
        } else {
            boolean mgEnable;
            try {
                mgEnable = SyncIpcManager.getInstance().getService().isNotificationServiceBound();
            } catch (RemoteException e) {
                e.printStackTrace();
                mgEnable = false;
            }
            if (!SystemUtils.isNotificationListenerEnabled(context) || !SystemUtils.isNotificationServiceEnabled(context) || mgEnable) {
                return false;
            }
            return true;
        }
    }

    /**
     * Under a minute gives "now"; under an hour whole minutes, so 90 seconds gives 1; under a day
     * whole hours, so 90 minutes gives 1; otherwise whole days.
     */
    String formatElapsedTime(long time) {
        long elapsed = System.currentTimeMillis() - time;
        if (elapsed < MINUTE_MS) {
            return context.getString(R.string.quick_notifition_now);
        }
        if (elapsed < HOUR_MS) {
            return context.getString(R.string.quick_notifition_mins, new Object[]{Long.valueOf(elapsed / MINUTE_MS)});
        } else if (elapsed < DAY_MS) {
            return context.getString(R.string.quick_notifition_hours, new Object[]{Long.valueOf(elapsed / HOUR_MS)});
        } else {
            return context.getString(R.string.quick_notifition_days, new Object[]{Long.valueOf(elapsed / DAY_MS)});
        }
    }

    private GameBoxListener createBoxListener(AbstractGameBoxView boxView, int buttonIndex) {
        return new CoverGameBoxListener(this, boxView, buttonIndex);
    }

    /**
     * Up to 18 entries, the last index is ceil(size/6)-1: 13 entries give 2, 6 give 0, and 0 give
     * -1; more than 18 give 2.
     */
    public int getLastPageIndex() {
        int size;
        if (appModels.size() <= 18) {
            size = appModels.size() + (APPS_PER_PAGE - 1);
        } else {
            size = 18;
        }
        return (size / APPS_PER_PAGE) - 1;
    }

    public CoverIpcBinder getIpcBinder() {
        return ipcBinder;
    }

    public synchronized void onDestroyView() {
    }

    /**
     * Rotates every slot except the active one to 90 degrees around Y over 200 ms, with
     * IconFlipAdapter on the first of them only; the mask goes fully opaque and appsLayout returns
     * to full alpha together with the flip.
     */
    final void animateIconFlip() {
        int i;
        AnimatorSet animatorSet = new AnimatorSet();
        List<Animator> animators = new ArrayList<Animator>();
        boolean added = false;
        for (i = 0; i < appIcons.size(); i += 1) {
            if (i != activeIconIndex) {
                Animator animator = ObjectAnimator.ofFloat(appIcons.get(i).itemView, View.ROTATION_Y, new float[]{0.0f, 90.0f});
                if (!added) {
                    animator.addListener(new IconFlipAdapter(this));
                    added = true;
                }
                animators.add(animator);
            }
        }
        updateWallpaperMask(screenWidth);
        animators.add(ObjectAnimator.ofFloat(appsLayout, View.ALPHA, new float[]{appsLayout.getAlpha(), 1.0f}));
        animatorSet.playTogether(animators);
        animatorSet.setDuration(200L);
        animatorSet.start();
    }

    /**
     * Takes each slot's bottom edge in drag-view coordinates, rounded to the nearest pixel, and
     * returns the first slot whose bottom is at or below y; a y below every slot gives 0.
     */
    int findIconIndexAt(float y) {
        int i;
        iconPositions = new int[appIcons.size()];
        for (i = 0; i < appIcons.size(); i += 1) {
            AppIcon icon = appIcons.get(i);
            iconPositions[i] = (int) (((Float) icon.getWindowOffset().second).floatValue() + icon.itemView.getHeight() + 0.5f);
        }
        for (i = 0; i < iconPositions.length; i += 1) {
            if (y <= iconPositions[i]) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Rebinding with the same model reloads icons and badges, except that the active slot only
     * refreshes its hide indicator.
     */
    final void refreshAllIcons() {
        for (AppIcon icon : appIcons) {
            icon.bindModel(icon.appModel);
        }
    }

    /**
     * Wraps one slot view: it binds a model to the icon, badge and hide indicator, and turns the
     * slot's touches into swipe, drag and tap gestures through five handlers while holding the
     * container's lock.
     */
    public static class AppIcon implements View.OnTouchListener,
            com.nineoldandroids.animation.Animator.AnimatorListener {

        /**
         * Placeholder package held until a model is first bound.
         */
        private static final String DEFAULT_PACKAGE = "VALID_PKG_NAME";

        boolean isSelected;
        boolean isExpanded;
        boolean canSwipe;
        boolean isLocked;
        boolean dragCancelled;
        boolean isHiddenByUser;
        CoverAppModel appModel;
        Animation alphaAnimation;
        int downRawX;
        int downRawY;
        List pendingList;
        Pair locationPair;
        private float savedTop;
        Intent launchIntent;
        String countText;
        String subText;
        String iconPath;
        Drawable iconDrawable;
        int sortOrder;
        int badgeType;
        long animStartTime;
        long lastTouchTime;
        int prevTouchX;
        int prevTouchY;
        int touchSlop;
        int swipeStartX;
        int dragDistance;
        int rawTouchX;
        int rawTouchY;
        boolean hasCallMessages;
        boolean hasUnreadMessages;
        boolean hasMessages;
        boolean dragActive;
        /**
         * Owner whose lock, busy flag, drag views and notification cache every method uses.
         */
        final CoverViewContainer container;
        String packageName;
        boolean dismissScheduled;
        CoverMode viewMode;
        SwipeDirection dragState;
        private View.OnClickListener phoneCallListener;
        private View.OnClickListener hideClickListener;

        Runnable dismissRunnable;

        boolean fadeStarted;

        boolean isDraggingAny;
        private GestureHandler slideGesture;
        private GestureHandler flickGesture;
        private GestureHandler rightSwipeGesture;
        private GestureHandler leftSwipeGesture;
        private GestureHandler dragGesture;

        View itemView;
        ImageView iconView;
        TextView labelView;
        View hideIndicator;
        /**
         * Slot position 0 to 5, fixed at construction; list position is currentPage*6 plus this.
         */
        int index;
        /**
         * Set while the slot's model has unread messages and a notify object; updateOverlay clears
         * it when none remain.
         */
        boolean isSwipeOpen;

        AppIcon(final CoverViewContainer container, View itemView, int appIndex) {
            this.container = container;
            this.packageName = AppIcon.DEFAULT_PACKAGE;
            this.dismissScheduled = false;
            this.viewMode = container.coverMode;
            this.dragState = SwipeDirection.NONE;
            this.phoneCallListener = new IconClickListener(AppIcon.this);
            this.hideClickListener = new IconHideClickListener(AppIcon.this);
            this.dismissRunnable = new IconClickReportTask(AppIcon.this);
            this.fadeStarted = false;
            this.isDraggingAny = false;
            this.slideGesture = new HorizontalSwipeHandler(this);
            this.flickGesture = new TapGestureHandler(this);
            this.rightSwipeGesture = new VerticalDragHandler(this);
            this.leftSwipeGesture = new DragGestureHandler(this);
            this.dragGesture = new AppIconGestureListener(this);
            this.itemView = itemView;
            this.iconView = (ImageView) itemView.findViewById(R.id.app_icon);
            this.labelView = (TextView) itemView.findViewById(R.id.count);
            this.hideIndicator = itemView.findViewById(R.id.hide_indicator);
            // The slot listens to its own touches for its whole life; onTouch always returns true,
            // so the slot view handles no other touch.
            this.hideIndicator.setOnClickListener(this.hideClickListener);
            this.index = appIndex;
            this.isSwipeOpen = false;
            this.itemView.setOnTouchListener(this);
        }

        public CoverAppModel getAppModel() {
            return this.appModel;
        }

        public View getItemView() {
            return this.itemView;
        }

        public ImageView getIconView() {
            return this.iconView;
        }

        public String getPackageName() {
            return this.packageName;
        }

        /**
         * Negative values are clamped to 0, so the drag copy and message track never move left of
         * their start.
         */
        void applyTranslationX(float translationX) {
            if (this.container.appDragView != null) {
                if (translationX < 0) {
                    translationX = 0;
                }
                this.container.appDragView.setTranslationX(translationX);
            }

            this.updateOverlay(translationX);
        }

        private void applyTranslationXY(float translationX, float y) {
            if (this.container.appDragView != null) {
                this.container.appDragView.setTranslationX(translationX);
                this.container.appDragView.setY(y);
            }
        }

        /**
         * Only acts while the track is visible. The panel views are looked up on first use and
         * shared through the container. With no unread messages the texts are hidden; otherwise
         * the latest notification fills them, a locked keyguard shows the lock view instead of
         * content, and phone notifications with a tag get a call button.
         */
        private void updateOverlay(float translationX) {
            if (this.container.dragTrackView == null
                    || this.container.dragTrackView.getVisibility() != View.VISIBLE) {
                return;
            }

            if (this.container.notificationLabel == null) {
                this.container.notificationLabel = (TextView) this.container.dragTrackView
                        .findViewById(R.id.app_label);
            }

            if (this.container.notificationMsg == null) {
                this.container.notificationMsg = (TextView) this.container.dragTrackView
                        .findViewById(R.id.app_msg);
            }

            if (this.container.notificationTime == null) {
                this.container.notificationTime = (TextView) this.container.msgContainer
                        .findViewById(R.id.app_time);
            }

            if (this.container.lockContainer == null) {
                this.container.lockContainer = this.container.msgContainer
                        .findViewById(R.id.lock_container);
            }

            if (this.container.lockDesc == null) {
                this.container.lockDesc = (TextView) this.container.msgContainer
                        .findViewById(R.id.lock_desc);
            }

            if (this.container.contentContainer == null) {
                this.container.contentContainer = this.container.msgContainer
                        .findViewById(R.id.content_container);
            }

            if (this.container.phoneCallButton == null) {
                this.container.phoneCallButton = (ImageView) this.container.msgContainer
                        .findViewById(R.id.np_phone_call);
            }

            this.container.dragTrackView.setTranslationX(translationX);
            // The track has already been moved at this point, so it moves even when the texts are
            // hidden.
            if (this.container.notificationCache.getUnreadCount(this.appModel) <= 0) {
                this.isSwipeOpen = false;
                this.container.notificationTime.setVisibility(View.GONE);
                this.container.notificationLabel.setVisibility(View.GONE);
                this.container.notificationMsg.setVisibility(View.GONE);
                return;
            }

            // A null latest notification leaves the panel texts as they were.
            CoverNotification notification = this.container.notificationCache
                    .getLatest(this.packageName);
            if (notification != null) {
                this.container.phoneCallButton.setVisibility(View.GONE);
                this.container.phoneCallButton.setTag(null);
                if (!CoverKeyguardUtils.isUnlocked(this.container.context)) {
                    this.container.contentContainer.setVisibility(View.GONE);
                    this.container.lockContainer.setVisibility(View.VISIBLE);
                } else {
                    this.container.contentContainer.setVisibility(View.VISIBLE);
                    this.container.lockContainer.setVisibility(View.GONE);
                    if (this.appModel.getPackageName().equals(CoverAppModel.PHONE_PACKAGE)
                            && !TextUtils.isEmpty(notification.tag)) {
                        this.container.phoneCallButton.setVisibility(View.VISIBLE);
                        this.container.phoneCallButton.setOnClickListener(this.phoneCallListener);
                        this.container.phoneCallButton.setTag(notification.tag);
                    }
                }

                // Without "Show message details" only the app and the time show.
                boolean details = this.container.settings.isLockerEnableMessagePreview3();
                this.container.notificationLabel.setText(notification.pkg);
                this.container.notificationMsg.setText(details ? notification.title : null);
                this.container.notificationTime.setText(this.container
                        .formatElapsedTime(notification.time));
                int timeVisibility = View.VISIBLE;
                if (TextUtils.isEmpty(this.container.formatElapsedTime(notification.time))) {
                    timeVisibility = View.GONE;
                }
                this.container.notificationTime.setVisibility(timeVisibility);
                this.container.notificationLabel.setVisibility(View.VISIBLE);
                this.container.notificationMsg.setVisibility(details ? View.VISIBLE : View.GONE);
                this.container.lockDesc.setText(details ? notification.text : null);
            }
        }

        public int getPosition() {
            return this.index;
        }

        void setItemVisibility(int visibility) {
            if (this.itemView != null) {
                this.itemView.setVisibility(visibility);
            }
        }

        public void setIconPath(String iconPath) {
            this.iconPath = iconPath;
            this.iconView.setImageDrawable(CoverUtils.getAppIcon(iconPath));
        }

        /**
         * A null model clears only the stored model; icon, badge and visibility are left for the
         * caller, as bindPage sets GONE itself.
         */
        public void bindModel(CoverAppModel model) {
            int visibility = View.VISIBLE;
            if (model == null) {
                this.appModel = null;
                return;
            }

            // While this slot is being dragged, the model is not replaced and only the hide indicator
            // changes. Visibility is INVISIBLE unless the mode is HIDE and neither flag is set, in
            // which case it is VISIBLE.
            if ((this.container.activeIconIndex == this.index) && (!this.isHiddenByUser)) {
                if ((this.container.coverMode != CoverMode.HIDE)
                        || this.hasUnreadMessages
                        || this.hasCallMessages) {
                    visibility = View.INVISIBLE;
                }

                this.hideIndicator.setVisibility(visibility);
            } else {
                this.appModel = model;
                this.launchIntent = model.getIntent();
                this.sortOrder = model.getTaskId();
                this.badgeType = model.getType();
                this.packageName = model.getPackageName();

                // hasMessages is overwritten by updateCount at the end; the other two copy the
                // model's pinned and ignore-limit state, which the active-slot branch reads.
                this.hasMessages = true;
                this.hasUnreadMessages = model.isPinned();
                this.hasCallMessages = model.isIgnoreLimit();
                ImageLoader imageLoader = ImageLoader.getInstance();
                // On MIUI the phone package shows the contacts icon when there is one, else the
                // package icon; pinned and ignore-limit entries show the box icons and never a
                // hide indicator.
                if (RomUtils.isMiui()
                        && (!TextUtils.isEmpty(this.packageName))
                        && (this.packageName.equalsIgnoreCase("com.android.phone"))) {
                    Drawable phoneIcon = CoverUtils.getContactsIcon(this.container.context);
                    if (phoneIcon != null) {
                        this.iconView.setImageDrawable(phoneIcon);
                    } else {
                        this.iconView.setImageBitmap(imageLoader.loadAppIconByPackage(model.getPackageName()));
                    }
                    this.hideIndicator.setVisibility(this.container.coverMode != CoverMode.HIDE ?
                            View.INVISIBLE : View.VISIBLE);
                } else if (model.isPinned() || model.isIgnoreLimit()) {
                    if (model.isPinned()) {
                        Bitmap icon = container.gameBoxPage.getIcon(false);
                        iconView.setImageBitmap(icon);
                        this.hideIndicator.setVisibility(View.INVISIBLE);
                    } else if (model.isIgnoreLimit()) {
                        Bitmap icon = container.toolboxPage.getIcon(false);
                        iconView.setImageBitmap(icon);
                        this.hideIndicator.setVisibility(View.INVISIBLE);
                    }
                } else {
                    this.hideIndicator.setVisibility(this.container.coverMode != CoverMode.HIDE ?
                            View.INVISIBLE : View.VISIBLE);
                    this.iconView.setImageBitmap(imageLoader.loadAppIconByPackage(model.getPackageName()));
                }
                this.iconDrawable = this.iconView.getDrawable();
            }
            // Box icons on MIUI get 2 dp of padding on every side, all others 0; this runs in both
            // branches.
            int padding = DisplayUtils.dpToPixels(this.container.context,
                    RomUtils.isMiui() && (model.isPinned() || model.isIgnoreLimit()) ? 2.0f : 0);
            this.iconView.setPadding(padding, padding, padding, padding);

            // Runs with the incoming model even when the active slot kept its old one.
            this.updateCount(model);
        }

        /**
         * Debug mode shows type and usage count. Otherwise a positive unread count shows the badge
         * (1,200 shows 999+), marks that a count has been shown, sets isSwipeOpen when the model
         * has a notify object, and keeps the elapsed time in subText; zero hides the badge and
         * clears isSwipeOpen.
         */
        public void updateCount(CoverAppModel model) {
            if (this.container.debugMode) {
                this.countText = model.getType() + ", " + model.getUsageCount();
                this.labelView.setVisibility(View.VISIBLE);
                this.labelView.setText(this.countText);
            } else if (this.container.notificationCache.getUnreadCount(model) > 0) {
                if (this.container.settings != null) {
                    this.container.settings.setLockerCountHasShown(true);
                }
                boolean hasUnread = true;

                int count = this.container.notificationCache.getUnreadCount(model);
                CoverNotification notification = this.container.notificationCache
                        .getLatest(model.getPackageName());
                this.countText = this.formatCount(count);
                this.labelView.setText(this.countText);
                this.labelView.setVisibility(View.VISIBLE);
                this.hasMessages = true;
                if (model.getNotify() != null) {
                    if (count <= 0) {
                        hasUnread = false;
                    }
                    this.isSwipeOpen = hasUnread;
                }

                if (notification != null) {
                    this.subText = this.container.formatElapsedTime(notification.time);
                }
            } else {
                this.hasMessages = false;
                this.countText = null;
                this.isSwipeOpen = false;
                this.labelView.setVisibility(View.GONE);
            }
        }

        /**
         * 999 gives "999" and 1000 gives "999+".
         */
        private String formatCount(int count) {
            String result = "999+";
            if (count <= 999) {
               result = Integer.toString(count);
            }

            return result;
        }

        /**
         * Close reason 9 is skipped by reportCoverClose; this reports the dismissal itself as
         * optype 2.
         */
        public void scheduleDismiss() {
            if (dismissRunnable != null) {
                this.dismissScheduled = true;
                this.container.animateCoverSelect(9, dismissRunnable);
                new EventReport("locker_message_op").putString("appid", this.getPackageName())
                        .putInt("optype", 2).report();
            }
        }

        public void attachPreDrawListener() {
            this.itemView.getViewTreeObserver().addOnPreDrawListener(
                    new DragStartPreDrawListener(AppIcon.this));
        }

        /**
         * Also copies the slot size to the drag copy. The result is the slot's position relative
         * to the drag copy's parent: a slot at window y 900 under a parent at y 75 gives y 825.
         */
        public Pair getWindowOffset() {
            this.container.applyIconLayoutParams(this.itemView.getLayoutParams());
            int[] pos = new int[2];
            int[] overlayPos = new int[2];
            ((View) this.container.appDragView.getParent()).getLocationInWindow(overlayPos);
            this.itemView.getLocationInWindow(pos);
            float x = pos[0] - overlayPos[0];
            float y = pos[1] - overlayPos[1];
            return new Pair(Float.valueOf(x), Float.valueOf(y));
        }

        /**
         * touchedIndex is cleared on every event. A touch arriving while touchLock is set or
         * another object holds the lock is swallowed: the first blocked down stamps lastTouchTime,
         * a later blocked down 500 ms after that stamp clears touchLock and pendingTouchIcon, and
         * an up clears the stamp.
         */
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            container.touchedIndex = -1;
            if (container.touchLock.get() || !container.tryLock(AppIcon.this)) {
                if(event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    if(lastTouchTime == 0) {
                        lastTouchTime = System.currentTimeMillis();
                    }
                    long elapsed = System.currentTimeMillis() - lastTouchTime;
                    if(elapsed > 500) {
                        // the touch lock has been held too long, release it
                        container.touchLock.set(false);
                        container.pendingTouchIcon = null;
                    }
                }

                if(event.getActionMasked() == MotionEvent.ACTION_UP) {
                    lastTouchTime = 0;
                }
                return true;
            }

            // With a dialog up or a mode other than NORMAL, the selected slot's touches are
            // swallowed and touchLock released; other slots hide the guides and carry on.
            if(container.isDialogShowing() || container.coverMode != CoverMode.NORMAL) {
                if(index == container.selectedIconIndex) {
                    container.touchLock.set(false);
                    container.pendingTouchIcon = null;
                    return true;
                }
                container.resetDragState();
            }

            // Adding 0.4 before truncation rounds 10.6 up to 11 but leaves 10.5 at 10.
            rawTouchX = (int)(event.getRawX() + 0.4f);
            rawTouchY = (int)(event.getRawY() + 0.4f);
            switch (event.getActionMasked())
            {
                case MotionEvent.ACTION_DOWN:
                {
                    // Each new press resets all five handlers and feeds them the down event, so a
                    // gesture never carries over from the previous touch.
                    dragGesture.reset();
                    slideGesture.reset();
                    rightSwipeGesture.reset();
                    leftSwipeGesture.reset();
                    flickGesture.reset();
                    dragGesture.onTouchCancel(event);
                    slideGesture.onTouchCancel(event);
                    rightSwipeGesture.onTouchCancel(event);
                    leftSwipeGesture.onTouchCancel(event);
                    flickGesture.onTouchCancel(event);
                    isDraggingAny = false;

                    break;
                }
                case MotionEvent.ACTION_MOVE:
                {
                    // Moves are ignored until canSwipe is set.
                    if(!canSwipe) {
                        break;
                    }

                    // The first of rightSwipeGesture, leftSwipeGesture and slideGesture whose
                    // onTouchUp accepts the move claims the gesture; later moves go only to the
                    // active one, and dragGesture sees every move.
                    if(!isDraggingAny) {
                        if(rightSwipeGesture.onTouchUp(event)) {
                            isDraggingAny = true;
                            rightSwipeGesture.onTouchMove(event);
                        } else if(leftSwipeGesture.onTouchUp(event)) {
                            isDraggingAny = true;
                            leftSwipeGesture.onTouchMove(event);
                        } else if(slideGesture.onTouchUp(event)) {
                            isDraggingAny = true;
                            slideGesture.onTouchMove(event);
                        }
                    }
                    else
                    {
                        if (rightSwipeGesture.isActive())
                        {
                            rightSwipeGesture.onTouchMove(event);
                        }
                        else if (leftSwipeGesture.isActive())
                        {
                            leftSwipeGesture.onTouchMove(event);
                        }else if (slideGesture.isActive())
                        {
                            slideGesture.onTouchMove(event);
                        }
                    }
                    dragGesture.onTouchMove(event);
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:{
                    // dragGesture sees the release first; if it has ended, the lock is released
                    // and no other handler runs.
                    dragGesture.onTouchDown(event);
                    if(dragGesture.isEnded()) {
                        container.unlock(AppIcon.this);
                        container.activeIconIndex = -1;
                        break;
                    }
                    if(isDraggingAny) {
                        // A leftSwipeGesture release keeps the lock; the other handlers release it
                        // here.
                        if(leftSwipeGesture.isActive()) {
                            leftSwipeGesture.onTouchDown(event);
                        }
                        else if (rightSwipeGesture.isActive()) {
                            rightSwipeGesture.onTouchDown(event);
                            container.unlock(AppIcon.this);
                        }else if (slideGesture.isActive()) {
                            slideGesture.onTouchDown(event);
                            container.unlock(AppIcon.this);
                        }
                    } else {
                        // A slot in hide mode sends a plain tap to leftSwipeGesture, others to
                        // flickGesture; the lock is released in both cases.
                        if (isHiddenByUser) {
                            leftSwipeGesture.onTouchDown(event);
                        } else {
                            flickGesture.onTouchDown(event);
                            container.unlock(AppIcon.this);
                        }
                        container.unlock(AppIcon.this);
                    }
                    // Every release, whichever handler took it, clears the active slot.
                    container.activeIconIndex = -1;
                    break;
                }
            }

            return true;
        }

        /**
         * 1-based position across pages: page 1 slot 2 gives 9.
         */
        private int computeSlotIndex() {
            int currentPage = this.container.currentPage;
            if (currentPage < 0) {
                currentPage = 0;
            }

            return currentPage * 6 + index + 1;
        }

        /**
         * Clears the package's notifications, recounts badge and track, puts the track back at 0
         * and cancels dragTimer.
         */
        final void dismissAll() {
            this.container.notificationCache.clearPackage(this.packageName);
            this.container.updateBadge("" + this.container.notificationCache.getUnreadCount(this.appModel));
            this.updateCount(this.appModel);
            this.updateOverlay(0);
            if (this.container.dragTimer != null) {
                this.container.dragTimer.cancel();
            }
        }

        /**
         * Clears notifications and recounts the slot badge only, reporting optype 1;
         * dismissAndCancel also cancels dragTimer.
         */
        final void dismissOne() {
            this.container.notificationCache.clearPackage(this.packageName);
            this.updateCount(this.appModel);
            new EventReport("locker_message_op")
                    .putString("appid", this.getPackageName()).putInt("optype", 1).report();
        }

        final void dismissAndCancel() {
            this.container.notificationCache.clearPackage(this.packageName);
            this.updateCount(this.appModel);
            if (this.container.dragTimer != null) {
                this.container.dragTimer.cancel();
            }

            new EventReport("locker_message_op")
                    .putString("appid", this.getPackageName()).putInt("optype", 1).report();
        }

        final void reportAppClick() {
            int count = this.container.notificationCache.getUnreadCount(this.appModel);
            new EventReport("locker_cover_app_click")
                    .putInt("pos", this.computeSlotIndex()).putString("appid", this.packageName)
                    .putInt("msgcnt", count).report();
        }

        /**
         * 0 when nothing is unread; 3 when the latest entry counts more than one; otherwise 1, or
         * 2 while the keyguard is locked.
         */
        final int getMessageState() {
            int result = 1;
            if (this.container.notificationCache.getUnreadCount(this.appModel) <= 0) {
                result = 0;
            } else if (this.container.notificationCache.getLatest(this.packageName).count <= 1) {
                if (!CoverKeyguardUtils.isUnlocked(this.container.context)) {
                    result = 2;
                }
            } else {
                result = 3;
            }

            return result;
        }

        final void hideDetails() {
            if (this.container.guideController != null) {
                this.container.guideController.hideGuides();
            }
        }

        /**
         * With the drag hint enabled the hint shows at once; otherwise the first call arms
         * dragArmed and a later one shows it. The count passed is the number of entries from the
         * current page's start.
         */
        final boolean tryShowPanel() {
            boolean started = false;
            if (this.container.guideController.isDragHintEnabled()) {
                started = this.container.guideController
                        .showIconHint(
                                this,
                                this.container.appModels.size()
                                        - (this.container.currentPage * 6), false);
            } else if (this.container.guideController != null && this.container.dragArmed) {
                started = this.container.guideController
                        .showIconHint(
                                this,
                                this.container.appModels.size()
                                        - (this.container.currentPage * 6), false);
            } else {
                this.container.dragArmed = true;
            }

            return started;
        }

        /**
         * The drag copy returns to the slot's x at scale 1 with this AppIcon as listener, whose
         * end or cancel restores the slot, page alpha, busy and lock. The mask fades out and the
         * track slides back with it.
         */
        void animateBack(long duration) {
            if (this.container.dragAnimator != null) {
                this.container.dragAnimator.cancel();
                this.container.dragAnimator.setListener(this);
                this.container.dragAnimator.translationX(this.itemView.getX())
                        .scaleX(1.0f).scaleY(1.0f).setDuration(duration)
                        .setInterpolator(new LinearInterpolator()).start();
            }

            this.container.wallpaperMask.animate().alpha(0.0f).setDuration(duration)
                    .setInterpolator(new DecelerateInterpolator()).start();
            if (this.container.msgContainer != null) {
                ViewPropertyAnimator translationX = ViewPropertyAnimator
                        .animate(this.container.dragTrackView);
                translationX.cancel();
                translationX.translationX(0).setDuration(duration)
                        .setInterpolator(new LinearInterpolator())
                        .start();

            }
        }

        /**
         * Cancel and end share one cleanup; updatePageAlpha(0) lies in the left half and so gives
         * full opacity.
         */
        @Override
        public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
            this.setItemVisibility(View.VISIBLE);
            this.container.slideLayout.setVisibility(View.VISIBLE);
            this.container.updatePageAlpha(0.0f);
            this.container.setBusy(false);
            this.container.unlock(this);
        }

        @Override
        public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
            this.setItemVisibility(View.VISIBLE);
            this.container.slideLayout.setVisibility(View.VISIBLE);
            this.container.updatePageAlpha(0.0f);
            this.container.setBusy(false);
            this.container.unlock(this);
        }

        @Override
        public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {
        }

        @Override
        public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
        }

        public int getVisibility() {
            return this.itemView.getVisibility();
        }

        public void saveTop() {
            this.savedTop = this.itemView.getTop();
        }

        public void restoreTop() {
            this.itemView.setY(this.savedTop);
        }

        public float getSavedTop() {
            return this.savedTop;
        }

        /**
         * Sets the icon to 60 fixed units square on large-icon devices.
         */
        public void resizeIcon() {
            int newSize = DisplayUtil.fixedToPixels(60f);
            ViewGroup.LayoutParams iconParams = this.iconView.getLayoutParams();
            iconParams.width = newSize;
            iconParams.height = newSize;
            this.iconView.setLayoutParams(iconParams);
            this.iconView.invalidate();
        }

        /**
         * Dims the slot to 0.1 and closes the track, then starts moving it: the drag starts with
         * both the slot and its list position (page 2 slot 3 is 15), and the arrows use the
         * current and last page.
         */
        public void enterHideMode() {
            this.isHiddenByUser = true;
            this.container.setTrackVisible(false, false, -1);
            this.itemView.setAlpha(0.1f);
            if ((this.container.appDragView != null)
                    && (this.container.appDragView.getVisibility() == View.GONE)) {
                this.container.setDragHint(true, true);
            }

            // The page-flip controller reads the held slot as the dragged one.
            this.container.pageFlipController.setCurrentPage(this.index);
            this.container.iconMoveController
                    .beginDrag(this.container.appDragView, this.index,
                            this.index + this.container.currentPage * 6);
            this.container.pageFlipController.updateArrows(this.container.currentPage,
                    this.container.getLastPageIndex());
            this.container.setBadgeVisible(false, true);
        }

        /**
         * On start the floating icon is added to coverLayout once, under a lock on it, placed at
         * the slot's y and a fixed slot-width x, and IconRefreshTask is posted to it; on stop it
         * is removed. Nothing happens while floatingIcon is null.
         */
        public void setDragging(boolean isDragging) {
            if (isDragging && this.container.floatingIcon != null) {
                this.hideDetails();
                synchronized (this.container.floatingIcon) {
                    if (this.container.floatingIcon.getParent() == null) {
                        this.container.coverLayout.addView(this.container.floatingIcon,
                                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                        this.container.context.getResources()
                                                .getDimensionPixelSize(R.dimen.app_item_height)));
                    }
                }

                Pair pos = this.getWindowOffset();
                this.container.floatingIcon.setY((Float) pos.second);
                this.container.floatingIcon.setX(this.container.context.getResources()
                        .getDimensionPixelSize(R.dimen.app_item_width));
                this.container.floatingIcon.post(new IconRefreshTask(AppIcon.this));
            } else if (!isDragging && this.container.floatingIcon != null) {
                this.container.coverLayout.removeView(this.container.floatingIcon);
            }
        }

    }
}
