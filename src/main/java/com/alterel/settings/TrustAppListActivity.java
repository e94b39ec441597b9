package com.alterel.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alterel.commonactivity.GATrackedBaseActivity;
import com.alterel.locker.R;
import com.alterel.model.TrustAppInfo;

import java.util.ArrayList;

public class TrustAppListActivity extends GATrackedBaseActivity {
	
	private ListView appListView = null;//list view
	private TrustAppListAdapter adapter = null;
	private ArrayList appList = null;
	/**
	 * The handler is passed to the adapter so row actions can post messages back to this activity.
	 */
	private Handler handler = new TrustAppHandler(this);
	
	public static void start(Context context) {
		Intent appIntent = new Intent(context, TrustAppListActivity.class);
		context.startActivity(appIntent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.trust_app_list_activity);
		initTitleBar();
		
		// The list starts empty, so the empty view is shown right after the adapter is attached.
		appList = new ArrayList();
		appListView = (ListView) findViewById(R.id.processWhiteList);
		adapter = new TrustAppListAdapter(this, handler);
		appListView.setAdapter(adapter);
		showEmptyView();
	}
	
	private void initTitleBar() {
		((View) findViewById(R.id.titleLayout)).
			setBackgroundResource(R.drawable.task_title_repeat);
		ImageButton rotateBtn = (ImageButton) findViewById(R.id.btn_rotate_main);
		// INVISIBLE keeps the button's space in the title bar, and disabling it stops stray
		// clicks.
		rotateBtn.setVisibility(View.INVISIBLE);
		rotateBtn.setEnabled(false);
		TextView title = (TextView) findViewById(R.id.custom_title_txt);
		title.setText(R.string.settings_security_trustapp_list);
		title.setOnClickListener(new TitleClickListener(this));
	}
	
	private void showEmptyView(){
		TextView emptyView = (TextView) findViewById(R.id.no_whitelist_item_tv);
		emptyView.setText(getString(R.string.settings_security_no_trustapp));
		emptyView.setVisibility(View.VISIBLE);
		appListView.setVisibility(View.GONE);
	}
	
	/**
	 * A null item, for example from an index past the end, is never removable.
	 */
	private boolean isRemovable(int index) {
		TrustAppInfo appInfo = (TrustAppInfo) adapter.getItem(index);
		if (appInfo == null) {
			return false;
		}
		
		return false;
	}
	
	/**
	 * 移除某个条目
	 * 
	 * @param index
	 */
	void removeItem(int index) {
		// Nothing changes and no toast shows unless isRemovable agrees.
		if (this.isRemovable(index)) {
			// When no items remain, the hint replaces the list.
			if (adapter.getCount() == 0) {
				//没有数据的情况
				findViewById(R.id.no_whitelist_item_tv).setVisibility(View.VISIBLE);
				appListView.setVisibility(View.GONE);
			}
			//提示
			Toast.makeText(this, R.string.settings_whitelist_remove_list, Toast.LENGTH_SHORT).show();
		}
	}
}
