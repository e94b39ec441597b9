/*
 * Swaps content views inside a RelativeLayout: refresh removes the view it last added and adds the
 * new one only when it implements PanelContent, placing it with the layout params that content
 * creates. The added view is kept in currentView, which getCurrentView returns and
 * refreshCurrentView uses to ask the content to refresh itself. Debug logging is controlled by
 * logEnabled, which starts false.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 公用的面板，用于显示一个PanelContent视图
 */
public class PublicPanel extends RelativeLayout {

    private Context context;

    // 当前选择的组件布局
    private View currentView;

    private boolean logEnabled = false;

    public PublicPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PublicPanel(Context context) {
        super(context);
        init();
    }

    public PublicPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {

        context = getContext();

        initHook();

    }

    private void initHook() {

    }

    /**
     * 移除当前的View，并根据传进来的View刷新面板。
     *
     * @param newView
     *            新的View，如果为null或不是PanelContent，则不添加任何View。
     */
    public void refresh(View newView, int screenWidth, int screenHeight) {

        if (logEnabled) {
            Log.d("show", "PublicPanel's refresh, start ----------");
        }

        // 清空当前的
        if (currentView != null) {
            if (logEnabled) {
                Log.d("show", "PublicPanel's refresh, remove current view ----------");
            }
            // Removing first means a later refresh never leaves two panel contents in the layout,
            // even when the new view is the same object as the old one.
            removeView(currentView);
            currentView = null;
        }

        // 说明当前区域不需要现实任何选项
        if ((newView == null) || !(newView instanceof PanelContent)) {
        } else {

            // The content chooses its own RelativeLayout params, so its size and margins come from
            // the PanelContent implementation rather than from this panel.
            LayoutParams lp = ((PanelContent) newView).createLayoutParams();
            addView(newView, lp);
            // currentView is set to a view only here; a null or non-PanelContent argument removes
            // the old view from the layout and leaves currentView null.
            currentView = newView;

            int top = lp.topMargin + lp.height;
            int bottom = top + lp.bottomMargin;
            int dockHeight = screenWidth - bottom;

        }

        if (logEnabled) {
            Log.d("show", "PublicPanel's refresh, finish ----------");
        }
    }

    public View getCurrentView() {
        return currentView;
    }

    public void refreshCurrentView() {
        // The cast holds because refresh assigns currentView only after an instanceof PanelContent
        // check.
        if (currentView != null) {
            ((PanelContent) currentView).refreshContent();
        }
    }
}
