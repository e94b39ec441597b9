/*
 * Every constructor ends in initLayout, which calls createRootView and then onLayoutReady, so a
 * subclass's overrides run before its own constructor body and field initializers. A null root
 * view throws NullPointerException, and the base createRootView returns null, so a subclass must
 * override it. The Bundle constructor keeps the given state nested under a fixed key inside a
 * private holder Bundle.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 简单的布局处理实现：
 *
 * 根视图由子类通过createRootView创建，创建完成后调用onLayoutReady。<br/>
 * 可以通过Bundle传入保存的状态，之后通过getSavedState取回。
 *
 */
public abstract class SimpleLinearLayout extends LinearLayout implements PanelContent {

    Context context;

    ViewGroup rootView;

    public SimpleLinearLayout(Context context) {
        super(context);
        initLayout();
    }

    public SimpleLinearLayout(Context context, Bundle savedState) {
        super(context);

        if (savedState != null) {
            // The field has no initializer and nothing sets it before this point, so a new holder
            // Bundle is created here each time.
            if (this.savedState == null) {
                this.savedState = new Bundle();
            }

            // 通过特定key值间接传送savedState
            this.savedState.putBundle(logTag, savedState);
        }

        initLayout();
    }

    public SimpleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public SimpleLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout();
    }

    private final String logTag = "SimpleLinear";

    private Bundle savedState;

    Bundle getSavedState() {
        // Null when the view was built without a Bundle or with a null one.
        return savedState != null ? savedState.getBundle(logTag) : null;
    }

    private void initLayout() {
        context = getContext();

        // 2. 创建RootView
        // 由子类完成。
        rootView = createRootView();
        if (rootView == null) {
            throw new NullPointerException("mRootView can't be null");
        }

        // 3. 初始化和抽取数据内容
        onLayoutReady();
    }

    ViewGroup createRootView() {
        return null;
    }

    void onLayoutReady() {
    }

    /**
     * Searches only within rootView, which initLayout guarantees is non-null once construction
     * finishes.
     */
    View findChildView(int id) {
        return rootView.findViewById(id);
    }

    // 抽象方法
    @Override
    public abstract RelativeLayout.LayoutParams createLayoutParams();

    // 抽象方法
    @Override
    public abstract void refreshContent();

}
