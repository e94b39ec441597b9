package com.alterel.settings;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.func.cache.ImageLoader;
import com.alterel.func.cache.ImageSource;
import com.alterel.locker.R;
import com.alterel.model.TrustAppInfo;

import java.util.ArrayList;
import java.util.List;

public class TrustAppListAdapter extends BaseAdapter {
	private Context context;

	private List items;
	Handler handler;

	public static final int ITEM_TYPE = 1;
	
	private PackageManager packageManager;
	
	public TrustAppListAdapter(Context context, Handler handler) {
		this.context = context;
		items = new ArrayList();
		this.handler = handler;
		packageManager = context.getPackageManager();
	}
	
	/**
	 * Items are appended, not replaced, and the list refreshes at once.
	 */
	public void addItems(List items) {
		this.items.addAll(items);
		notifyDataSetChanged();
	}
	
	public void removeItem(int index) {
		// Indexes at or past the end are ignored.
		if (items == null || items.size() <= index) {
			return;
		}
		
		items.remove(index);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null backing list counts as empty.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		Object appInfo = null;
		
		// Positions past the end give null, which isRemovable treats as not removable.
		if (null != items && position < items.size()) {
			appInfo = items.get(position);
		}
		
		return appInfo;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		TrustAppViewHolder holder = null;
		// A new row is inflated only when there is no view to recycle; recycled rows reuse their
		// tagged holder.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.trust_app_list_item, null);
			holder = new TrustAppViewHolder();
			holder.icon = (ImageView) view.findViewById(R.id.imageview_icon);
			holder.title = (TextView) view.findViewById(R.id.textview_title);
			holder.removeButton = (Button) view.findViewById(R.id.removeBtn);
			view.setTag(holder);
		} else {
			holder = (TrustAppViewHolder) view.getTag();
		}
		
		// Reads the list directly, so the position must be in range.
		TrustAppInfo appInfo = (TrustAppInfo) items.get(position);
		if (appInfo == null) {
			view = null;
		} else {
			holder.title.setText(appInfo.getLabel());
			ImageLoader.getInstance().display(holder.icon, appInfo.getPath(),
					ImageSource.INSTALLED_APK);
			// The listener is replaced on every bind, so a recycled row removes the item now at
			// its position.
			holder.removeButton.setOnClickListener(new RemoveClickListener(this, position));
		}
		
		return view;
	}
}
