/*
 * Turns a notification section into an Android notification. load reads the target package, class
 * and data on top of the title and content. show builds an intent from them and posts it through
 * NotificationHelper. PushManager calls show once per load, so each reload that yields this push
 * posts it again. Nothing is posted when the package or the content is empty.
 */
package com.ixvatra.security.update.push.model;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alterel.notification.NotificationHelper;
import com.alterel.locker.R;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.update.IniFile;

public class NotificationPush extends ContentPush {

    protected String packageName = null;
    protected String className = null;
    protected String data = null;

    public NotificationPush(String type){
        super(type);
    }

    public void setPackageName(String name) {
        packageName = name;
    }

    public void setClassName(String name) {
        className = name;
    }

    public void setData(String d) {
        data = d;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getClassName() {
        return className;
    }

    public String getData() {
        return data;
    }

    @Override
    public void load(IniFile config) {
        super.load(config);

        packageName = config.getValue(pushName, PushKeys.packageName);
        className = config.getValue(pushName, PushKeys.className);
        data = config.getValue(pushName, PushKeys.data);
    }

    @Override
    public void show() {

        // The package name is the intent target, and with no package nothing is shown.
        String url = getPackageName();
        String className  = getClassName();

        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // Without a class the intent names only the package with the browsable category,
            // leaving Android to pick the activity; with a class it names the exact component.
            if (TextUtils.isEmpty(className)) {
                intent.setPackage(url);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
            } else{
                intent.setClassName(url, className);
            }

            showNotification(intent);

        }
    }

    private void showNotification(Intent intent) {
        String title = getTitle();
        String content = getContent();

        // Content is the required body text; null or empty content drops the notification before
        // any intent is wrapped.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        Context mContext = MoSecurityApplication.getInstance().getApplicationContext();

        // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching pending intent but replaces
        // its extras, and FLAG_IMMUTABLE keeps the wrapped intent from being changed later.
        PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Only a null title falls back to the app name; an empty title is passed as is.
        if (title == null) {
            title = mContext.getString(R.string.app_name);
        }

        // The same id 277 is passed for every notification push.
        NotificationHelper.getInstance().showNotification(277, R.drawable.main_icon_36, Notification.FLAG_AUTO_CANCEL, content, title, content, contentIntent);
    }
}
