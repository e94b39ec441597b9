package com.alterel.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.alterel.commonactivity.GATrackedBaseActivity;
import com.alterel.locker.R;
import com.alterel.ui.cover.LockerService;

/**
 * Shows one of the app's web pages: page 1 is the licence agreement, page 2 the privacy policy.
 * A page may ask for the feedback screen through the "feedback" JavaScript interface.
 */
public class LocalWebActivity extends GATrackedBaseActivity {

    public static final int PAGE_LICENSE = 1;
    public static final int PAGE_PRIVACY = 2;

    private static final String EXTRA_PAGE = "page";
    private static final String EXTRA_FROM_COVER = "extra_from_cover";

    private WebView webView = null;
    private boolean fromCover = false;
    final Handler handler = new FeedbackHandler(this);

    /**
     * With showCoverOnExit the cover is shown again when the page closes.
     */
    public static void startWithLaunch(Context context, int page, boolean showCoverOnExit) {
        Intent intent = new Intent(context, LocalWebActivity.class);
        intent.putExtra(EXTRA_PAGE, page);
        intent.putExtra(EXTRA_FROM_COVER, showCoverOnExit);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_setting_help);

        int page = getIntent().getIntExtra(EXTRA_PAGE, PAGE_LICENSE);
        fromCover = getIntent().getBooleanExtra(EXTRA_FROM_COVER, false);

        TextView title = (TextView) findViewById(R.id.setting_help_title);
        findViewById(R.id.setting_help_title_layout).setOnClickListener(new LocalWebBackListener(this));
        findViewById(R.id.btn_back_main).setOnClickListener(new LocalWebBackListener(this));

        webView = (WebView) findViewById(R.id.web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new FeedbackBridge(handler), "feedback");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(LocalWebActivity.this, R.string.faq_get_failed, Toast.LENGTH_SHORT).show();
            }
        });

        if (page == PAGE_PRIVACY) {
            title.setText(R.string.settings_privacy);
            webView.loadUrl(getString(R.string.settings_privacy_url));
        } else {
            title.setText(R.string.cm_lisence);
            webView.loadUrl(getString(R.string.settings_license_url));
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (fromCover) {
            LockerService.forceShowCover(getApplicationContext());
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * The page calls feedback.open() to reach the feedback screen; the call arrives on a
     * background thread, so it goes through the handler (message 0).
     */
    static class FeedbackBridge {
        final Handler handler;

        FeedbackBridge(Handler handler) {
            this.handler = handler;
        }

        @JavascriptInterface
        public void open() {
            handler.sendEmptyMessage(0);
        }
    }
}
