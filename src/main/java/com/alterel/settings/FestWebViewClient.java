package com.alterel.settings;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the festival page's links inside its WebView instead of handing them to a browser.
 */
class FestWebViewClient extends WebViewClient {
    final LocalFestActivity activity;

    FestWebViewClient(LocalFestActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
