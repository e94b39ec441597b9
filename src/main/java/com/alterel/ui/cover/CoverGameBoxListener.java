/*
 * Handles the callbacks of one game-box slot on the cover. A click puts the entry's icon into the
 * box's fly view on rootView over the clicked icon. It scales the fly view up while fading it out
 * over 300 ms, then launches the entry either through a main-handler post or through
 * animateCoverSelect. Open and close fade appsLayout through the shared appsLayoutAnimator and
 * hide or show slideLayout. Icon changes and binder readiness rebuild the box icon on the
 * background thread.
 */
package com.alterel.ui.cover;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;

import com.alterel.settings2.PrefsManager;
import com.alterel.cover.data.NavigationEntry;
import com.alterel.ui.cover.gamebox.AbstractGameBoxView;
import com.alterel.ui.cover.gamebox.GameBoxListener;
import com.alterel.ui.cover.gamebox.ViewHolder;
import com.alterel.watcher.BackgroundThread;

class CoverGameBoxListener implements GameBoxListener {
    final CoverViewContainer container;
    final AbstractGameBoxView gameBoxItem;
    /**
     * The slot position. It goes into click reports and animateCoverSelect, and the values 11 and
     * 17 pick which count flag onOpen clears.
     */
    final int position;

    CoverGameBoxListener(CoverViewContainer outerClass, AbstractGameBoxView gameBoxItemPara,int positionPara) {
        container = outerClass;
        gameBoxItem = gameBoxItemPara;
        position = positionPara;
    }

    @Override
    public void onItemClick(View clickedView, NavigationEntry data) { // fly the icon
        // The fly view is added to rootView on the first click only; after that it keeps its
        // parent and is reused.
        View gameBoxItemView = gameBoxItem.getFlyView();
        if (gameBoxItemView.getParent() == null) {
            container.rootView.addView(gameBoxItemView,
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT)

            );
        }

        // A fly still running from an earlier click is cancelled, so the new animation starts from
        // a clean state.
        if (gameBoxItemView.getAnimation() != null) {
            gameBoxItemView.getAnimation().cancel();
        }

        int[] iconLocation = new int[2];
        int[] mRootLocation = new int[2];
        // Both the clicked view and the fly view must carry a ViewHolder tag for these casts and
        // iconView reads to work.
        ViewHolder holder = (ViewHolder) clickedView.getTag();
        holder.iconView.getLocationInWindow(iconLocation);
        container.rootView.getLocationInWindow(mRootLocation);

        // Window coordinates are made relative to rootView: an icon at (300, 800) with the root at
        // (0, 60) puts the fly view at (300, 740).
        gameBoxItemView.setX(iconLocation[0] - mRootLocation[0]);
        gameBoxItemView.setY(iconLocation[1] - mRootLocation[1]);

        int width = holder.iconView.getMeasuredWidth();
        int height = holder.iconView.getMeasuredHeight();

        // The fly view shows the entry's own bitmap rather than whatever the clicked icon
        // currently displays.
        ViewHolder flyHolder = (ViewHolder) gameBoxItemView.getTag();
        Bitmap entryIcon = data.getIcon();
        flyHolder.iconView.setImageBitmap(entryIcon);

        gameBoxItemView.bringToFront();

        // true makes the set's accelerating interpolator apply to both child animations.
        AnimationSet set = new AnimationSet(true);

        Interpolator accelerator = new AccelerateInterpolator(1.0f);
        set.setInterpolator(accelerator);

        // The view grows from 1x to 2x while the alpha animation fades it from 1 to 0, both over
        // the set's 300 ms.
        Animation animation = new ScaleAnimation(   1f, 2f,
                                                1f, 2f,
                                                Animation.ABSOLUTE, iconLocation[0] - mRootLocation[0] + (width / 2f),
                                                Animation.ABSOLUTE, iconLocation[1] - mRootLocation[1] + (height/ 2f));
        Animation alphaAnimation = new AlphaAnimation(1, 0);

        set.setDuration(300);
        set.addAnimation(animation);
        set.addAnimation(alphaAnimation);

        gameBoxItemView.startAnimation(set);

        // FlyAnimationListener hides the clicked view, shows the fly view and holds busyFlag for
        // as long as the animation runs.
        set.setAnimationListener(new FlyAnimationListener(this, gameBoxItemView, clickedView));

        // When the cover is active, launch on the next UI pass. Otherwise launch and report
        // through animateCoverSelect with this slot's position as the close reason.
        if (container.coverState.isOpened()) {
            // PostFlyRunnable launches first and then passes the click report to
            // animateCoverSelect as its follow-up.
            container.mainHandler.post(new PostFlyRunnable(this, data, gameBoxItemView));

        } else {

            FlyEndRunnable flyEnd = new FlyEndRunnable(this, gameBoxItemView, data);
            container.animateCoverSelect(position,flyEnd);

        }
    }

    @Override
    public void onOpen() {
        // Opening slot 11 or 17 clears its preference flag and rebinds the current page. On later
        // opens the flag is already false, so nothing is rebound.
        if (position == 11) {
            if (PrefsManager.getInstance(container.context).isLockerEnableShowGameboxCount()) {
                PrefsManager.getInstance(container.context).setLockerEnableShowGameboxCount(false);
                container.bindPage(container.currentPage);
            }
        }
        if (position == 17) {
            if (PrefsManager.getInstance(container.context).isLockerEnableShowSiteboxCount()) {
                PrefsManager.getInstance(container.context).setLockerEnableShowSiteboxCount(false);
                container.bindPage(container.currentPage);
            }
        }
        // Drag state is reset and the page animator rebuilt before the apps layout starts fading.
        container.resetDragState();
        container.createPageAnimator();
        // appsLayoutAnimator is shared with ToolboxCallback. Detach its listener and cancel first, so
        // stale end callbacks don't run against the new fade.
        synchronized (container.appsLayoutAnimator) {
            container.appsLayoutAnimator.setListener(null);
            container.appsLayoutAnimator.cancel();
            container.appsLayoutAnimator.setDuration(400L);
            container.appsLayoutAnimator.setInterpolator(new LinearInterpolator());
            // The apps layout fades to 0.1 rather than fully out, while the slide layout is hidden
            // at once.
            container.appsLayoutAnimator.alpha(0.1f);
            container.appsLayoutAnimator.start();
            container.slideLayout.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onClose() {
        // Reverses onOpen: the apps layout returns to full alpha over 400 ms, the slide layout is
        // shown, and a page update is requested. Drag state is not reset here.
        container.createPageAnimator();
        synchronized (container.appsLayoutAnimator) {
            container.appsLayoutAnimator.setListener(null);
            container.appsLayoutAnimator.cancel();
            container.appsLayoutAnimator.setDuration(400L);
            container.appsLayoutAnimator.setInterpolator(new LinearInterpolator());
            container.appsLayoutAnimator.alpha(1f);
            container.appsLayoutAnimator.start();
            container.slideLayout.setVisibility(View.VISIBLE);

            container.requestPageUpdate(0, true, UpdateTrigger.BROADCAST);
        }
    }

    @Override
    public void onIconChanged() {
        // The icon is rebuilt on the background thread; the UI views are touched later, on
        // mainHandler.
        BackgroundThread.getHandler().post(new PrepareBitmapRunnable(this));
    }

    @Override
    public void onReload() {
        // The reload goes through animateCoverSelect (reason 6) rather than running inline.
        container.animateCoverSelect(6,
                new ReloadRunnable(this));
    }

    @Override
    public void onEntryChanged(NavigationEntry appEntry) {
        // Only the box view is updated; the cover page is not rebound here.
        gameBoxItem.updateEntry(appEntry);
    }

    /**
     * The add slot: the cover slides out, then the box's settings open to pick entries.
     */
    @Override
    public void onAddClick() {
        // The Runnable holds only the box view, so it runs once the cover has been hidden.
        container.runAfterHide(new OpenSettingsRunnable(gameBoxItem));
    }

    /**
     * The cover's binder is connected: the entries are loaded and the box icon rebuilt off the
     * UI thread.
     */
    @Override
    public void onBinderReady() {
        // Does the same background rebuild as onIconChanged.
        BackgroundThread.getHandler().post(new PrepareBitmapRunnable(this));
    }

    /**
     * An entry was hidden from the track: the box hides it for good.
     */
    @Override
    public void onItemRemove(NavigationEntry item) {
        gameBoxItem.hideGame(item);
    }

    /**
     * A Runnable holding only the box view, which opens that box's settings when it runs.
     */
    static class OpenSettingsRunnable implements Runnable {
        final AbstractGameBoxView box;

        OpenSettingsRunnable(AbstractGameBoxView box) {
            this.box = box;
        }

        @Override
        public void run() {
            box.openSettings();
        }
    }
}
