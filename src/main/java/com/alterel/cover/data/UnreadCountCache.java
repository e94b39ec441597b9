package com.alterel.cover.data;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.ixvatra.security.MoSecurityApplication;

/**
 * The count of unread mail in the inboxes of the device's Google accounts, read from Gmail's
 * public labels provider and kept for a minute.
 */
public class UnreadCountCache {

    private static final String GMAIL_LABELS_URI = "content://com.google.android.gm/%s/labels";
    private static final String COLUMN_CANONICAL_NAME = "canonicalName";
    private static final String COLUMN_UNREAD = "numUnreadConversations";
    private static final String INBOX = "^i";
    private static final long MAX_AGE_MS = 60 * 1000L;

    private static UnreadCountCache instance;

    private int unreadCount;
    private long loadTime;

    public static synchronized UnreadCountCache getInstance() {
        if (instance == null) {
            instance = new UnreadCountCache();
        }
        return instance;
    }

    /**
     * 0 without Google accounts or without access to Gmail's provider.
     */
    public synchronized int getUnreadCount() {
        long now = System.currentTimeMillis();
        if (loadTime == 0 || now - loadTime > MAX_AGE_MS) {
            unreadCount = load(MoSecurityApplication.getInstance());
            loadTime = now;
        }
        return unreadCount;
    }

    private static int load(Context context) {
        int total = 0;
        Account[] accounts;
        try {
            accounts = AccountManager.get(context).getAccountsByType("com.google");
        } catch (Exception e) {
            return 0;
        }
        if (accounts == null) {
            return 0;
        }
        for (Account account : accounts) {
            Cursor c = null;
            try {
                Uri uri = Uri.parse(String.format(GMAIL_LABELS_URI, Uri.encode(account.name)));
                c = context.getContentResolver().query(uri, new String[]{COLUMN_CANONICAL_NAME, COLUMN_UNREAD}, null, null, null);
                while (c != null && c.moveToNext()) {
                    if (INBOX.equals(c.getString(0))) {
                        total += c.getInt(1);
                    }
                }
            } catch (Exception e) {
                // no Gmail or no permission to read it
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
        return total;
    }
}
