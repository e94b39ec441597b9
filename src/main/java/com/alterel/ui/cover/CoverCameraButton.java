/*
 * Manages the camera shortcut on the lock cover. init finds the button in the panel and attaches
 * the touch and click listeners. resetPanel and onAttach put the panel back at y 0, slideOutPanel
 * animates it upward by its own height, onDetach stops any panel animation, and release drops the
 * views and callbacks. Static helpers check for and launch a still-image camera, switching to the
 * secure camera action while the keyguard is locked and that action resolves. Camera availability
 * is cached in a static field shared by every instance.
 */
package com.alterel.ui.cover;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.alterel.locker.R;
import com.alterel.util.DisplayUtil;
import com.ixvatra.security.util.RomUtils;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.List;

public class CoverCameraButton {
    public static final String TAG;
    /**
     * Tri-state cache for isCameraAvailable: -1 means not yet checked, 1 means a camera activity
     * resolves, and 0 means none does.
     */
    private static int cameraAvailability;
    public static final String ACTION_SECURE_CAMERA = "android.media.action.STILL_IMAGE_CAMERA_SECURE";
    /**
     * Extra added to the camera intent only on MIUI V5 while the keyguard is locked.
     */
    public static final String EXTRA_SHOW_WHEN_LOCKED = "ShowCameraWhenLocked";
    
    static {
        cameraAvailability = -1;
        TAG = CoverCameraButton.class.getSimpleName();
    }
    
    private CoverMenuLayout menu;
    private View cameraButton = null;
    ViewGroup cameraPanel = null;
    View cameraHint = null;

    CoverViewContainer container;
    CoverMenuLayout menuLayout;
    Context context = null;
    CameraButtonCallback listener = null;
    /**
     * Touch slop in pixels, converted from 10 fixed units in the constructor.
     */
    int touchSlop = 0;
    boolean locked = false;
    /**
     * Both pressed and isShown are cleared by onDetach.
     */
    boolean pressed = false;
    boolean isShown;
    /**
     * Screen height in pixels, read from the display metrics in init.
     */
    int screenHeight;
    View.OnClickListener clickListener;
    View.OnTouchListener touchListener;
    
    public CoverCameraButton() {
        touchSlop = DisplayUtil.fixedToPixels(10.0f);
        clickListener = new CameraClickListener(this);
        touchListener = new CameraButtonTouchListener(this);
    }
    
    public void setCallback(CameraButtonCallback callback) {
        listener = callback;
    }
    
    /**
     * Must run before resetPanel or setTouchEnabled, which use the views stored here. The hint
     * starts out GONE.
     */
    public void init(Context context, ViewGroup hint, ViewGroup panel) {
        this.context = context;
        cameraPanel = panel;
        cameraButton = panel.findViewById(R.id.camera_btn);
        cameraHint = hint;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        cameraButton.setOnTouchListener(touchListener);
        cameraButton.setOnClickListener(clickListener);
        cameraHint.setVisibility(View.GONE);
    }

    public boolean isLocked() {
        return locked;
    }

    public void setMenuLayout(CoverMenuLayout coverMenuLayout) {
        menu = coverMenuLayout;
    }
    
    public void setCoverMenu(CoverMenuLayout coverMenu) {
        menuLayout = coverMenu;
    }
    
    public void setContainer(CoverViewContainer coverViewContainer) {
        container = coverViewContainer;
    }
    
    /**
     * Needs a callback from setCallback and a panel from init. The callback is marked as animating
     * and given the touch listener before the animation starts. Any running panel animation is
     * cancelled first, and CoverCloseListener receives the end of this one.
     */
    void slideOutPanel(long duration) {
        listener.setAnimating(true);
        listener.canStartDrag(touchListener);
        ViewPropertyAnimator viewPropertyAnimator = ViewPropertyAnimator.animate(cameraPanel);

        viewPropertyAnimator.cancel();
        viewPropertyAnimator.setListener(new CoverCloseListener(this));
        int height = cameraPanel.getHeight();
        float translationY = (float) -height;
        // Moving by minus the panel's height slides it up by exactly its own height; for example,
        // a 300 px panel ends at translationY -300.
        viewPropertyAnimator.translationY(translationY);
        Interpolator interpolator = new AccelerateDecelerateInterpolator();
        viewPropertyAnimator.setInterpolator(interpolator);
        viewPropertyAnimator.setDuration(duration);
        viewPropertyAnimator.start();
    }
    
    public void resetPanel() {
        // The hint ends up hidden in both branches. Without a camera, the button is hidden too.
        // The panel is then reset to y 0 and shown.
        if (isCameraAvailable(context)) {
            cameraHint.setAlpha(1.0f);
            cameraHint.setVisibility(View.GONE);
        } else {
            cameraButton.setVisibility(View.GONE);
            cameraHint.setVisibility(View.GONE);
        }
        cameraPanel.setY(0.0f);
        cameraPanel.setVisibility(View.VISIBLE);
    }
    
    public static boolean isCameraAvailable(Context context) {
        // Only the first call queries the package manager. Later calls return the cached answer
        // even if camera apps are installed or removed afterwards.
        if (cameraAvailability == -1) {
            Intent cameraIntent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
            PackageManager packageManager = context.getPackageManager();
            List<ResolveInfo> list = packageManager.queryIntentActivities(cameraIntent, 0);
            if (list != null && list.size() > 0) {
                cameraAvailability = 1;
            } else {
                cameraAvailability = 0;
            }
        }
        return cameraAvailability == 1;
    }
    
    public static void launchCamera(Context context) {
        Intent cameraIntent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
        // While the keyguard is locked, MIUI V5 gets the show-when-locked extra. On API 17 and up,
        // other ROMs switch to the secure camera action when some activity handles it; otherwise
        // the plain still-image action stays.
        if (CoverKeyguardUtils.isKeyguardLocked(context)) {
            if (RomUtils.isMiuiV5()) {
                cameraIntent.putExtra(EXTRA_SHOW_WHEN_LOCKED, true);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (isSecureCameraAvailable(context)) {
                        cameraIntent.setAction(ACTION_SECURE_CAMERA);
                    }
                }
            }
        }
        // NEW_TASK lets the intent start from a context that is not an activity. SINGLE_TOP reuses
        // the camera activity if it is already on top.
        int flags = Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK;
        cameraIntent.addFlags(flags);
        context.startActivity(cameraIntent);
    }
    
    /**
     * Builds the same intent as launchCamera, so the package matches the one that would launch.
     * Returns null when nothing resolves.
     */
    public static String getCameraPackage(Context context) {
        Intent cameraIntent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
        if (CoverKeyguardUtils.isKeyguardLocked(context)) {
            if (RomUtils.isMiuiV5()) {
                cameraIntent.putExtra(EXTRA_SHOW_WHEN_LOCKED, true);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (isSecureCameraAvailable(context)) {
                        cameraIntent.setAction(ACTION_SECURE_CAMERA);
                    }
                }
            }
        }
        PackageManager packageManager = context.getPackageManager();
        ResolveInfo resolveInfo = packageManager.resolveActivity(cameraIntent, 0);
        if (resolveInfo == null) {
            return null;
        }
        return resolveInfo.activityInfo.packageName;
    }
    
    public static boolean isSecureCameraAvailable(Context context) {
        Intent secureIntent = new Intent(ACTION_SECURE_CAMERA);
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(secureIntent, 0);
        // True when at least one activity handles the secure camera action; a null or empty result
        // gives false.
        if (list != null) {
            if (list.size() <= 0) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
    
    /**
     * The cover was attached: the panel comes back in place with the camera button enabled.
     */
    public void onAttach() {
        if (cameraPanel != null) {
            resetPanel();
            setTouchEnabled(true);
        }
    }

    /**
     * The cover was removed: a panel animation still running is stopped and the hint hidden.
     */
    public void onDetach() {
        if (cameraPanel != null) {
            ViewPropertyAnimator.animate(cameraPanel).cancel();
            cameraPanel.clearAnimation();
            cameraHint.setVisibility(View.GONE);
        }
        pressed = false;
        isShown = false;
    }

    /**
     * Drops the views and callbacks when the cover is released for good.
     */
    public void release() {
        // setTouchEnabled needs the button, so listeners are detached only when init ran and the
        // button has not already been cleared.
        if (cameraButton != null) {
            setTouchEnabled(false);
        }
        listener = null;
        container = null;
        menuLayout = null;
        cameraPanel = null;
        cameraHint = null;
        cameraButton = null;
    }

    /**
     * onPause and onResume have no effect.
     */
    public void onPause() {
    }
    
    public void onResume() {
    }
    
    /**
     * Requires cameraButton from init. Passing false removes both listeners, so the button stops
     * reacting to touches and clicks.
     */
    public void setTouchEnabled(boolean enabled) {
        if (enabled) {
            cameraButton.setOnTouchListener(touchListener);
            cameraButton.setOnClickListener(clickListener);
        } else {
            cameraButton.setOnTouchListener(null);
            cameraButton.setOnClickListener(null);
        }
    }
}
