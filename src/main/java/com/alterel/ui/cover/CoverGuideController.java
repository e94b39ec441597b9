/*
 * Shows first-run guide hints on the cover screen: a slide hint, a fading camera hint, and a text
 * line placed beside an app icon for the suggestion or drag hint. The constructor reads each
 * hint's enabled flag from PrefsManager, and each disable method clears the flag and saves false,
 * so later instances start with the hint off. The suggestion and drag hints share one
 * suggestionText view, created on first use and added to the container. focusedIcon records which
 * icon currently owns that view, so hide listeners from earlier hints can tell they are stale.
 * Positioning waits for a pre-draw pass when the view has no size yet, then starts a 3-second
 * shimmer whose end callback hides the text.
 */
package com.alterel.ui.cover;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.launcher.DisplayUtils;
import com.alterel.locker.R;
import com.alterel.settings2.PrefsManager;
import com.alterel.ui.cover.CoverViewContainer.AppIcon;
import com.alterel.ui.widget.CustomFontTextView;
import com.alterel.util.DisplayUtil;
import com.ixvatra.security.MoSecurityApplication;

import java.util.List;

/**
 * 引导提示控制器<br/>
 * Description: 图标, 滑动开屏等功能<br/>
 */
public class CoverGuideController {
	/**
	 * Looked up in the container by the constructor; the camera fade methods assume both were
	 * found.
	 */
	TextView cameraDescText;
	ImageView cameraIcon;
	/**
	 * showDragHint sets this to true and DragPreDrawListener clears it, so several queued pre-draw
	 * listeners lead to only one showDragGuide call.
	 */
	boolean firstTime = true;

    /**
     * The icon the current suggestion or drag text belongs to; hide listeners return early once it
     * points elsewhere.
     */
    CoverViewContainer.AppIcon focusedIcon;
    private RelativeLayout container;
    CustomFontTextView suggestionText;
    private Context context;
    LinearLayout slideGuideLayout;
    private TranslateAnimation startRightAnimation;
    private TranslateAnimation userUpAnimation;

    /**
     * onSlideEvent cancels an animation only in START_UP or START_RIGHT; hideAllGuides sets
     * CANCEL.
     */
    private SlideState state = SlideState.READY;

    // Slide上拉开屏
    private boolean slideHintEnabled = false;

    // 桌面布局
    private boolean dragHintEnabled = false;
    /**
     * Package-private so the camera fade listeners can reach it; it may be null, and every caller
     * checks.
     */
    CoverGuideListener listener;
    
    private boolean suggestionHintEnabled = false;

    private boolean cameraHintEnabled = false;

    public CoverGuideController(Context context, View sourceView, RelativeLayout container) {
        this.container = container;
        this.context = context;

        this.cameraDescText = (TextView) this.container.findViewById(R.id.camera_guide_desc_tv);
        this.cameraIcon = (ImageView) this.container.findViewById(R.id.slide_camera_icon);

        this.slideHintEnabled = PrefsManager.getInstance(this.context).isLockerShowSlideGuide();
        this.suggestionHintEnabled = PrefsManager.getInstance(this.context).isSuggestionGuideEnabled();
        this.dragHintEnabled = PrefsManager.getInstance(this.context).isLockerShowDragGuide();
        // Enabled while the stored count is at most 1. Example: a count of 0 or 1 enables the
        // hint, and a count of 2 disables it.
        this.cameraHintEnabled = PrefsManager.getInstance(this.context).getCameraGuideShowCount() <= 1;
    }

    public void setListener(CoverGuideListener listener) {
        this.listener = listener;
    }

    /**
     * 用户手动上拉使其至开屏
     */
	public boolean isSlideHintEnabled() {
		return this.slideHintEnabled;
	}

    /**
     * Writes to prefs only when the flag was still true, so repeated calls cost nothing. It uses
     * the application instance rather than the stored context.
     */
    public void disableSlideHint() {
    	if (this.isSlideHintEnabled()) {
    		this.slideHintEnabled = false;
    		PrefsManager.getInstance(MoSecurityApplication.getInstance()).setLockerShowSlideGuide(this.slideHintEnabled);
    	}
    }
    
	public boolean isSuggestionHintEnabled() {
		return this.suggestionHintEnabled;
	}

    public void disableSuggestionHint() {
    	if (this.isSuggestionHintEnabled()) {
    		this.suggestionHintEnabled = false;
    		PrefsManager.getInstance(MoSecurityApplication.getInstance()).setSuggestionGuideEnabled(this.suggestionHintEnabled);
    	}
    }

    /**
     * Counts a showing only while the hint is enabled. Example: stored 0 becomes 1 and the hint
     * stays on; a second call stores 2, and 2 > 1 turns the hint off for this instance and,
     * through the constructor, for later ones.
     */
    public void onCameraGuideShown() {
    	if (this.cameraHintEnabled) {
    		int shownCount = PrefsManager.getInstance(MoSecurityApplication.getInstance()).getCameraGuideShowCount();
    		PrefsManager.getInstance(MoSecurityApplication.getInstance()).setCameraGuideShowCount(shownCount + 1);
    		if (shownCount + 1 > 1) {
    			this.cameraHintEnabled = false;
    		}
    	}
    }
    
	public boolean isDragHintEnabled() {
		return this.dragHintEnabled;
	}

	public boolean isCameraHintEnabled() {
		return this.cameraHintEnabled;
	}
	
    public void disableDragHint() {
    	if (this.isDragHintEnabled()) {
    		this.dragHintEnabled = false;
    		PrefsManager.getInstance(MoSecurityApplication.getInstance()).setLockerShowDragGuide(this.dragHintEnabled);
    	}
    }
    
    /**
     * Every direction other than USER_UP_SLIDING is handled by the START_RIGHT branch.
     */
    public void onSlideEvent(SlideDirection slideDirection) {
        if (SlideDirection.USER_UP_SLIDING == slideDirection) {
            if (this.state == SlideState.START_UP && this.userUpAnimation != null) {
            	this.userUpAnimation.cancel();
            }

        } else {
            if (this.state == SlideState.START_RIGHT && this.startRightAnimation != null) {
                this.startRightAnimation.cancel();
            }
        }
    }

    /**
     * Stops and detaches any running view animation before setting GONE, so a pending fade does
     * not keep drawing the view.
     */
    private void hideView(View view) {
        Animation animation = view.getAnimation();
        if (animation != null) {
            animation.cancel();
        }
        view.clearAnimation();
        view.setVisibility(View.GONE);
    }

    /**
     * The null checks are needed because the slide layout and the suggestion text are only created
     * when first shown. The suggestion text ends INVISIBLE, which keeps its layout space, while
     * the other views end GONE.
     */
    public void hideAllGuides() {
        this.state = SlideState.CANCEL;
        if (this.slideGuideLayout != null) {
            hideView(this.slideGuideLayout);
            this.slideGuideLayout.setVisibility(View.GONE);
        }

        if (this.cameraDescText != null) {
            hideView(this.cameraDescText);
        }

        if (this.suggestionText != null) {
            hideView(this.suggestionText);
            this.suggestionText.setVisibility(View.INVISIBLE);
        }
        if (this.cameraIcon != null) {
            hideView(this.cameraIcon);
            this.cameraIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Runs from CameraTextFadeListener.onAnimationStart; CameraIconFadeListener sets the icon GONE
     * when the 4000 ms fade ends.
     */
    final void fadeCameraIcon() {
        this.cameraIcon.setVisibility(View.VISIBLE);
        AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
        alpha.setDuration(4000L);
        alpha.setAnimationListener(new CameraIconFadeListener(this));
        this.cameraIcon.setVisibility(View.VISIBLE);
        this.cameraIcon.startAnimation(alpha);
    }

    /**
     * Entry point for the camera hint and a no-op once it is disabled. It does not count the
     * showing itself; onCameraGuideShown does that.
     */
    public void fadeCameraDesc() {
        if (this.cameraHintEnabled) {
            this.cameraDescText.setVisibility(View.VISIBLE);
            final AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
            alpha.setDuration(4000L);
            alpha.setAnimationListener(new CameraTextFadeListener(this));
            this.cameraDescText.startAnimation(alpha);
        }
    }

    /**
     * Picks which icon gets the drag hint after capping the count at 6: 1–2 icons use index 0, 3–4
     * use index 1, 5–6 use index 2. Example: 9 icons are capped to 6, so the third icon is chosen.
     * The list must hold at least index+1 entries.
     */
    public void showIconGuide(List appIconList, int totalIcons) {
        if(!this.dragHintEnabled){
            return;
        }
        if(totalIcons <= 0){
            return;
        }
        totalIcons = totalIcons > 6 ? 6 : totalIcons;

        switch (totalIcons) {
            case 1:
            case 2:
                showIconHint((AppIcon) appIconList.get(0), totalIcons, true);
                break;
            case 3:
            case 4:
                showIconHint((AppIcon) appIconList.get(1), totalIcons, true);
                break;
            case 5:
            case 6:
                showIconHint((AppIcon) appIconList.get(2), totalIcons, true);
                break;
            default:
                break;
        }
    }

    /**
     * Does not check suggestionHintEnabled; callers decide whether to show it.
     */
    public void showSuggestionHint(AppIcon appIcon) {
        this.focusedIcon = appIcon;

        if(null == this.suggestionText){
            this.suggestionText = new CustomFontTextView(this.context);
            this.suggestionText.setTextColor(Color.WHITE);
            this.suggestionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
            this.container.addView(this.suggestionText);
        }
        // Resets the shared view, since a drag guide may have left other text, a running shimmer
        // or a visible state on it.
        this.suggestionText.setText(R.string.suggestion_mode_hint);
        this.suggestionText.clearAnimation();
        this.suggestionText.setVisibility(View.GONE);
        this.suggestionText.setTextColor(0x9affffff);

        // A width of 0 means the view has not been laid out yet, so positioning is deferred to the
        // next pre-draw pass.
        if(suggestionText.getWidth() == 0){
        	this.suggestionText.getViewTreeObserver().addOnPreDrawListener(new SuggestionPreDrawListener(this, appIcon));
        }
        else{
            this.positionSuggestionHint(appIcon);
        }
    }

    /**
     * Takes its geometry from focusedIcon, not the parameter, so the latest focused icon wins.
     */
    final void positionSuggestionHint(AppIcon appIcon) {
        int[] iconXY = new int[2];
        int[] containerXY = new int[2];
        this.focusedIcon.itemView.getLocationInWindow(iconXY);
        ((View)this.suggestionText.getParent()).getLocationInWindow(containerXY);
        // Spans the container width with 10-unit side margins, is centred, and is as tall as the
        // icon row, so the text covers that row.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = DisplayUtil.fixedToPixels(10.0F);
        lp.rightMargin = DisplayUtil.fixedToPixels(10.0F);
        this.suggestionText.setX(0.0F);
        this.suggestionText.setGravity(Gravity.CENTER);
        this.suggestionText.setVisibility(View.VISIBLE);
        this.suggestionText.setLayoutParams(lp);
        this.suggestionText.setY(iconXY[1] - containerXY[1]);
        this.suggestionText.setHeight(this.focusedIcon.itemView.getHeight());
        this.suggestionText.setDuration(3000);
        this.suggestionText.setAnimationListener(new SuggestionHideListener(this, appIcon));
        // The shimmer runs for the 3000 ms set above, and SuggestionHideListener hides the text
        // when it ends.
        this.suggestionText.startAnimation();
    }

    final void showDragGuide() {
        this.suggestionText.setText(R.string.locker_drag_guide_desc);
        // Captured before the shimmer starts, so DragHideListener compares against the icon that
        // owned this run.
        AppIcon cachedIcon = this.focusedIcon;

        int[] iconXY = new int[2];
        int[] containerXY = new int[2];
        this.focusedIcon.itemView.getLocationInWindow(iconXY);

        ((View)suggestionText.getParent()).getLocationInWindow(containerXY);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        this.suggestionText.setGravity(Gravity.CENTER_VERTICAL);
        lp.rightMargin = (DisplayUtils.dipToPx(this.context, 20.0F));
        this.suggestionText.setVisibility(View.VISIBLE);
        this.suggestionText.setLayoutParams(lp);
        // Places the text to the right of the icon: its left edge in container space, plus 27dp,
        // plus the icon width. Example: left 40, 27dp = 81 px at 3x density, width 120, which
        // gives x = 241.
        int x = (iconXY[0] - containerXY[0]) + DisplayUtils.dipToPx(this.context, 27.0F) + this.focusedIcon.itemView.getWidth();

        this.suggestionText.setX(x);
        this.suggestionText.setY(iconXY[1] - containerXY[1]);
        this.suggestionText.setHeight(this.focusedIcon.itemView.getHeight());
        // Fills the rest of the row. Example: a measured width of 1080 with x = 241 gives 839.
        this.suggestionText.setWidth(this.container.getMeasuredWidth() - x);
        this.suggestionText.setDuration(3000);
        this.suggestionText.setAnimationListener(new DragHideListener(this, cachedIcon));
        this.suggestionText.startAnimation();
    }

    /**
     * Whether any guide text is on screen now.
     */
    public boolean isShowing() {
        // The camera icon is not checked; only the three text and layout views count.
        return (this.suggestionText != null && this.suggestionText.getVisibility() == View.VISIBLE)
                || (this.slideGuideLayout != null && this.slideGuideLayout.getVisibility() == View.VISIBLE)
                || (this.cameraDescText != null && this.cameraDescText.getVisibility() == View.VISIBLE);
    }

    /**
     * 隐藏引导提示
     */
    public void hideGuides() {
        // Changes visibility only. Unlike hideAllGuides, it cancels no animation, leaves state as
        // it is, and skips the camera views.
        if(null != this.suggestionText){
            this.suggestionText.setVisibility(View.GONE);
        }
        if (this.slideGuideLayout != null) {
            this.slideGuideLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Restores the suggestion text to the hidden, semi-transparent state that the show methods
     * also begin from.
     */
    public void resetSuggestionHint() {
        if(null != this.suggestionText){
            this.suggestionText.clearAnimation();
            this.suggestionText.setVisibility(View.GONE);
            this.suggestionText.setTextColor(0x9affffff);
        }
    }

    /**
     * The drag text is positioned on the next pre-draw pass through DragPreDrawListener. When
     * attach is true, the icon also registers its own pre-draw listener.
     */
    private void showDragHint(AppIcon icon, boolean isOffline, boolean attach) {
        this.focusedIcon = icon;
        if (isOffline) {
            // The only caller passes true, so this re-arms the one-shot drag guide on every
            // request.
            this.firstTime = isOffline;
            if (this.suggestionText == null) {
                this.suggestionText = new CustomFontTextView(this.context);
                this.suggestionText.setText(this.context.getString(R.string.locker_drag_guide_desc));
                this.suggestionText.setTextColor(Color.WHITE);
                this.suggestionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0F);
                this.container.addView(this.suggestionText);
            }
            this.suggestionText.clearAnimation();
            this.suggestionText.setVisibility(View.GONE);
            this.suggestionText.setTextColor(0x9affffff);
            this.suggestionText.getViewTreeObserver().addOnPreDrawListener(new DragPreDrawListener(this));
        }
        if (attach) {
            icon.attachPreDrawListener();
        }
    }

    /**
     * Always returns true. With 6 icons, positions 0 and 1 get no hint; with 5, position 0 gets
     * none; with fewer, every icon gets one. Counts above 6 are treated as 6.
     */
    public boolean showIconHint(AppIcon icon, int totalIcons, boolean attach) {
        if(totalIcons > 6){
            totalIcons = 6;
        }
        if(totalIcons == 6){
            if(icon.getPosition() == 0 || icon.getPosition() == 1){
                return true;
            }
            else{
            	showDragHint(icon, true, attach);
                return true;
            }
        }
        if(totalIcons == 5){
            if(icon.getPosition() == 0){
                return true;
            }
            else{
            	showDragHint(icon, true, attach);
                return true;
            }
        }
    	showDragHint(icon, true, attach);
        return true;
    }

    /**
     * Makes the slide guide visible now and notifies the listener. After 4000 ms,
     * ShowAnimationRunnable receives the 1000 ms fade, whose end listener is
     * HideOnAnimationEndListener.
     */
    public void showSlideGuide() {
        if (this.slideHintEnabled) {
            ensureSlideGuideView();
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
            alphaAnimation.setDuration(1000L);
            alphaAnimation.setAnimationListener(new HideOnAnimationEndListener(this));
            if (this.listener != null) {
                this.listener.onSlideGuideShown();
            }
            this.slideGuideLayout.postDelayed(new ShowAnimationRunnable(this, alphaAnimation), 4000L);
        }
    }

    /**
     * Built once and reused. Later calls only make it visible again. It is centred in the
     * container with a 5dp left offset.
     */
    private void ensureSlideGuideView() {
        if (this.slideGuideLayout != null) {
            this.slideGuideLayout.setVisibility(View.VISIBLE);
            return;
        }
        this.slideGuideLayout = new LinearLayout(this.context);
        LinearLayout.LayoutParams lp = null;
        this.slideGuideLayout.setOrientation(LinearLayout.HORIZONTAL);
        TextView text = new TextView(this.context);
        text.setText(this.context.getString(R.string.locker_slide_guide_desc));
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0F);
        lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        lp.leftMargin = DisplayUtils.dipToPx(this.context, 25.0F);
        this.slideGuideLayout.addView(text, lp);
        RelativeLayout.LayoutParams containerLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        containerLp.leftMargin = DisplayUtils.dipToPx(this.context, 5.0F);
        containerLp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        this.container.addView(this.slideGuideLayout, containerLp);
    }
}
