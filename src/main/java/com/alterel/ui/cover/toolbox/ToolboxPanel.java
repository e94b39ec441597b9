package com.alterel.ui.cover.toolbox;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alterel.functionactivity.report.ToolsShowReport;
import com.alterel.functionactivity.report.UsageReport;
import com.alterel.locker.R;
import com.alterel.ui.cover.CoverViewContainer;
import com.alterel.ui.cover.listeners.BackHandler;
import com.alterel.ui.cover.listeners.Expandable;
import com.alterel.ui.cover.listeners.LifecycleListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The quick-settings panel that slides up from the bottom of the cover. It is dragged up from the
 * cover's toolbox button (handleTouch) or from its own title bar, settles open or closed on
 * release, and holds the setting toggles (ToolButtonHandler + controller), the brightness seek bar
 * and the shortcut actions.
 */
public class ToolboxPanel implements Expandable, BackHandler, LifecycleListener {
    public static final String TAG = ToolboxPanel.class.getSimpleName();

    /**
     * Calculator packages, lower case, in order of preference (see CalculatorAction).
     */
    public static final String[] CALCULATOR_PACKAGES = new String[]{
            "com.android.calculator2",
            "com.google.android.calculator",
            "com.sec.android.app.popupcalculator",
            "com.htc.calculator",
            "com.asus.calculator",
            "com.miui.calculator",
            "com.meizu.flyme.calculator",
            "com.lenovo.calculator",
            "com.oneplus.calculator",
            "com.coloros.calculator",
            "com.bbk.calculator",
            "com.huawei.calculator",
            "com.sonyericsson.calculator",
            "com.motorola.calculator",
            "my.android.calc",
    };

    private static final long ANIMATION_DURATION = 200L;
    private static final int BRIGHTNESS_SHIFT = 26;

    final Context context;
    /**
     * The cover's root view; the panel is added to it while shown.
     */
    final ViewGroup container;
    View toolboxView;
    View panelView;
    View handleView;
    private View arrowView;
    /**
     * Owner token for the cover's touch lock while the panel is dragged.
     */
    final Object dragHandle = new Object();
    int touchOffset;
    int touchSlop;
    boolean animating;
    boolean removing;
    private boolean opened;
    private boolean inflated;

    FlashlightViewManager flashlightViewManager;
    BrightnessItem brightnessItem;
    RingerModeItem ringerModeItem;
    private FlashlightAction flashlightAction;
    private SeekBar brightnessSeekBar;
    private final List<ToolButtonHandler> handlers = new ArrayList<ToolButtonHandler>();

    /**
     * The cover seen from the panel. The same object answers as toolboxManager and as host.
     */
    PanelHost toolboxManager;
    PanelHost host;

    private CoverViewContainer coverContainer;
    private ToolboxPanelCallback callback;
    private final DragTouchListener dragTouchListener;
    private ObjectAnimator panelAnimator;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ToolboxPanel(Context context, View rootView) {
        this.context = context;
        this.container = (ViewGroup) rootView;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.dragTouchListener = new DragTouchListener(this);
        this.host = new PanelHost(this);
        this.toolboxManager = host;
    }

    public void setContainer(CoverViewContainer coverContainer) {
        this.coverContainer = coverContainer;
    }

    public void setCallback(ToolboxPanelCallback callback) {
        this.callback = callback;
    }

    /**
     * Sends the toolbox usage report: which tool (type), what was done (action) and the value.
     */
    static void reportUsage(ToolboxPanel panel, int type, int action, int value) {
        new UsageReport().setType(type).setAction(action).setValue(value).report();
    }

    /**
     * Called by the actions and the seek bar once they did something.
     */
    void onActionLaunched(int type, int action, int value) {
        reportUsage(this, type, action, value);
    }

    /**
     * A vertical drag on the cover's toolbox button, forwarded by the cover.
     */
    public void handleTouch(View view, MotionEvent event) {
        dragTouchListener.onTouch(view, event);
    }

    public void setArrowRotation(float rotation) {
        if (arrowView != null) {
            arrowView.setRotation(rotation);
        }
    }

    private void inflate() {
        if (inflated) {
            return;
        }
        inflated = true;
        toolboxView = LayoutInflater.from(context).inflate(R.layout.cover_toolbox_layout, container, false);
        panelView = toolboxView;
        handleView = toolboxView.findViewById(R.id.toolbox_title_container);
        arrowView = toolboxView.findViewById(R.id.toolbox_indicator);
        if (handleView != null) {
            handleView.setOnTouchListener(dragTouchListener);
        }

        // Toggles: each button cycles its controller's status.
        addToggle(R.id.wifi_btn, R.id.wifi_icon, new WifiItem(context));
        addToggle(R.id.data_btn, R.id.data_icon, new MobileDataItem(context));
        ringerModeItem = new RingerModeItem(context);
        ToolButtonHandler ringerHandler = addToggle(R.id.mute_btn, R.id.mute_icon, ringerModeItem);
        TextView modeLabel = (TextView) toolboxView.findViewById(R.id.mute_title_tv);
        if (modeLabel != null) {
            ModeLabelUpdater labelUpdater = new ModeLabelUpdater(this, modeLabel);
            ringerHandler.setCallback(labelUpdater);
            labelUpdater.run();
        }
        addToggle(R.id.fly_btn, R.id.fly_icon, new ToolboxManager(context));
        addToggle(R.id.gps_btn, R.id.gps_icon, new LocationItem(context));
        addToggle(R.id.auto_screen_lock_time_btn, R.id.auto_screen_lock_time_icon, new ScreenTimeoutItem(context));
        addToggle(R.id.feed_back_btn, R.id.feed_back_icon, new HapticsItem(context));
        addToggle(R.id.screen_orientation_lock_btn, R.id.screen_orientation_lock_icon, new RotationItem(context));
        addToggle(R.id.auto_brightness_btn, R.id.auto_brightness_icon, new AutoBrightnessItem(context));
        addToggle(R.id.bluetooth_btn, R.id.bluetooth_icon, new BluetoothItem(context));

        // Brightness: the seek bar runs from 0 to 229 and the window uses progress + 26.
        brightnessItem = new BrightnessItem(context);
        brightnessSeekBar = (SeekBar) toolboxView.findViewById(R.id.brightness_seekbar);
        if (brightnessSeekBar != null) {
            brightnessSeekBar.setMax(255 - BRIGHTNESS_SHIFT);
            brightnessSeekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
        }

        // Shortcuts.
        new AlarmAction(this, context, toolboxView.findViewById(R.id.alarm_btn));
        new DialController(this, context, toolboxView.findViewById(R.id.phone_btn));
        new SmsController(this, context, toolboxView.findViewById(R.id.message_btn));
        new EmailAction(this, context, toolboxView.findViewById(R.id.mail_btn));
        View flashlightIcon = toolboxView.findViewById(R.id.flashlight_icon);
        passClicksToParent(flashlightIcon);
        flashlightAction = new FlashlightAction(this, context, toolboxView.findViewById(R.id.flashlight_btn),
                flashlightIcon);
        new CalculatorAction(this, context, toolboxView.findViewById(R.id.calculator_btn));
        new TetheringController(this, context, toolboxView.findViewById(R.id.hotspot_btn));
        new SettingsController(this, context, toolboxView.findViewById(R.id.setting_icon));
    }

    private ToolButtonHandler addToggle(int buttonId, int iconId, AbstractToolboxController controller) {
        View button = toolboxView.findViewById(buttonId);
        ImageButton icon = (ImageButton) toolboxView.findViewById(iconId);
        passClicksToParent(icon);
        ToolButtonHandler handler = new ToolButtonHandler(this, button, icon, controller);
        handlers.add(handler);
        return handler;
    }

    /**
     * The icon sits inside its button: taps go to the button, and the icon shows the button's
     * pressed state.
     */
    private static void passClicksToParent(View icon) {
        if (icon != null) {
            icon.setClickable(false);
            icon.setLongClickable(false);
            icon.setFocusable(false);
            icon.setDuplicateParentStateEnabled(true);
        }
    }

    /**
     * Brings every toggle icon, the brightness and the flashlight icon up to date. Toggles are
     * refreshed two at a time.
     */
    private void refreshItems() {
        for (int i = 0; i < handlers.size(); i += 2) {
            ToolButtonHandler first = handlers.get(i);
            ToolButtonHandler second = i + 1 < handlers.size() ? handlers.get(i + 1) : first;
            new PairRunnable(this, first, second).run();
        }
        if (brightnessSeekBar != null && brightnessItem != null) {
            brightnessSeekBar.setProgress(brightnessItem.getBrightness());
        }
        if (flashlightAction != null) {
            flashlightAction.init();
        }
    }

    @Override
    public boolean isExpanded() {
        return opened;
    }

    /**
     * Adds the panel to the container below its bottom edge; PanelPreDrawListener places it and
     * calls showPanel before the first frame.
     */
    void show() {
        inflate();
        int[] location = new int[2];
        container.getLocationOnScreen(location);
        touchOffset = location[1];
        if (toolboxView.getParent() == null) {
            animating = true;
            toolboxView.setVisibility(View.INVISIBLE);
            container.addView(toolboxView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            toolboxView.getViewTreeObserver().addOnPreDrawListener(new PanelPreDrawListener(this));
        } else {
            showPanel();
        }
    }

    /**
     * Makes the placed panel visible with fresh item states.
     */
    void showPanel() {
        toolboxView.setVisibility(View.VISIBLE);
        toolboxView.bringToFront();
        refreshItems();
    }

    int getPanelHeight() {
        return panelView == null ? 0 : panelView.getHeight();
    }

    /**
     * True when a release at y should settle the panel open: the finger is above the middle of
     * the open panel.
     */
    boolean getHideWhenHalf(int y) {
        return y < container.getHeight() - getPanelHeight() / 2;
    }

    /**
     * Follows the finger: y is kept between the open position and the bottom edge, and the cover
     * is told how far (0 to 1) the panel is open.
     */
    void setPanelY(int y) {
        if (toolboxView == null) {
            return;
        }
        int height = getPanelHeight();
        int bottom = container.getHeight();
        int top = bottom - height;
        if (y < top) {
            y = top;
        } else if (y > bottom) {
            y = bottom;
        }
        toolboxView.setY(y);
        if (callback != null && height > 0) {
            callback.onOffsetChanged((bottom - y) / (float) height);
        }
    }

    /**
     * Slides the panel to toY; open tells whether it settles open (onPanelOpened) or closed
     * (hidePanel) at the end.
     */
    void animate(float toY, boolean open) {
        animate(toY, open, null);
    }

    private void animate(float toY, boolean open, Runnable endAction) {
        if (toolboxView == null) {
            return;
        }
        if (panelAnimator != null) {
            panelAnimator.cancel();
        }
        animating = true;
        if (callback != null) {
            callback.onStateChanged(open);
        }
        panelAnimator = ObjectAnimator.ofFloat(toolboxView, "y", toolboxView.getY(), toY);
        panelAnimator.setDuration(ANIMATION_DURATION);
        panelAnimator.setInterpolator(new DecelerateInterpolator());
        panelAnimator.addListener(new PanelAnimatorListener(this, endAction, !open));
        panelAnimator.start();
    }

    void onPanelOpened() {
        animating = false;
        boolean wasOpened = opened;
        opened = true;
        if (callback != null) {
            callback.onOpened();
        }
        if (!wasOpened) {
            new ToolsShowReport().setClickSrc(false).report();
        }
    }

    /**
     * The panel is closed: the cover gets its content back and the panel view is detached on the
     * next frame (PanelRemover).
     */
    void hidePanel() {
        animating = false;
        boolean wasOpened = opened;
        opened = false;
        if (callback != null) {
            callback.onClosed();
            if (!wasOpened) {
                // Dragged up and let go before it opened: the cover nudges its handle as a hint.
                callback.onDismiss();
            }
        }
        if (flashlightViewManager != null) {
            flashlightViewManager.hide();
        }
        if (!removing && toolboxView != null && toolboxView.getParent() != null) {
            removing = true;
            host.post(new PanelRemover(this));
        }
    }

    /**
     * Ends any drag or animation and closes the panel at once.
     */
    public void reset() {
        if (panelAnimator != null) {
            panelAnimator.cancel();
            panelAnimator = null;
        }
        toolboxManager.releaseTouch(dragHandle);
        if (callback != null) {
            callback.onReset();
        }
        if (toolboxView != null && toolboxView.getParent() != null) {
            toolboxView.setY(container.getHeight());
            opened = false;
            animating = false;
            if (callback != null) {
                callback.onClosed();
            }
            if (!removing) {
                removing = true;
                host.post(new PanelRemover(this));
            }
        }
    }

    @Override
    public void expand() {
        if (opened) {
            return;
        }
        show();
        host.post(new Runnable() {
            @Override
            public void run() {
                animate(container.getHeight() - getPanelHeight(), true);
            }
        });
    }

    @Override
    public void collapse() {
        if (toolboxView != null && toolboxView.getParent() != null) {
            animate(container.getHeight(), false);
        }
    }

    @Override
    public boolean onBackPressed() {
        if (opened) {
            collapse();
            return true;
        }
        return false;
    }

    @Override
    public boolean onHomePressed() {
        if (opened) {
            collapse();
            return true;
        }
        return false;
    }

    @Override
    public boolean onMenuPressed() {
        return onBackPressed();
    }

    @Override
    public void onIntent(Intent intent) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
        // A torch left on would drain the battery behind the screen-off cover.
        if (flashlightAction != null) {
            flashlightAction.turnOffIfOn();
        }
        if (toolboxView != null && toolboxView.getParent() != null) {
            reset();
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
        if (opened) {
            refreshItems();
        }
    }

    /**
     * The cover as the panel, its items and actions see it. Launches hide the cover with reason 19
     * (toolbox); brightness goes to the cover's window on the 0-255 scale.
     */
    static class PanelHost {
        final ToolboxPanel panel;

        PanelHost(ToolboxPanel panel) {
            this.panel = panel;
        }

        private void hideCover(int reason) {
            if (panel.coverContainer != null) {
                panel.coverContainer.hideCover(reason);
            }
        }

        void requestDismiss(int reason) {
            hideCover(reason);
        }

        void requestUnlock(int reason) {
            hideCover(reason);
        }

        void notifyLaunched(int reason) {
            hideCover(reason);
        }

        /**
         * The item opens a settings screen in place of doing the change itself.
         */
        void notifyLaunchFailed(int reason) {
            hideCover(reason);
        }

        boolean acquireTouch(Object owner) {
            return panel.coverContainer == null || panel.coverContainer.tryLock(owner);
        }

        void releaseTouch(Object owner) {
            if (panel.coverContainer != null) {
                panel.coverContainer.unlock(owner);
            }
        }

        PanelHost getPanelListener() {
            return this;
        }

        /**
         * A drag on the panel started: every other open cover panel closes.
         */
        void onDragStart(ToolboxPanel dragged) {
            if (panel.coverContainer == null || panel.coverContainer.getEventHub() == null) {
                return;
            }
            List listeners = new ArrayList(panel.coverContainer.getEventHub().getListeners());
            for (Object listener : listeners) {
                if (listener != dragged && listener instanceof Expandable && ((Expandable) listener).isExpanded()) {
                    ((Expandable) listener).collapse();
                }
            }
        }

        void setBrightness(float level) {
            if (panel.coverContainer != null) {
                panel.coverContainer.setOffset(level);
            }
        }

        void setBrightness(int level) {
            setBrightness((float) level);
        }

        void post(Runnable runnable) {
            panel.handler.post(runnable);
        }
    }
}
