/*
 * Implements a pop-up menu panel that grows out of its top-left corner when expanded and shrinks
 * back into it when collapsed; toggleMenu(), expand() and collapse() flip the menuShown flag and
 * start one of two 200 ms animations. Before each expand the panel width is recomputed from the
 * horizontal position of a reference view, and a gap view is shifted to match. Item clicks are
 * forwarded through MenuClickForwarder once setOnItemClickListener() has stored the callback. As a
 * key handler it consumes only the menu key, and only to close an open menu.
 */
package com.alterel.ui.cover;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.alterel.launcher.DisplayUtils;
import com.alterel.locker.R;
import com.alterel.ui.cover.listeners.BackHandler;
import com.alterel.ui.cover.listeners.Expandable;

public class CoverMenuLayout extends RelativeLayout implements Expandable, BackHandler {
    public static final String TAG = CoverMenuLayout.class.getSimpleName();
    private View gapView;
    private View referenceView;
    ClickCallback itemClickListener;
    private boolean menuShown =false;
    private boolean animationEnabled = true;
    /**
     * Read from a "root" attribute with no namespace; item listeners are bound only when it is
     * present in XML.
     */
    private int rootResId = -1;
    /**
     * Filled from the view's minWidth attribute and used as the lower bound of the menu width in
     * updateMenuLayout().
     */
    private int gapMaxWidth;

    public CoverMenuLayout(Context context,
            AttributeSet attrs) {
        super(context, attrs);
        rootResId = attrs.getAttributeResourceValue(null, "root", -1);

        TypedArray a = context.obtainStyledAttributes(attrs, com.android.internal.R.styleable.View, 0, 0);
        final int N = a.getIndexCount();
        for (int i = 0; i < N; ++i)
        {
            int attr = a.getIndex(i);
            switch (attr)
            {
                // The view's minWidth supplies the minimum menu width.
                case com.android.internal.R.styleable.View_minWidth:
                    gapMaxWidth = a.getDimensionPixelSize(attr, 0);
                    break;
            }
        }
        a.recycle();

    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        // Every visibility change also raises the menu above its siblings so it is drawn over
        // them.
        bringToFront();
    }

    /**
     * Stores the callback and then attaches forwarders to the items, so clicks are forwarded only
     * after this has been called.
     */
    public void setOnItemClickListener(ClickCallback listener) {
        itemClickListener = listener;
        bindMenuItems();
    }

    public void toggleMenu() {
        if (menuShown) {
            menuShown = false;
            hideMenuAnimated();
        } else {
            expand();
        }
    }

    /**
     * Resets to the fully shown state first so an unfinished show animation does not distort the
     * starting point. Scaling pivots on the view's centre by default, so translating by half the
     * size moves that centre onto the top-left corner: a 300×200 panel ends at scale 0 shifted by
     * (-150, -100), shrinking into its top-left.
     */
    private void hideMenuAnimated() {
        setAlpha(1);
        setScaleX(1);
        setScaleY(1);
        setTranslationX(0);
        setTranslationY(0);
        animate().cancel();
        animate().setListener(new MenuHideAnimationListener(this));
        int width = getWidth();
        int height = getHeight();
        // Before the first layout the size is zero, so the view is measured unconstrained to get a
        // usable offset.
        if (width == 0 || height == 0) {
            measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            width = getMeasuredWidth();
            height = getMeasuredHeight();
        }
        animate().alpha(0).scaleX(0).translationX(-width/2).translationY(-height/2).scaleY(0).setDuration(200).start();
    }

    @Override
    public void collapse() {
        if (menuShown) {
            menuShown = false;
            hideMenuAnimated();
        }
    }

    /**
     * Only direct children of the container get a forwarder.
     */
    private void setItemClickListeners(ViewGroup viewGroup) {
        if (viewGroup != null) {
            int children = viewGroup.getChildCount();
            for (int i = 0; i < children; i++) {
                View childView = viewGroup.getChildAt(i);
                childView.setOnClickListener(new MenuClickForwarder(this));
            }
        }

    }

    /**
     * Any failure while locating or casting the container is printed and swallowed, leaving the
     * items without listeners.
     */
    private void bindMenuItems() {
        try {
            if (rootResId != -1) {
                setItemClickListeners((ViewGroup) DisplayUtils.findViewById(this, R.id.menu_container));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setReferenceInco(View view) {
        referenceView = view;
    }

    @Override
    public void expand() {
        menuShown = true;
        showMenuAnimated();
    }

    private void showMenuAnimated() {
        updateMenuLayout();

        setAlpha(0.2f);
        setScaleX(0);
        setScaleY(0);
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            width = getMeasuredWidth();
            height = getMeasuredHeight();
        }
        setTranslationX(-width/2);
        setTranslationY(-height/2);
        animate().cancel();
        // Clears the hide listener left by a previous collapse so it does not run when this show
        // animation ends.
        animate().setListener(null);
        setVisibility(VISIBLE);
        animate().alpha(1).scaleX(1).scaleY(1).translationX(0).translationY(0).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(200).start();
    }

    /**
     * Width is the distance from the reference view's x to the right screen edge, raised to
     * gapMaxWidth if smaller: on a 1080 px screen with the reference at x = 900 and gapMaxWidth =
     * 240, the raw 180 becomes 240. The gap view is then placed at rightMargin + (180 - 240) + 4
     * dp, i.e. moved left by the 60 px the menu was widened; with no widening that middle term is
     * 0. The view must already have MarginLayoutParams for the cast to work.
     */
    private void updateMenuLayout() {
        if (referenceView != null) {
            float width = getResources().getDisplayMetrics().widthPixels - referenceView.getX();

            ViewGroup.LayoutParams params = getLayoutParams();
            params.width = (int) (width > gapMaxWidth ? width
                    : gapMaxWidth);
            setLayoutParams(params);
            if (gapView == null) {
                gapView = DisplayUtils.findViewById(this, R.id.menu_gap);
            }
            if (gapView != null) {
                float updateWidth = getResources().getDisplayMetrics().widthPixels - referenceView.getX();
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) params;
                gapView.setX(mlp.rightMargin + (updateWidth - (width > gapMaxWidth ? width
                        : gapMaxWidth)) + DisplayUtils.dpToPx(getContext(), 4.0F));
            }
        }
    }

    @Override
    public boolean isExpanded() {
        return menuShown;
    }

    @Override
    public boolean onMenuPressed() {
        boolean handled = false;
        if (isExpanded()) {
            collapse();
            handled = true;
        }
        return handled;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean onHomePressed() {
        return false;
    }
}
