/*
 * A BaseAdapter base over a private copy of the list given at construction, so later changes to
 * the caller's list do not reach it; getItems in turn hands out a fresh copy.
 */
package com.alterel.ui.floatwindow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器
 * 
 */
@SuppressWarnings("rawtypes")
public abstract class SimpleBaseAdatper extends BaseAdapter {

	private ArrayList items = new ArrayList();
	Context context;

	public SimpleBaseAdatper(Context context, List data) {
		this.context = context;
		items.addAll(data);
	}

	public ArrayList getItems() {
		return new ArrayList(items);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		// A position past the end yields null rather than an exception.
		return arg0 >= items.size() ? null : items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		return null;
	}

}
