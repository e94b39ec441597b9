package com.alterel.settings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.common.FolderHelper;
import com.alterel.commonactivity.GATrackedBaseActivity;
import com.alterel.locker.R;

public class ApkWhiteListItemActivity extends GATrackedBaseActivity {
	public final static String EXTRA_FOLDER_PATH = "FolderPath";

	/**
	 * Scan state values handled by ApkListHandler.
	 */
	private static final int STATE_SCANNING = 1;// 正在扫描
	private static final int STATE_DONE = 2;// 扫描完成
	TextView noItemView;
	ListView listView = null;
	ApkWhiteListItemActivity$ApkItemdapter adapter = null;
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
		adapter = new ApkWhiteListItemActivity$ApkItemdapter(this);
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

}
