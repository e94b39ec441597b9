/*
 * Wraps a plain ListAdapter for a DragSortListView. Every data query goes straight to the wrapped
 * adapter, while each row view is placed inside a DragSortItemView that the list then adjusts. An
 * AdapterObserver registered at construction forwards the wrapped adapter's changes until detach
 * removes it.
 */
package com.alterel.ui.cover.dragsort;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

class DragSortAdapter
  extends BaseAdapter
{
  final DragSortListView listView;
  private ListAdapter wrappedAdapter;
  private final AdapterObserver observer;
  
  public DragSortAdapter(DragSortListView listView, ListAdapter adapter)
  {
    super();
    this.listView = listView;
    this.wrappedAdapter = adapter;
    this.observer = new AdapterObserver(this, listView);
    // Registration happens here, so detach must be called when this wrapper is dropped, or the
    // wrapped adapter keeps notifying it.
    this.wrappedAdapter.registerDataSetObserver(this.observer);
  }
  
  void detach()
  {
    this.wrappedAdapter.unregisterDataSetObserver(this.observer);
  }
  
  public ListAdapter getWrappedAdapter()
  {
    return this.wrappedAdapter;
  }
  
  public long getItemId(int position)
  {
    return this.wrappedAdapter.getItemId(position);
  }
  
  public Object getItem(int position)
  {
    return this.wrappedAdapter.getItem(position);
  }
  
  public int getCount()
  {
    return this.wrappedAdapter.getCount();
  }
  
  public boolean areAllItemsEnabled()
  {
    return this.wrappedAdapter.areAllItemsEnabled();
  }
  
  public boolean isEnabled(int position)
  {
    return this.wrappedAdapter.isEnabled(position);
  }
  
  public int getItemViewType(int position)
  {
    return this.wrappedAdapter.getItemViewType(position);
  }
  
  public int getViewTypeCount()
  {
    return this.wrappedAdapter.getViewTypeCount();
  }
  
  public boolean hasStableIds()
  {
    return this.wrappedAdapter.hasStableIds();
  }
  
  public boolean isEmpty()
  {
    return this.wrappedAdapter.isEmpty();
  }
  
  public View getView(int position, View convertView, ViewGroup parent)
  {
    DragSortItemView item;
    
    // A recycled row is one of these DragSortItemView wrappers. Its first child, the old row, is
    // offered back for reuse and swapped out only if a different view comes back.
    if (convertView != null)
    {
      item = (DragSortItemView)convertView;
      
      View oldChild = item.getChildAt(0);
      
      View child = this.wrappedAdapter.getView(position, oldChild, this.listView);
      if (child != oldChild) {
        if (oldChild != null) {
          item.removeViewAt(0);
        }
        item.addView(child);
      }
    }
    else
    {
      View child = this.wrappedAdapter.getView(position, null, this.listView);
      item = new DragSortItemView(this.listView.getContext());
      item.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
          AbsListView.LayoutParams.WRAP_CONTENT));
      item.addView(child);
    }
    // adjustItem takes a list position, so the header count is added: with one header, adapter
    // position 3 is list position 4.
    this.listView.adjustItem(this.listView.getHeaderViewsCount() + position, item, true);
    
    return item;
  }
}
