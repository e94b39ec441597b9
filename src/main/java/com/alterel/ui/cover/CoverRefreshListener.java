package com.alterel.ui.cover;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alterel.ui.cover.rate.RateControl;

/**
 * The rate icon was tapped: the cover slides out and the app's store page opens.
 */
class CoverRefreshListener implements RateControl.RateListener {
    final CoverViewContainer container;

    CoverRefreshListener(CoverViewContainer container) {
        this.container = container;
    }

    @Override
    public void onRateClick(int todayOpenCount, long totalOpenCount) {
        container.runAfterHide(new StorePageTask(container.getContext()));
    }

    static class StorePageTask implements Runnable {
        final Context context;

        StorePageTask(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            String packageName = context.getPackageName();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No store app: the store's web page.
                Intent web = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(web);
                } catch (ActivityNotFoundException e2) {
                    // Nothing can show the page.
                }
            }
        }
    }
}
