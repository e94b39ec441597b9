package com.alterel.cover.data;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.CallLog;

import com.alterel.watcher.BackgroundThread;
import com.ixvatra.security.MoSecurityApplication;

/**
 * Watches the SMS and call log providers: a new message or a missed call changes what the cover
 * shows, so the cover manager rebuilds its list.
 */
public class ProviderUriRegistry {

    private static final Uri SMS_URI = Uri.parse("content://sms");

    private static ProviderUriRegistry instance;

    private boolean registered;
    private final ContentObserver smsObserver;
    private final ContentObserver callObserver;

    private ProviderUriRegistry() {
        Handler handler = BackgroundThread.getHandler();
        smsObserver = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange) {
                CoverManager.getInstance().refreshSms();
            }
        };
        callObserver = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange) {
                CoverManager.getInstance().requestUpdate(true);
            }
        };
    }

    public static synchronized ProviderUriRegistry getInstance() {
        if (instance == null) {
            instance = new ProviderUriRegistry();
        }
        return instance;
    }

    public synchronized void register() {
        if (registered) {
            return;
        }
        ContentResolver resolver = MoSecurityApplication.getInstance().getContentResolver();
        try {
            resolver.registerContentObserver(SMS_URI, true, smsObserver);
            resolver.registerContentObserver(CallLog.Calls.CONTENT_URI, true, callObserver);
            registered = true;
        } catch (SecurityException e) {
            // without read access to SMS or the call log there is nothing to watch
            resolver.unregisterContentObserver(smsObserver);
        }
    }

    public synchronized void unregister() {
        if (!registered) {
            return;
        }
        ContentResolver resolver = MoSecurityApplication.getInstance().getContentResolver();
        resolver.unregisterContentObserver(smsObserver);
        resolver.unregisterContentObserver(callObserver);
        registered = false;
    }
}
