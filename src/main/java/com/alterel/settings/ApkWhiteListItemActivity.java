package com.alterel.settings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.common.FolderHelper;
import com.alterel.commonactivity.GATrackedBaseActivity;
import com.alterel.func.cache.ImageLoader;
import com.alterel.func.cache.ImageSource;
import com.alterel.locker.R;
import com.alterel.model.ApkInfo;

import java.util.ArrayList;
import java.util.List;

public class ApkWhiteListItemActivity extends GATrackedBaseActivity {
	public final static String EXTRA_FOLDER_PATH = "FolderPath";

	/**
	 * Scan state values handled by ApkListHandler.
	 */
	private static final int STATE_SCANNING = 1;// 正在扫描
	private static final int STATE_DONE = 2;// 扫描完成
	TextView noItemView;
	ListView listView = null;
	ApkItemdapter adapter = null;
	FolderHelper folderHelper = null;
	String folderPath = null;
	Handler handler = new ApkListHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_whitelist);
		getWindow().setBackgroundDrawable(null);
		// bindViews must run first, because bindIntentData calls setAdapter on the listView
		// assigned there.
		bindViews();
		Intent intent = getIntent();
		bindIntentData(intent);
		// The scan starts only after the adapter and title are in place.
		startScan();
	}
	
	/**
	 * 绑定Intent数据
	 * 
	 * @param intent
	 */
	private void bindIntentData(Intent intent) {
		// 白名单的文件夹路径
		folderPath = intent.getStringExtra(EXTRA_FOLDER_PATH);
		// 没有数据提示视图View
		noItemView = (TextView) findViewById(R.id.no_whitelist_item_tv);
		// The empty hint stays hidden while scanning, so it does not flash before results arrive.
		noItemView.setVisibility(View.GONE);
		noItemView.setText(getString(R.string.settings_whitelist_no_JunkApk_file));
		// 配置LitView Adapter
		adapter = new ApkItemdapter(this);
		listView.setAdapter(adapter);
		// 更新标题栏的显示
		String tmp = getString(R.string.settings_whitelist_JunkApk) + "(" + Integer.toString(0)
				+ ")";
		((TextView) findViewById(R.id.whitelist_title)).setText(tmp);
	}
	
	/**
	 * 启动异步扫描程序，线程执行的任务为 {@link ApkScanTask}
	 */
	private void startScan() {
		ApkScanTask task = new ApkScanTask(this);
		task.start();
	}
	
	private void bindViews() {
		listView = (ListView) findViewById(R.id.whitelist);
		findViewById(R.id.btn_back_main).setOnClickListener(
				new BackClickListener(this));
	}

	/**
	 * Adapter for APK entries; rows are read-only, so the remove button is always hidden.
	 */
	public static class ApkItemdapter extends BaseAdapter {
		final ApkWhiteListItemActivity activity;

		public ApkItemdapter(ApkWhiteListItemActivity activity) {
			this.activity = activity;
			this.inflater = LayoutInflater.from(activity);
			this.items = new ArrayList();
		}
	
		private LayoutInflater inflater;

		private List items;

		public static final int VIEW_TYPE_ITEM = 1;

		/**
		 * 添加条目
		 * 
		 * @param bitem
		 */
		void addItem(ApkInfo bitem) {
			items.add(bitem);
		}
	
	
		/**
		 * 返回所有条目
		 * 
		 * @return List
		 */
		public List getItems() {
			// Returns the live backing list, not a copy, so changes made by the caller show up in the
			// adapter.
			return this.items;
		}

		/**
		 * 删除指定位置的条目
		 * 
		 * @param position
		 */
		public void removeItem(int position) {
			// Does not call notifyDataSetChanged; the caller must refresh the list after removing.
			items.remove(position);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		/**
		 * 根据目录返回Item数据
		 * 
		 * @param position
		 * @return
		 */
		public ApkInfo getItemAt(int position) {
			// Out-of-range positions give null instead of throwing, which getItem and getView rely on.
			if (position >= 0 && position < items.size()) {
				return (ApkInfo) items.get(position);
			} else {
				return null;
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return getItemAt(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ApkItemViewHolder holder = null;
			// A recycled view without a holder tag is inflated anew, so the cast below only sees
			// tagged views.
			if (convertView == null || convertView.getTag() == null) {
				convertView = inflater.inflate(R.layout.whitelist_listview_item,
						null, false);
				holder = new ApkItemViewHolder(this);
				holder.icon = (ImageView) convertView
						.findViewById(R.id.imageview_icon);
				holder.title = (TextView) convertView
						.findViewById(R.id.textview_title);
				holder.removeButton = (Button) convertView.findViewById(R.id.removeBtn);
				convertView.setTag(holder);
			} else {
				holder = (ApkItemViewHolder) convertView.getTag();
			}

			ApkInfo info = getItemAt(position);
			if (info != null) {
				// Broken APKs get a fixed icon because their icon cannot be loaded from the file.
				if (info.isBroken()) {
					holder.icon.setImageResource(R.drawable.broken_file_icon);
				} else {
					ImageLoader.getInstance().display(
							holder.icon, info.getPath(),
							ImageSource.UNINSTLLED_APK);
				}
				holder.title.setText(info.getPath());
				holder.removeButton.setVisibility(View.GONE);
			}

			return convertView;
		}
	}
}
