package com.alterel.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.alterel.locker.R;
import com.ixvatra.security.MoSecurityApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The share targets of the share bar (social apps that are installed) and the share action
 * itself, a plain ACTION_SEND.
 */
public class ShareManager {

    /** Known targets, in button order: icon and package. */
    private static final int[] ICONS = {R.drawable.wc_facebook, R.drawable.wc_twitter,
            R.drawable.wc_google};
    private static final String[] PACKAGES = {"com.facebook.katana", "com.twitter.android",
            "com.google.android.apps.plus"};

    private static final List<ShareItem> items = new ArrayList<ShareItem>();

    /**
     * Rebuilds the list from the targets that are installed now.
     */
    public static synchronized void init() {
        items.clear();
        Context context = MoSecurityApplication.getInstance();
        if (context == null) {
            return;
        }
        PackageManager pm = context.getPackageManager();
        for (int i = 0; i < PACKAGES.length; i++) {
            try {
                pm.getPackageInfo(PACKAGES[i], 0);
                items.add(new ShareItem(ICONS[i], PACKAGES[i]));
            } catch (PackageManager.NameNotFoundException e) {
                // Not installed: no button.
            }
        }
    }

    public static synchronized List<ShareItem> getShareItems() {
        return new ArrayList<ShareItem>(items);
    }

    /**
     * True when there are more targets than the three standard buttons hold.
     */
    public static synchronized boolean hasFourthButton() {
        return items.size() > 3;
    }

    /**
     * Opens the system chooser to send the text, with the image file attached when imagePath
     * names an existing file.
     */
    public static void share(Activity activity, String title, String text, String imagePath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (!TextUtils.isEmpty(imagePath) && new File(imagePath).isFile()) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
        } else {
            intent.setType("text/plain");
        }
        try {
            activity.startActivity(Intent.createChooser(intent, title));
        } catch (ActivityNotFoundException e) {
            // No app takes the share.
        }
    }
}
