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
import com.alterel.synipc.SyncIpcManager;
import com.alterel.ui.cover.LockerService;

import java.net.URLEncoder;
import java.util.List;

/**
 * Shows one of the app's web pages: page 1 is the help and feedback page (its address and the
 * report data come from the service's feedback items), page 2 the privacy policy. A page may ask
 * for the feedback screen through the "feedback" JavaScript interface.
 */
public class LocalWebActivity extends GATrackedBaseActivity {

    public static final int PAGE_HELP = 1;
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

        int page = getIntent().getIntExtra(EXTRA_PAGE, PAGE_HELP);
        fromCover = getIntent().getBooleanExtra(EXTRA_FROM_COVER, false);

        TextView title = (TextView) findViewById(R.id.setting_help_title);
        findViewById(R.id.setting_help_title_layout).setOnClickListener(new BackClickListener2(this));
        findViewById(R.id.btn_back_main).setOnClickListener(new BackClickListener2(this));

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
            title.setText(R.string.setting_feedback_txt);
            loadHelpPage();
        }
    }

    /**
     * Item 0 is the page address; items 1 (report info) and 2 (log) are posted to it as a form.
     */
    private void loadHelpPage() {
        List items = null;
        try {
            items = SyncIpcManager.getInstance().getService().getFeedbackItems();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (items == null || items.isEmpty()) {
            Toast.makeText(this, R.string.faq_retry_later, Toast.LENGTH_SHORT).show();
            return;
        }
        String url = String.valueOf(items.get(0));
        StringBuilder form = new StringBuilder();
        try {
            if (items.size() > 1) {
                form.append("info=").append(URLEncoder.encode(String.valueOf(items.get(1)), "UTF-8"));
            }
            if (items.size() > 2) {
                form.append("&log=").append(URLEncoder.encode(String.valueOf(items.get(2)), "UTF-8"));
            }
        } catch (Exception e) {
            form.setLength(0);
        }
        if (form.length() > 0) {
            webView.postUrl(url, form.toString().getBytes());
        } else {
            webView.loadUrl(url);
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
