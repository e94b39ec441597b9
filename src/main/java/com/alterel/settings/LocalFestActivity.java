package com.alterel.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alterel.base.AppUtils;
import com.alterel.commonactivity.GATrackedBaseActivity;
import com.alterel.locker.R;
import com.alterel.util.PathManager;
import com.alterel.util.ShareManager;
import com.ixvatra.security.MoSecurityApplication;

import java.io.File;

public class LocalFestActivity extends GATrackedBaseActivity {

	private static final String FEST_URL = "http://t.cn/8FhnQ6A";
	private WebView webView;
	private File tmpImageFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setting_fest);
		// finish() does not end onCreate, so return right after it for restricted users.
		if (AppUtils.isRestricted(this)) {
			finish();
			return;
		}

		initWebView();

		// FEST_URL is a non-empty constant, so the page is always loaded here.
		if (TextUtils.isEmpty(FEST_URL)) {
			finish();
			return;
		}else {
			webView.loadUrl(FEST_URL);
		}

		// Both branches hide the WeChat button, so it never shows whatever is installed.
		if (AppUtils.isAppInstalled(MoSecurityApplication.getInstance(), "com.tencent.mm")) {
			findViewById(R.id.to_feedback_weixin_btn).setVisibility(View.GONE);
		} else {
			findViewById(R.id.to_feedback_weixin_btn).setVisibility(View.GONE);
		}
		// The Weibo share button is shown only when the Weibo app is installed.
		if (AppUtils.isAppInstalled(MoSecurityApplication.getInstance(), "com.sina.weibo")) {
			findViewById(R.id.to_feedback_weibo_btn).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.to_feedback_weibo_btn).setVisibility(View.GONE);
		}
		
		// Temporary image path under the app directory; onDestroy deletes it if it exists.
		tmpImageFile = new File(PathManager.getAppDir(getPackageName()), "cm_fest_tmp.jpg");
	}
	
	/**
	 * 分享微信
	 */
	public void onFenxiangWeixin(View v) {
	}

	/**
	 * 分享微博
	 */
	public void onFenxiangWeibo(View v) {
			// Shares plain text only; no image is attached.
			ShareManager.share(this, "Share",
					getString(R.string.tmp_share_content_no_translate), null);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (tmpImageFile != null && tmpImageFile.exists()) {
			tmpImageFile.delete();
		}
	}
	
	/**
	 * 初始化webView
	 */
	private void initWebView() {
		this.webView = ((WebView) findViewById(R.id.web));

		WebSettings webSettings = this.webView.getSettings();
		// JavaScript is enabled so the loaded page can run its scripts.
		webSettings.setJavaScriptEnabled(true);
		findViewById(R.id.btn_back_main).setOnClickListener(
				new FestBackClickListener(this));
		FestWebViewClient webViewClient = new FestWebViewClient(this);
		webView.setWebViewClient(webViewClient);
	}
	
	/**
	 * Convenience launcher; it adds no extras or flags to the intent.
	 */
	public static void start(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, LocalFestActivity.class);
		context.startActivity(intent);
	}
}
