package com.alterel.ui.cover;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.cover.data.CoverAppModel;
import com.alterel.func.cache.ImageLoader;
import com.alterel.functionactivity.report.EventReport;
import com.alterel.launcher.DisplayUtils;
import com.alterel.locker.R;
import com.alterel.ui.cover.gesture.GestureHandler;
import com.alterel.util.DisplayUtil;
import com.ixvatra.security.util.RomUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.List;

/**
 * One app slot on the cover. It routes touches to its gesture handlers and restores the container
 * when its return animation finishes.
 */
public class CoverViewContainer$AppIcon implements View.OnTouchListener,
        Animator.AnimatorListener {

    /**
     * packageName holds this value until a model is bound.
     */
    private static final String DEFAULT_PACKAGE = "VALID_PKG_NAME";

    boolean isSelected;
    boolean isExpanded;
    boolean canSwipe;
    boolean isLocked;
    boolean dismissed;
    boolean isHiddenByUser;
    CoverAppModel appModel;
    Animation alphaAnimation;
    float startX;
    float startY;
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
    int iconWidth;
    int iconHeight;
    int touchSlop;
    int slotIndex;
    int dragDistance;
    int rawTouchX;
    int rawTouchY;
    boolean hasCallMessages;
    boolean hasUnreadMessages;
    boolean hasMessages;
    boolean isPressed;
    final CoverViewContainer container;
    String packageName;
    boolean dismissScheduled;
    CoverMode viewMode;
    SwipeDirection dragState;
    private View.OnClickListener phoneCallListener;
    private View.OnClickListener hideClickListener;

    Runnable dismissRunnable;

    boolean isAnimatingOut;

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
    int index;
    boolean isSwipeOpen;

    /**
     * index is the slot's position on the page. The item view's touches and the hide indicator's
     * clicks are routed here from construction.
     */
    CoverViewContainer$AppIcon(final CoverViewContainer container, View itemView, int appIndex) {
        this.container = container;
        this.packageName = CoverViewContainer$AppIcon.DEFAULT_PACKAGE;
        this.dismissScheduled = false;
        this.viewMode = container.coverMode;
        this.dragState = SwipeDirection.NONE;
        this.phoneCallListener = new IconClickListener(CoverViewContainer$AppIcon.this);
        this.hideClickListener = new IconHideClickListener(CoverViewContainer$AppIcon.this);
        this.dismissRunnable = new IconClickReportTask(CoverViewContainer$AppIcon.this);
        this.isAnimatingOut = false;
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
     * A negative offset is clamped to 0 only when the drag icon exists. The overlay receives the
     * same, possibly clamped, value.
     */
    private void applyTranslationX(float translationX) {
        if (this.container.dragIconView != null) {
            if (translationX < 0) {
                translationX = 0;
            }
            this.container.dragIconView.setTranslationX(translationX);
        }

        this.updateOverlay(translationX);
    }

    private void applyTranslationXY(float translationX, float y) {
        if (this.container.dragIconView != null) {
            this.container.dragIconView.setTranslationX(translationX);
            this.container.dragIconView.setY(y);
        }
    }

    /**
     * Panel child views are looked up once and cached on the container. Nothing is touched while
     * the panel is missing or not visible.
     */
    private void updateOverlay(float translationX) {
        if (this.container.notificationPanel == null
                || this.container.notificationPanel.getVisibility() != View.VISIBLE) {
            return;
        }

        if (this.container.notificationLabel == null) {
            this.container.notificationLabel = (TextView) this.container.notificationPanel
                    .findViewById(R.id.app_label);
        }

        if (this.container.notificationMsg == null) {
            this.container.notificationMsg = (TextView) this.container.notificationPanel
                    .findViewById(R.id.app_msg);
        }

        if (this.container.notificationTime == null) {
            this.container.notificationTime = (TextView) this.container.notificationLayout
                    .findViewById(R.id.app_time);
        }

        if (this.container.lockContainer == null) {
            this.container.lockContainer = this.container.notificationLayout
                    .findViewById(R.id.lock_container);
        }

        if (this.container.lockDesc == null) {
            this.container.lockDesc = (TextView) this.container.notificationLayout
                    .findViewById(R.id.lock_desc);
        }

        if (this.container.contentContainer == null) {
            this.container.contentContainer = this.container.notificationLayout
                    .findViewById(R.id.content_container);
        }

        if (this.container.phoneCallButton == null) {
            this.container.phoneCallButton = (ImageView) this.container.notificationLayout
                    .findViewById(R.id.np_phone_call);
        }

        this.container.notificationPanel.setTranslationX(translationX);
        // With no notifications for this app, the text rows are hidden and the swipe-open flag is
        // cleared.
        if (this.container.notificationStore.getCount(this.appModel) <= 0) {
            this.isSwipeOpen = false;
            this.container.notificationTime.setVisibility(View.GONE);
            this.container.notificationLabel.setVisibility(View.GONE);
            this.container.notificationMsg.setVisibility(View.GONE);
            return;
        }

        CoverNotification notification = this.container.notificationStore
                .getNotification(this.packageName);
        if (notification != null) {
            // The call button is reset on every pass so the tag from an earlier phone notification
            // does not stay behind.
            this.container.phoneCallButton.setVisibility(View.GONE);
            this.container.phoneCallButton.setTag(null);
            if (!CoverUtils2.isUnlocked(this.container.context)) {
                this.container.contentContainer.setVisibility(View.GONE);
                this.container.lockContainer.setVisibility(View.VISIBLE);
            } else {
                this.container.contentContainer.setVisibility(View.VISIBLE);
                this.container.lockContainer.setVisibility(View.GONE);
                // The call button appears only for the phone package when a tag is present, and
                // the tag is stored on the button for its click listener.
                if (this.appModel.getPackageName().equals(CoverAppModel.PHONE_PACKAGE)
                        && !TextUtils.isEmpty(notification.tag)) {
                    this.container.phoneCallButton.setVisibility(View.VISIBLE);
                    this.container.phoneCallButton.setOnClickListener(this.phoneCallListener);
                    this.container.phoneCallButton.setTag(notification.tag);
                }
            }

            this.container.notificationLabel.setText(notification.pkg);
            this.container.notificationMsg.setText(notification.title);
            this.container.notificationTime.setText(this.container
                    .formatElapsedTime(notification.time));
            int timeVisibility = View.VISIBLE;
            // An empty elapsed-time string hides the time row.
            if (TextUtils.isEmpty(this.container.formatElapsedTime(notification.time))) {
                timeVisibility = View.GONE;
            }
            this.container.notificationTime.setVisibility(timeVisibility);
            this.container.notificationLabel.setVisibility(View.VISIBLE);
            this.container.notificationMsg.setVisibility(View.VISIBLE);
            this.container.lockDesc.setText(notification.text);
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

    public void bindModel(CoverAppModel model) {
        int visibility = 0;
        // A null model clears the binding and leaves every view as it was.
        if (model == null) {
            this.appModel = null;
            return;
        }

        // While this slot is being dragged, the model is not replaced and only the hide indicator
        // changes. Visibility is 4 (INVISIBLE) unless the mode is HIDE and neither flag is set, in
        // which case it is 0 (VISIBLE).
        if ((this.container.draggingIndex == this.index) && (!this.isHiddenByUser)) {
            if ((this.container.coverMode != CoverMode.HIDE)
                    || this.hasUnreadMessages
                    || this.hasCallMessages) {
                visibility = 4;
            }

            this.hideIndicator.setVisibility(visibility);
        } else {
            this.appModel = model;
            this.launchIntent = model.getIntent();
            this.sortOrder = model.getTaskId();
            this.badgeType = model.getType();
            this.packageName = model.getPackageName();

            this.hasMessages = true;
            this.hasUnreadMessages = model.isPinned();
            this.hasCallMessages = model.isIgnoreLimit();
            ImageLoader imageLoader = ImageLoader.getInstance();
            // On MIUI the phone package uses the platform phone icon when one is available, and
            // the loaded icon otherwise.
            if (RomUtils.isMiui()
                    && (!TextUtils.isEmpty(this.packageName))
                    && (this.packageName.equalsIgnoreCase("com.android.phone"))) {
                Drawable phoneIcon = CoverUtils.getPhoneIcon(this.container.context);
                if (phoneIcon != null) {
                    this.iconView.setImageDrawable(phoneIcon);
                } else {
                    this.iconView.setImageBitmap(imageLoader.loadAppIconByPackage(model.getPackageName()));
                }
                this.hideIndicator.setVisibility(this.container.coverMode != CoverMode.HIDE ?
                        View.INVISIBLE : View.VISIBLE);
            } else if (model.isPinned() || model.isIgnoreLimit()) {
                if (model.isPinned()) {
                    Bitmap icon = container.gameBoxPage.captureBitmap(false);
                    iconView.setImageBitmap(icon);
                    this.hideIndicator.setVisibility(View.INVISIBLE);
                } else if (model.isIgnoreLimit()) {
                    Bitmap icon = container.toolboxPage.captureBitmap(false);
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
        // The slot is reused, so padding is always reset. It is 2dp only on MIUI for pinned or
        // ignore-limit entries and 0 otherwise.
        int padding = DisplayUtils.dpToPixels(this.container.context,
                RomUtils.isMiui() && (model.isPinned() || model.isIgnoreLimit()) ? 2.0f : 0);
        this.iconView.setPadding(padding, padding, padding, padding);

        this.updateCount(model);
    }

    public void updateCount(CoverAppModel model) {
        if (this.container.debugMode) {
            // Debug mode shows type and usage count in place of the notification badge.
            this.countText = model.getType() + ", " + model.getUsageCount();
            this.labelView.setVisibility(View.VISIBLE);
            this.labelView.setText(this.countText);
        } else if (this.container.notificationStore.getCount(model) > 0) {
            if (this.container.settings != null) {
                this.container.settings.setShowBadge(true);
            }
            boolean hasUnread = true;

            int count = this.container.notificationStore.getCount(model);
            CoverNotification notification = this.container.notificationStore
                    .getNotification(model.getPackageName());
            this.countText = this.formatCount(count);
            this.labelView.setText(this.countText);
            this.labelView.setVisibility(View.VISIBLE);
            this.hasMessages = true;
            // isSwipeOpen changes here only when the model has a notify object. Otherwise it keeps
            // its previous value.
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
     * Counts above 999 are capped. For example, 999 gives "999" and 1000 gives "999+".
     */
    private String formatCount(int count) {
        String result = "999+";
        if (count <= 999) {
           result = Integer.toString(count);
        }

        return result;
    }

    /**
     * Marks the dismiss as scheduled and reports optype 2. The other dismiss paths report optype
     * 1.
     */
    public void scheduleDismiss() {
        if (dismissRunnable != null) {
            this.dismissScheduled = true;
            this.container.scheduleAppAction(9, dismissRunnable);
            new EventReport("locker_message_op").addString("appid", this.getPackageName())
                    .addInt("optype", 2).report();
        }
    }

    public void attachPreDrawListener() {
        this.itemView.getViewTreeObserver().addOnPreDrawListener(
                new DragStartPreDrawListener(CoverViewContainer$AppIcon.this));
    }

    /**
     * Returns the item's pixel offset from the drag icon's parent, which requires dragIconView.
     * For example, an item at window (120, 800) with the parent at (0, 200) gives (120, 600).
     */
    public Pair getWindowOffset() {
        this.container.applyIconLayoutParams(this.itemView.getLayoutParams());
        int[] pos = new int[2];
        int[] overlayPos = new int[2];
        ((View) this.container.dragIconView.getParent()).getLocationInWindow(overlayPos);
        this.itemView.getLocationInWindow(pos);
        float x = pos[0] - overlayPos[0];
        float y = pos[1] - overlayPos[1];
        return new Pair(Float.valueOf(x), Float.valueOf(y));
    }

    /**
     * Every event is consumed, including ones swallowed while another icon holds the touch lock. A
     * DOWN that arrives more than 500 ms after the first blocked DOWN clears the stale lock, so
     * the next gesture can get through. UP resets that timer.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        container.touchedIndex = -1;
        if (container.touchLock.get() || !container.tryLock(CoverViewContainer$AppIcon.this)) {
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

        // In a dialog or any mode other than NORMAL, touching the locked slot releases the lock
        // and stops here. Any other slot resets the container's drag state and goes on to normal
        // handling.
        if(container.isDialogShowing() || container.coverMode != CoverMode.NORMAL) {
            if(index == container.lockedIndex) {
                container.touchLock.set(false);
                container.pendingTouchIcon = null;
                return true;
            }
            container.resetDragState();
        }

        // The cast truncates, so adding 0.4 rounds only fractions of 0.6 and up. For example, 10.6
        // becomes 11 and 10.5 becomes 10.
        rawTouchX = (int)(event.getRawX() + 0.4f);
        rawTouchY = (int)(event.getRawY() + 0.4f);
        switch (event.getActionMasked())
        {
            // Each handler is reset and then fed the down event, so nothing carries over from the
            // previous gesture.
            case MotionEvent.ACTION_DOWN:
            {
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
                if(!canSwipe) {
                    break;
                }

                // The first handler whose onTouchUp accepts the move claims the gesture, checked
                // in the order right, left, slide. After that, only the active handler receives
                // moves until the next DOWN.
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
                // The drag handler sees every move, whether or not a swipe handler has claimed the
                // gesture.
                dragGesture.onTouchMove(event);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:{
                // The drag handler gets the release first. If it reports ended, it owns the
                // release and the swipe and tap handlers never see it.
                dragGesture.onTouchDown(event);
                if(dragGesture.isEnded()) {
                    container.unlock(CoverViewContainer$AppIcon.this);
                    container.draggingIndex = -1;
                    break;
                }
                if(isDraggingAny) {
                    if(leftSwipeGesture.isActive()) {
                        leftSwipeGesture.onTouchDown(event);
                    }
                    else if (rightSwipeGesture.isActive()) {
                        rightSwipeGesture.onTouchDown(event);
                        container.unlock(CoverViewContainer$AppIcon.this);
                    }else if (slideGesture.isActive()) {
                        slideGesture.onTouchDown(event);
                        container.unlock(CoverViewContainer$AppIcon.this);
                    }
                } else {
                    if (isHiddenByUser) {
                        leftSwipeGesture.onTouchDown(event);
                    } else {
                        flickGesture.onTouchDown(event);
                        container.unlock(CoverViewContainer$AppIcon.this);
                    }
                    container.unlock(CoverViewContainer$AppIcon.this);
                }
                // Clearing draggingIndex on every release lets bindModel rebind this slot fully
                // again.
                container.draggingIndex = -1;
                break;
            }
        }

        return true;
    }

    /**
     * Gives a 1-based position across pages of six slots, with a negative page treated as 0. For
     * example, page 2, index 3 gives 2*6+3+1 = 16.
     */
    private int computeSlotIndex() {
        int currentPage = this.container.currentPage;
        if (currentPage < 0) {
            currentPage = 0;
        }

        return currentPage * 6 + index + 1;
    }

    /**
     * Unlike dismissOne, this also refreshes the badge, slides the panel back to 0 and cancels the
     * drag timer.
     */
    final void dismissAll() {
        this.container.notificationStore.clearNotifications(this.packageName);
        this.container.updateBadge("" + this.container.notificationStore.getCount(this.appModel));
        this.updateCount(this.appModel);
        this.updateOverlay(0);
        if (this.container.dragTimer != null) {
            this.container.dragTimer.cancel();
        }
    }

    /**
     * Clears and recounts but leaves the panel offset and drag timer alone.
     */
    final void dismissOne() {
        this.container.notificationStore.clearNotifications(this.packageName);
        this.updateCount(this.appModel);
        new EventReport("locker_message_op")
                .addString("appid", this.getPackageName()).addInt("optype", 1).report();
    }

    final void dismissAndCancel() {
        this.container.notificationStore.clearNotifications(this.packageName);
        this.updateCount(this.appModel);
        if (this.container.dragTimer != null) {
            this.container.dragTimer.cancel();
        }

        new EventReport("locker_message_op")
                .addString("appid", this.getPackageName()).addInt("optype", 1).report();
    }

    final void reportAppClick() {
        int count = this.container.notificationStore.getCount(this.appModel);
        new EventReport("locker_cover_app_click")
                .addInt("pos", this.computeSlotIndex()).addString("appid", this.packageName)
                .addInt("msgcnt", count).report();
    }

    /**
     * Returns 0 with no notifications, 1 for a single notification while unlocked, 2 for a single
     * notification while locked, and 3 for more than one.
     */
    final int getMessageState() {
        int result = 1;
        if (this.container.notificationStore.getCount(this.appModel) <= 0) {
            result = 0;
        } else if (this.container.notificationStore.getNotification(this.packageName).count <= 1) {
            if (!CoverUtils2.isUnlocked(this.container.context)) {
                result = 2;
            }
        } else {
            result = 3;
        }

        return result;
    }

    final void hideDetails() {
        if (this.container.appDragController != null) {
            this.container.appDragController.reset();
        }
    }

    /**
     * When not already dragging, the first call only arms the drag and a later call starts it. The
     * count passed is the number of models from the current page onward; for example, 14 models on
     * page 1 gives 8.
     */
    final boolean tryShowPanel() {
        boolean started = false;
        if (this.container.appDragController.isDragging()) {
            started = this.container.appDragController
                    .startDrag(
                            this,
                            this.container.appModels.size()
                                    - (this.container.currentPage * 6), false);
        } else if (this.container.appDragController != null && this.container.dragArmed) {
            started = this.container.appDragController
                    .startDrag(
                            this,
                            this.container.appModels.size()
                                    - (this.container.currentPage * 6), false);
        } else {
            this.container.dragArmed = true;
        }

        return started;
    }

    /**
     * Any return animation in flight is cancelled before being retargeted to the slot's x at scale
     * 1. This object listens so that end or cancel restores state.
     */
    private void animateBack(long duration) {
        if (this.container.returnAnimator != null) {
            this.container.returnAnimator.cancel();
            this.container.returnAnimator.setListener(this);
            this.container.returnAnimator.translationX(this.itemView.getX())
                    .scaleX(1.0f).scaleY(1.0f).setDuration(duration)
                    .setInterpolator(new LinearInterpolator()).start();
        }

        this.container.wallpaperMask.animate().alpha(0.0f).setDuration(duration)
                .setInterpolator(new DecelerateInterpolator()).start();
        if (this.container.notificationLayout != null) {
            ViewPropertyAnimator translationX = ViewPropertyAnimator
                    .animate(this.container.notificationPanel);
            translationX.cancel();
            translationX.translationX(0).setDuration(duration)
                    .setInterpolator(new LinearInterpolator())
                    .start();

        }
    }

    /**
     * Cancel and end restore the same state, so the lock and busy flag are released however the
     * return animation stops.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
        this.setItemVisibility(View.VISIBLE);
        this.container.bottomBar.setVisibility(View.VISIBLE);
        this.container.updatePageAlpha(0.0f);
        this.container.setBusy(false);
        this.container.unlock(this);
    }

    /**
     * Same cleanup as on cancel.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        this.setItemVisibility(View.VISIBLE);
        this.container.bottomBar.setVisibility(View.VISIBLE);
        this.container.updatePageAlpha(0.0f);
        this.container.setBusy(false);
        this.container.unlock(this);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    public int getVisibility() {
        return this.itemView.getVisibility();
    }

    /**
     * Stores the layout top, not the translated Y, so restoreTop brings the view back to zero
     * vertical translation if the layout has not moved.
     */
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
     * The size is given in fixed units of 60 and converted to pixels.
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
     * Dims the item to 0.1 alpha and reports both the on-page index and the absolute index, index
     * + page*6.
     */
    public void enterHideMode() {
        this.isHiddenByUser = true;
        this.container.setTrackVisible(false, false, -1);
        this.itemView.setAlpha(0.1f);
        if ((this.container.dragIconView != null)
                && (this.container.dragIconView.getVisibility() == View.GONE)) {
            this.container.setDragHint(true, true);
        }

        // The absolute position counts six slots per page.
        this.container.dragSortListener
                .onIconMoved(this.container.dragIconView, this.index,
                        this.index + this.container.currentPage * 6);
        this.container.pageIndicator.updatePage(this.container.currentPage,
                this.container.getLastPageIndex());
        this.container.setBadgeVisible(false, true);
    }

    /**
     * The floating icon is added to the overlay only while it has no parent, because a view can
     * have only one parent. Its width wraps content and its height is the item height dimension.
     */
    public void setDragging(boolean isDragging) {
        if (isDragging && this.container.floatingIcon != null) {
            this.hideDetails();
            synchronized (this.container.floatingIcon) {
                if (this.container.floatingIcon.getParent() == null) {
                    this.container.overlayRoot.addView(this.container.floatingIcon,
                            new ViewGroup.LayoutParams(-2,
                                    this.container.context.getResources()
                                            .getDimensionPixelSize(R.dimen.app_item_height)));
                }
            }

            Pair pos = this.getWindowOffset();
            // Y follows the item's window offset, while X is fixed to one item width.
            this.container.floatingIcon.setY((Float) pos.second);
            this.container.floatingIcon.setX(this.container.context.getResources()
                    .getDimensionPixelSize(R.dimen.app_item_width));
            this.container.floatingIcon.post(new IconRefreshTask(CoverViewContainer$AppIcon.this));
        } else if (!isDragging && this.container.floatingIcon != null) {
            this.container.overlayManager.removeOverlay(this.container.floatingIcon);
        }
    }

}
