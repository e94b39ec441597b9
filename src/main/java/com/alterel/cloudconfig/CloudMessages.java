/*
 * Looks up localized message text in a cloud config group. It tries a key built from the message
 * id and the selected locale tag first, then one built from the language code. The text is then
 * wrapped with the device locale and the arguments through CloudConfigKeys.create. Returns null
 * when neither key has text.
 */
package com.alterel.cloudconfig;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.alterel.settings.LanguageItem;
import com.alterel.settings2.PrefsManager;
import com.ixvatra.security.MoSecurityApplication;

public class CloudMessages {

    public static final int TYPE_TASK_NOTIFY = 1;
    public static final int TYPE_APPMGR = 2;
    public static final int TYPE_OTHER = 3;

    public static CloudConfigKeys getTaskNotifyMessage(Context context, int key_id,
            Object... args) {
        return getMessage("task_notify_msg", context, key_id,
                args);
    }

    public static CloudConfigKeys getAppMgrMessage(Context context, int key_id, Object... args) {
        return getMessage("appmgr_msg", context, key_id, args);
    }
    
    public static CloudConfigKeys getMessage(String group, Context context,
            int key_id, Object... args) {
        Configuration config = context.getResources().getConfiguration();

        String msg = "";
        LanguageItem item = PrefsManager.getInstance(
                MoSecurityApplication.getInstance()).getLanguageItem(
                MoSecurityApplication.getInstance());

        msg = CloudConfigValues.getString(group, CloudConfigKeys.buildKey(
                key_id, item.getLocaleTag()), "");
        if (TextUtils.isEmpty(msg)) {
            msg = CloudConfigValues.getString(group, CloudConfigKeys.buildKey(
                    key_id, item.getLanguageCode()), "");
            if (TextUtils.isEmpty(msg)) {
                return null;
            }
        }

        // The device configuration locale is used here, while the lookup keys come from the
        // language chosen in preferences.
        return CloudConfigKeys.create(config.locale, msg, args);
    }
}
