/*
 * Pages through the cover's app icons while one is being dragged. updateEdgeHover checks whether
 * the dragged view lies beyond the top or bottom of the six-row page area while the matching arrow
 * is visible. If it does, an EdgeScrollTask is posted to run 500 ms later and call
 * goToPreviousPage or goToNextPage. Those methods rebind the icons, change the container's page,
 * update the arrows and start the CoverAnimator slide with a FlipAnimationListener. setAnimator
 * must be called before any flip, and the arrows are created lazily on the first updateArrows.
 */
package com.alterel.ui.cover.dragsort;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alterel.locker.R;
import com.alterel.ui.cover.AnimationCallback;
import com.alterel.ui.cover.AppIconMoveController;
import com.alterel.ui.cover.CoverAnimator;
import com.alterel.ui.cover.CoverViewContainer;

import java.util.List;

public class PageFlipController  {


    /**
     * Returned by updateEdgeHover. These differ from the internal codes 1 (up) and 2 (down) that
     * EdgeScrollTask and setArrowVisible use.
     */
    public static final int DIRECTION_NONE = 0;
    public static final int DIRECTION_UP = 1;//向上
    public static final int DIRECTION_DOWN = -1;

    private static final int STATE_UP = 1;
    private static final int STATE_DOWN = 2;


    private CoverAnimator animator;
    CoverViewContainer container;
    Context context;
    /**
     * FlipAnimationListener writes the dragged icon's landing slot here. This is separate from the
     * container's own current page.
     */
    int currentPage;


    private ImageView upArrow;
    private ImageView downArrow;

    private EdgeScrollTask edgeScrollTask;

    /**
     * Vertical bounds of the page area inside the app container. They stay 0 until createArrows
     * runs.
     */
    private int topOffset = 0;
    private int bottomOffset = 0;
    private int iconSize = 0;
    /**
     * FlipAnimationListener runs this once after a reset animation ends, then clears it.
     */
    Runnable pendingAction = null;
    private AnimationCallback flipListener = new FlipAnimationListener(this);
    AppIconMoveController listener;


    public PageFlipController(CoverViewContainer container) {
        this.container = container;
        context = container.getContext();
        iconSize = context.getResources().getDimensionPixelSize(R.dimen.app_icon_size);
    }

    public void setPendingAction(Runnable runnable ) {
        pendingAction = runnable;
    }

    public void setPageChangeListener(AppIconMoveController listener) {
        this.listener = listener;
    }

    public void setAnimator(CoverAnimator anim) {
        animator = anim;
    }

    /**
     * Passes target slot 0, matching onDownEnd, which places the dragged icon at slot 0.
     */
    public void goToPreviousPage() {
        refreshIcons();
        int current = container.getCurrentPage()-1;
        container.setCurrentPage(current);
        updateArrows(current, container.getLastPageIndex());
        animator.slideDownFrom(0.2f, current, flipListener, 0);
    }

    public void goToNextPage() {
        refreshIcons();
        int current = container.getCurrentPage()+1;
        container.setCurrentPage(current);
        updateArrows(current, container.getLastPageIndex());
        // Picks the last occupied slot on the new page. With 20 models, moving to page 3 leaves 20
        // - 18 = 2 icons, so the target is slot 1; fuller pages cap at slot 5.
        int slot = container.getAppModels().size() - (current*6);
        if (slot > 6) {
            slot = 6;
        }
        animator.slideUpFrom(0.2f, current, flipListener, slot - 1);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int val) {
        currentPage =val;
    }

    private void createArrows() {
        edgeScrollTask = new EdgeScrollTask(this);

        upArrow = new ImageView(context);
        downArrow = new ImageView(context);
        RelativeLayout appContainer;
        RelativeLayout.LayoutParams p;
        // Centres the six-row page area vertically, which needs the container to be laid out
        // already. For example, a height of 1200 with 150 px items gives a 900 px page, topOffset
        // 150 and bottomOffset 1050.
        int pageHeight = 6 * context.getResources().getDimensionPixelSize(R.dimen.app_item_height);
        appContainer = (RelativeLayout) container.getRootView().findViewById(R.id.app_container_layout);
        topOffset = (appContainer.getHeight() - pageHeight) / 2;
        bottomOffset = topOffset + pageHeight;


        // create down
        p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        p.addRule(RelativeLayout.CENTER_HORIZONTAL);
        downArrow.setImageResource(R.drawable.change_page_down_icon);
        p.topMargin = bottomOffset;
        appContainer.addView(downArrow, p);


        // and up
        p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        p.addRule(RelativeLayout.CENTER_HORIZONTAL);
        upArrow.setImageResource(R.drawable.change_page_up_icon);
        BitmapDrawable bd = (BitmapDrawable) context.getResources().getDrawable(R.drawable.toolbox_icon_data_normal);
        // The up arrow sits above topOffset by the height of the toolbox_icon_data_normal bitmap.
        p.topMargin = topOffset - bd.getBitmap().getHeight();
        appContainer.addView(upArrow, p);
    }


    private void setArrowVisible(int direction, boolean enable) {
        if (upArrow == null) {
            createArrows();
        }
        // Callers pass only 1 (up) or 2 (down).
        ImageView arrow = 2 == direction ? downArrow : 1 == direction ? upArrow : null;
        arrow.setVisibility(enable ? View.VISIBLE : View.GONE);

    }

    private boolean isInEdgeZone(int offset) {
        // An edge counts only when it lies more than iconSize beyond the page area and that side's
        // arrow is visible. With topOffset 150 and iconSize 96, an offset below 54 selects up. As
        // a side effect, this sets the task's direction.
        if (offset < topOffset - iconSize) {
            if (upArrow.getVisibility() == View.VISIBLE) {
                edgeScrollTask.setDirection(1);
                return true;

            }
        } else if (offset > bottomOffset + iconSize) {
            if (downArrow.getVisibility() == View.VISIBLE) {
                edgeScrollTask.setDirection(2);
                return true;
            }
        }
        return false;
    }

    public int updateEdgeHover(View dragView) {
        if (dragView != null) {

            int l = (int) dragView.getY();
            int r = (int) dragView.getY() + dragView.getMeasuredHeight();
            // Tests the drag view's top and bottom edges, so the arrows must already exist. While
            // the view hovers, the task stays posted only once until it runs or is cancelled.
            if (isInEdgeZone(l) || isInEdgeZone(l) || isInEdgeZone(r) || isInEdgeZone(r)) {
                if (!edgeScrollTask.posted) {
                    edgeScrollTask.posted = true;
                    dragView.postDelayed(edgeScrollTask, 0x1f4);
                }
                // Shows the hover image on the active arrow and reports the public direction
                // constant.
                if (edgeScrollTask.direction == 1) {
                    upArrow.setImageResource(R.drawable.change_page_up_icon_hover);
                    return DIRECTION_UP;
                } else if (edgeScrollTask.direction == 2) {
                    downArrow.setImageResource(R.drawable.change_page_down_icon_hover);
                    return DIRECTION_DOWN;
                 }

            }
            // Outside both zones, any pending flip is cancelled and both arrows get their normal
            // images back.
            dragView.removeCallbacks(edgeScrollTask);
            edgeScrollTask.posted = false;
            upArrow.setImageResource(R.drawable.change_page_up_icon);
            downArrow.setImageResource(R.drawable.change_page_down_icon);
        }
        return DIRECTION_NONE;
    }

    /**
     * Does nothing before the arrows have been created.
     */
    public void cancelEdgeScroll() {
        if (upArrow != null) {
            upArrow.removeCallbacks(edgeScrollTask);
            edgeScrollTask.posted = false;
            hideArrows();
        }
    }

    private void hideArrows() {
        setArrowVisible(1, false);
        setArrowVisible(2, false);
    }

    /**
     * A page beyond lastPage is ignored. Page 0 of several shows only down, the last page shows
     * only up, a single page hides both, and middle pages show both.
     */
    public void updateArrows(int page, int lastPage) {
        if (page > lastPage) {
            return;
        }
        if (page == 0 && lastPage != 0) {
            setArrowVisible(1, false);
            setArrowVisible(2, true);
        } else if (page == lastPage && lastPage != 0) {
            setArrowVisible(1, true);
            setArrowVisible(2, false);
        } else if (page == 0 && lastPage == 0) {
            setArrowVisible(1, false);
            setArrowVisible(2, false);
        } else {
            setArrowVisible(1, true);
            setArrowVisible(2, true);
        }
    }

    /**
     * Rebinds every icon to its own model before a flip, so earlier shifts by
     * FlipAnimationListener do not carry over.
     */
    private void refreshIcons() {
        List<CoverViewContainer.AppIcon> iconList = container.getAppIcons();
        CoverViewContainer.AppIcon icon;
        for(int i=0; i<iconList.size(); i++) {
            icon = iconList.get(i);
            icon.bindModel(icon.getAppModel());
        }
    }
}
