/*
 * Runs the animated lock-screen guide page from one root view: it binds the phone mock-up, the row
 * of app items, the unlock text and the slide-up icon, then offers fades, margin slides and
 * repeating hint animations for callers to trigger. Each child of the app row is wrapped in a
 * GuideItemHolder, and the item at CENTER_APP_INDEX alone gets touch handling, the slide-right
 * hint and the slide-away motion. Slides move views by rewriting layout margins frame by frame
 * through SlideUpdateListener and applyAnimationStep. Setting the completion callback starts
 * animateAppsOut, which hands off to ItemsAnimatorListener; animateAppsIn's last item reports
 * finishListener.onReady.
 */
package com.alterel.ui.cover.guide;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alterel.locker.R;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.List;

public class GuidePageController{
    private ViewGroup rootView;
    private RelativeLayout slideUpLayout;
    /**
     * One holder per child of apps_layout, in child order, filled by bindViews; the center-item
     * methods need at least CENTER_APP_INDEX + 1 entries.
     */
    List<GuideItemHolder> appItems = new ArrayList<GuideItemHolder>();
    private Context context;
    /**
     * Read cursors for nextTitle and nextSubTitle; they start at 0 and only move forward.
     */
    private int titleIndex=0;
    private int subTitleIndex=0;
    /**
     * Holds the 12 ids copied from APP_ICON_RES; showIconSet reads it in blocks of
     * appItems.size().
     */
    private int[] appIconResIds;
    private int[] subTitleRes={R.string.guide_sub_title_txt0,R.string.guide_sub_title_txt1,R.string.guide_sub_title_txt2,R.string.guide_sub_title_txt3,
    		R.string.guide_sub_title_txt4,R.string.guide_sub_title_txt5,R.string.guide_sub_title_txt6,R.string.guide_sub_title_txt7};
    private int[] titleRes={R.string.guide_title_txt0,R.string.guide_title_txt1,R.string.guide_title_txt2,R.string.guide_title_txt3};

    private static final int APP_ICON_COUNT = 12;
    private static final int CENTER_APP_INDEX = 2;
    GuideUnLockTextView unlockTextView;
    private LinearLayout appsLayout;
    private GuidePhoneLayout phoneLayout;
    private ImageView slideUpArrow;
    private ValueAnimator unlockAnimator;
    private ValueAnimator slideUpAnimator;
    private static final int[] APP_ICON_RES = {
            R.drawable.lockscreen_whatsnew_app_1,
            R.drawable.lockscreen_whatsnew_app_2,
            R.drawable.lockscreen_whatsnew_app_3,
            R.drawable.lockscreen_whatsnew_app_4,
            R.drawable.lockscreen_whatsnew_app_5,
            R.drawable.lockscreen_whatsnew_app_6,
            R.drawable.lockscreen_whatsnew_app_7,
            R.drawable.lockscreen_whatsnew_app_8,
            R.drawable.lockscreen_whatsnew_app_9,
            R.drawable.lockscreen_whatsnew_app_90,
            R.drawable.lockscreen_whatsnew_app_91,
            R.drawable.lockscreen_whatsnew_app_92
    };


    /**
     * Returns titles in array order; once past the end the index is pinned to the last entry, so
     * with four titles the fifth and every later call return the fourth.
     */
    public String  nextTitle(){
    	if(titleIndex>=titleRes.length) {
    		titleIndex=titleRes.length-1;
    	}
    	String title=context.getResources().getString(titleRes[titleIndex++]);
    	return title ;
    }
    /**
     * Same clamping as nextTitle over the eight subtitles: call nine and later calls repeat the
     * last one.
     */
    public String  nextSubTitle(){
    	if(subTitleIndex>=subTitleRes.length){
    		subTitleIndex=subTitleRes.length-1;
    	}
    	return context.getResources().getString(subTitleRes[subTitleIndex++]);
    }

    /**
     * Views must be bound before initAppIcons, because showIconSet writes into the holders' icon
     * views.
     */
    public GuidePageController(View root, Context c) {
        rootView = (ViewGroup) root;
        context = c;
        bindViews();
        initAppIcons();
    }

    private void bindViews() {
        appsLayout = (LinearLayout) rootView.findViewById(R.id.apps_layout);
        phoneLayout = (GuidePhoneLayout) rootView.findViewById(R.id.guide_phone_layout);
        unlockTextView = (GuideUnLockTextView) rootView.findViewById(R.id.guide_slide_unlock_view);
        slideUpLayout = (RelativeLayout)rootView.findViewById(R.id.guide_slide_up_icon_layout);
        slideUpArrow = (ImageView) rootView.findViewById(R.id.guide_slide_up_arrow_icon);

        // Each child of apps_layout is cast to ViewGroup, so the row may contain only container
        // children.
        int count = appsLayout.getChildCount();
        for(int i=0; i<count; i++) {
            final ViewGroup viewGroup = (ViewGroup) appsLayout.getChildAt(i);
            appItems.add(new GuideItemHolder(this,viewGroup));
        }
    }

    private void initAppIcons() {
        appIconResIds = new int[APP_ICON_COUNT];
        for(int i=0; i<APP_ICON_COUNT; i++) {
            appIconResIds[i] = APP_ICON_RES[i];
        }
        int iconSet = 0;
        showIconSet(iconSet);
    }

    /**
     * set picks a block of appsCount ids: with 4 items, set 0 shows ids 0–3 and set 1 shows ids
     * 4–7; the block must fit inside the 12 stored ids.
     */
    void showIconSet(int set) {
        int base = set;
        int appsCount = appItems.size();
        for(int i=0; i<appsCount; i++) {
            appItems.get(i).iconView.setImageResource(appIconResIds[base*appsCount + i]);
        }
    }

    public void fadeInUnlockText() {
        // 300 ms fade from transparent to opaque; the listener makes the text visible as the fade
        // starts, so the view can stay hidden until then.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1.0f);
        alphaAnimation.setDuration(300);

        alphaAnimation.setAnimationListener(new ShowUnlockTextListener(this));

        unlockTextView.startAnimation(alphaAnimation);
    }

    public void setAppTouchListener(View.OnTouchListener listener) {
        ViewGroup app = (ViewGroup) appsLayout.getChildAt(CENTER_APP_INDEX);
        app.setOnTouchListener(listener);
    }

    public void setSlideUpTouchListener(View.OnTouchListener listener) {
        slideUpLayout.setOnTouchListener(listener);
    }


    /**
     * Passing -1 to applyMargins leaves that margin as it is, so only the center item's leftMargin
     * changes.
     */
    public void setAppMargin(int leftMargin) {
        View app = appsLayout.getChildAt(CENTER_APP_INDEX);
        applyMargins(app, leftMargin, -1);
    }

    public void setSlideUpMargin(int bottomMargin) {
        applyMargins(slideUpLayout, -1, bottomMargin);
    }

    /**
     * -1 means keep the current margin, so a real margin of -1 cannot be set here; a null view or
     * null params makes the call a no-op, and setLayoutParams is called again so the change is
     * laid out.
     */
    private void applyMargins(View v, int leftMargin, int bottomMargin) {
        if (v == null) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        if (params == null) {
            return;
        }
        if (leftMargin != -1) {
            params.leftMargin = leftMargin;
        }
        if (bottomMargin != -1) {
            params.bottomMargin = bottomMargin;
        }
        v.setLayoutParams(params);
    }

    /**
     * Animates the center item's leftMargin from its current value back to 0, then runs callback.
     */
    public void slideAppAway(Runnable callback) {
        GuideItemHolder holder = appItems.get(CENTER_APP_INDEX);
        animateMargin(holder.root, SlideDirection.Right, 0, callback);
    }

    public void slideUpIconAway(Runnable callback) {
        animateMargin(slideUpLayout, SlideDirection.Up, 0, callback);
    }

    public void slideUpIconTo(int dest, Runnable callback) {
        animateMargin(slideUpLayout, SlideDirection.Up, dest, callback);
    }

    /**
     * Direction picks the margin: Right animates leftMargin to dest only when it is not already 0,
     * and Up animates bottomMargin only when it is non-negative. When no animator is built (null
     * view, null params or a failed guard), callback is not run. No fade view is passed, so only
     * the margin moves.
     */
    private void animateMargin(View rootView, SlideDirection direction, int dest, Runnable callback) {
        if (rootView == null) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
        if (params == null) {
            return;
        }
        ValueAnimator animator = null;
        if (SlideDirection.Right == direction) {
            if (params.leftMargin != 0) {
                animator = createMarginAnimator(rootView, params.leftMargin, dest, SlideDirection.Right, null);
            }
        }
        else if (SlideDirection.Up == direction) {
            if (params.bottomMargin >= 0) {
                animator = createMarginAnimator(rootView, params.bottomMargin, dest, SlideDirection.Up, null);
            }
        }

        if (animator != null) {
            // The callback runs once, on end or cancel, whichever comes first.
            animator.addListener(new RunnableEndListener(this, callback));
            animator.start();
        }
    }

    /**
     * The callback is handed over before animateToState so the phone layout already holds it when
     * its switch animation ends.
     */
    public void showPhoneScreen(boolean b, ScreenSwitchCallback callback) {
        phoneLayout.setChangeScreenListener(callback);
        phoneLayout.animateToState(b);
    }

    /**
     * Frame step shared by every margin animator: it writes value into leftMargin for Right or
     * bottomMargin for Up only when the value differs, which avoids repeated layout passes, and
     * sets alpha on both views only when fadeView is given.
     */
    void applyAnimationStep(int value, float alpha, View translateView, SlideDirection direction, View fadeView) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) translateView.getLayoutParams();

        if (direction == SlideDirection.Right) {
            if (params.leftMargin != value) {
                params.leftMargin = value;
                translateView.setLayoutParams(params);
                if (fadeView != null) {
                    translateView.setAlpha(alpha);
                    fadeView.setAlpha(alpha);
                }
            }
        }
        else if (direction == SlideDirection.Up) {
            if (params.bottomMargin != value) {
                params.bottomMargin = value;
                translateView.setLayoutParams(params);
                if (fadeView != null) {
                    translateView.setAlpha(alpha);
                    fadeView.setAlpha(alpha);
                }
            }
        }
    }

    /**
     * Builds but does not start a 300 ms decelerating int animator from start to end; callers may
     * change duration, repeat and interpolator before starting it.
     */
    private ValueAnimator createMarginAnimator(View rootView, int start, int end, SlideDirection direction, View fadeView) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new SlideUpdateListener(this, end, start, rootView, direction, fadeView));
        animator.setDuration(300);
        return  animator;
    }

    /**
     * 40% of the scaled phone width: width 500 px at scale 0.8 gives 160 px, and the unlock hint
     * travels half of that, 80 px.
     */
    public int getSlideDistance() {
        return (int) (phoneLayout.getPhoneWidth() * phoneLayout.getScale() * 0.4f);
    }

    /**
     * 30% of the scaled phone height; the slide-up hint travels this divided by 2.5, so height
     * 1000 px at scale 1.0 gives 300 px and a 120 px hint.
     */
    public int getSlideUpDistance() {
        return (int) (phoneLayout.getPhoneHeight() * phoneLayout.getScale() * 0.3f);
    }

    /**
     * Any earlier hint is cancelled first so only one runs. The arrow's leftMargin then loops from
     * 0 to half the slide distance each second with linear timing (null interpolator) after a 200
     * ms delay, while the arrow and drag background fade from 1 toward 0.
     */
    public void startUnlockHint() {
        GuideItemHolder holder = appItems.get(CENTER_APP_INDEX);
        if (unlockAnimator != null) {
            unlockAnimator.cancel();
        }
        unlockAnimator = createMarginAnimator(holder.arrowView, 0, getSlideDistance()/2, SlideDirection.Right, holder.dragBgView);
        unlockAnimator.setRepeatCount(ValueAnimator.INFINITE);
        unlockAnimator.setDuration(1000);
        unlockAnimator.setInterpolator(null);
        unlockAnimator.setStartDelay(200);
        unlockAnimator.start();
    }

    /**
     * back true dims the whole row to 25% and false restores it; fillAfter keeps the final alpha
     * once the 500 ms fade ends.
     */
    public void fadeApps(boolean back) {
        if (back) {
            fadeView(appsLayout, 1.0f, 0.25f);
        }
        else {
            fadeView(appsLayout, 0.25f, 1.0f);
        }
    }

    /**
     * clearAnimation drops any running fade so the new one starts from the given value instead of
     * competing with the old one.
     */
    private void fadeView(View v, float from, float to) {
        v.clearAnimation();
        AlphaAnimation fadeBack = new AlphaAnimation(from, to);
        fadeBack.setDuration(500);
        fadeBack.setFillAfter(true);
        v.startAnimation(fadeBack);
    }

    /**
     * Dims every item except the center one; restoring cancels the fade and sets alpha 1 at once,
     * without animating.
     */
    public void fadeOtherApps(boolean back) {
        int count = appItems.size();
        for (int i = 0; i < count; i++) {
            GuideItemHolder holder = appItems.get(i);
            if (CENTER_APP_INDEX != i) {
                if (back) {
                    fadeView(holder.root, 1.0f, 0.25f);
                } else {
                    holder.root.clearAnimation();
                    holder.root.setAlpha(1.0f);
                }
            }
        }
    }

    /**
     * Cancels, then puts the arrow back at margin 0 with full alpha; since applyAnimationStep acts
     * only when the margin changes, alpha is reset only if the arrow was away from 0 when
     * cancelled.
     */
    public void stopUnlockHint() {
        if (unlockAnimator != null) {
            GuideItemHolder holder = appItems.get(CENTER_APP_INDEX);
            unlockAnimator.cancel();

            applyAnimationStep(0, 1.0f, holder.arrowView, SlideDirection.Right, holder.dragBgView);
        }
    }

    /**
     * INVISIBLE keeps the views' space, so the row does not reflow.
     */
    public void setUnlockVisible(boolean b) {
        if (appItems != null) {
            int code = b ? View.VISIBLE : View.INVISIBLE;
            appItems.get(CENTER_APP_INDEX).dragBgView.setVisibility(code);
            appItems.get(CENTER_APP_INDEX).arrowView.setVisibility(code);
        }
    }

    /**
     * Same pattern as startUnlockHint, applied to the slide-up arrow's bottomMargin, with
     * guide_slide_up_icon_out fading alongside.
     */
    public void startSlideUpHint() {
        if (slideUpAnimator != null) {
            slideUpAnimator.cancel();
        }
        slideUpAnimator = createMarginAnimator(slideUpArrow, 0, (int)(getSlideUpDistance()/2.5), SlideDirection.Up, slideUpLayout.findViewById(R.id.guide_slide_up_icon_out));
        slideUpAnimator.setRepeatCount(ValueAnimator.INFINITE);
        slideUpAnimator.setDuration(1000);
        slideUpAnimator.setInterpolator(null);
        slideUpAnimator.setStartDelay(200);
        slideUpAnimator.start();
    }

    public void stopSlideUpHint() {
        if (slideUpAnimator != null) {
            slideUpAnimator.cancel();

            applyAnimationStep(0, 1.0f, slideUpArrow, SlideDirection.Up, slideUpLayout.findViewById(R.id.guide_slide_up_icon_out));
        }
    }

    /**
     * GONE takes the slide-up controls out of the layout entirely, unlike the INVISIBLE used by
     * setUnlockVisible.
     */
    public void setSlideUpVisible(boolean b) {
        int vis = b ? View.VISIBLE : View.GONE;
        slideUpLayout.setVisibility(vis);
        slideUpArrow.setVisibility(vis);
    }

    public void setPhoneLayoutShown(boolean b) {
        if (phoneLayout != null) {
            phoneLayout.animateToStateAlt(b);
        }
    }

    /**
     * Notified through ViewAnimatorEndListener once animateAppsIn has finished.
     */
    GuideStepCallback finishListener;
    /**
     * Storing the callback also starts the exit animation straight away, with a 0.2 gap ratio.
     */
    public void setGuideCompleteCallback(GuideStepCallback callback) {
        finishListener = callback;
        animateAppsOut(0.2f);
    }

    /**
     * Brings each item back to full alpha and its laid-out position over 100 ms, staggered by 120
     * × gapRatio ms per index (0.2 gives 0, 24, 48 ms…). Only the last item gets the end listener,
     * so onReady fires once, after the whole row.
     */
    void animateAppsIn(float gapRatio) {
        int size = appItems.size();

        ViewPropertyAnimator animator;
        boolean end;
        for (int n = 0; n < size; n++) {
            GuideItemHolder holder = appItems.get(n);
            animator = ViewPropertyAnimator.animate(holder.root);
            animator
                    .alpha(1.0f)
                    .translationY(0)
                    .setDuration(100)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setStartDelay((long) (120.0f * gapRatio * n));
            end = n == size - 1;
            if (end) {
                animator.setListener(new ViewAnimatorEndListener(this, animator));
            }
            animator.start();
        }
    }

    private void animateAppsOut(float gapRatio) {
        // Rise distance is 12% of the scaled phone height: 1000 px at scale 1.0 gives 120 px
        // upward.
        float distance = phoneLayout.getPhoneHeight() * phoneLayout.getScale() * 0.12f;

        int size = appItems.size();
        ViewPropertyAnimator animator;
        boolean end;
        for (int n = 0; n < size; n++) {
            GuideItemHolder holder = appItems.get(n);
            animator = ViewPropertyAnimator.animate(holder.root);
            // A view's ViewPropertyAnimator keeps its listener between runs, so it is cleared
            // first so that an earlier end listener does not fire for this run.
            animator.setListener(null);
            animator
                    .alpha(0)
                    .translationY(-distance)
                    .setDuration(100)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setStartDelay((long) (120.0f * gapRatio * n));
            end = n == size - 1;
            if (end) {
                // Only the last item carries ItemsAnimatorListener, which receives the item count
                // and rise distance.
                animator.setListener(new ItemsAnimatorListener(this, animator, size, distance));
            }
            animator.start();
        }
    }

}
