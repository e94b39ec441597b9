/*
 * Wraps an ExpandableListView that fills this frame and can lay an optional header view over it.
 * The list is set up with no group indicator, transparent zero-height dividers and a transparent
 * selector, and most list operations are passed straight to it. A StickyScrollListener bound to
 * this view is installed as the list's scroll listener. notifyStickListener and setFreshTitle both
 * hand the header, adapter and currentGroup to the StickyListener so it can redraw the header;
 * isSticky and currentGroup are visible outside the class for that collaboration.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import com.alterel.locker.R;

public class StickyExpandableListView extends FrameLayout {

    LayoutInflater inflater = null;
    View headView = null;
    ExpandableListView listView = null;
    ExpandableListAdapter adapter = null;
    StickyListener stickListener = null;
    public boolean isSticky = false;
    int currentGroup = 0;
    /**
     * Built during field initialization, before any constructor calls initViews, so it already
     * exists when installed on the list.
     */
    AbsListView.OnScrollListener scrollListener = new StickyScrollListener(this);

    public StickyExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public StickyExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public StickyExpandableListView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * 设置键头指示view
     */
    public void setHeadIndicatorViewResource(int res) {
        // Each call inflates and adds another header; an earlier header stays in the frame while
        // headView points only at the newest.
        headView = inflater.inflate(res, null);
        addHeadView(headView);
    }

    /**
     * 获取头部View
     */
    public View getHeadView() {
        return headView;
    }

    /**
     * 设置StickListener
     */
    public void setOnStickListener(StickyListener l) {
        stickListener = l;
    }

    /**
     * 通知stickListener刷新数据
     */
    public void notifyStickListener() {
        if (stickListener != null) {
            // headView stays null until setHeadIndicatorViewResource and adapter until setAdapter;
            // the listener receives them as they are.
            stickListener.onStickUpdate(headView, adapter, currentGroup);
        }
    }

    /**
     * 设置adapter
     */
    public void setAdapter(ExpandableListAdapter adapter) {
        this.adapter = adapter;
        // The adapter is also kept in a field so it can be passed to the StickyListener.
        listView.setAdapter(adapter);
    }

    private void initViews(Context context) {
        inflater = LayoutInflater.from(context);

        // The list fills the frame.
        android.widget.FrameLayout.LayoutParams lp = new android.widget.FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        listView = new ExpandableListView(context);
        addView(listView, lp);
        listView.setOnScrollListener(scrollListener);
        listView.setGroupIndicator(null); // 去掉箭头
        // A cache colour hint of 0 is transparent, so the list does not paint a solid background
        // while scrolling.
        listView.setCacheColorHint(0);
        listView.setSelector(context.getResources().getDrawable(R.drawable.list_item_tranparent));
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.transparent)));
        listView.setChildDivider(new ColorDrawable(getResources().getColor(R.color.transparent)));
        listView.setDividerHeight(0);
    }

    /**
     * 添加头部View
     */
    private void addHeadView(View view) {
        if (view != null) {
            // Full width and content height; being added after the list, the header draws above
            // it.
            android.widget.FrameLayout.LayoutParams lp = new android.widget.FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.FILL_VERTICAL);
            addView(view, lp);
        }
    }

    private void log(String m) {
        System.out.println("--> " + m);
    }

    public void setWithoutDivider() {
        // initViews already sets the divider height to 0, so this only matters if it was changed
        // in between.
        listView.setDividerHeight(0); // without Divider
    }

    public void expandGroupAt(int position){
        listView.expandGroup(position);
    }

    public void collapseGroupAt(int position){
        listView.collapseGroup(position);
    }

    public boolean isGroupExpandedAt(int position){
        return listView.isGroupExpanded(position);
    }

    public void setOnChildClickListener(ExpandableListView.OnChildClickListener l){
        listView.setOnChildClickListener(l);
    }

    public void setOnGroupClickListener(ExpandableListView.OnGroupClickListener l){
        listView.setOnGroupClickListener(l);
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener l){
        listView.setOnItemLongClickListener(l);
    }

    /**
     * 通知StickyExpandableListView头部标题刷新
     */
    public void setFreshTitle()
    {
        // Sends the same callback with the same arguments as notifyStickListener.
        if (stickListener != null) {
            stickListener.onStickUpdate(headView, adapter, currentGroup);
        }
    }

}
