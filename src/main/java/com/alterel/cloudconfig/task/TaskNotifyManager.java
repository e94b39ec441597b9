package com.alterel.cloudconfig.task;

import android.content.Context;
import android.text.TextUtils;

import com.alterel.cloudconfig.CloudConfigKeys;
import com.alterel.cloudconfig.CloudConfigValues;
import com.alterel.settings.LanguageItem;
import com.alterel.settings2.PrefsManager;
import com.ixvatra.security.MoSecurityApplication;

/**
 * Looks up localized notification text in cloud config under a key built from a type and the
 * user's language, then wraps it in a CloudTipRule or CloudMessageRule. getInstance creates the
 * singleton on first use and captures the application context that readNotifyMessage needs to read
 * the language preference. Both factory methods return null when no text is configured for the
 * type.
 */
public class TaskNotifyManager {
    public final static int TYPE_PAIR = 1;
    public final static int TYPE_LIST = 2;
    public final static int TYPE_GROUP_A = 38501001;
    public final static int TYPE_GROUP_B = 40101001;
    public final static int TYPE_GROUP_C = 38502001;
    public final static int TYPE_GROUP_D = 38503001;
    public final static int TYPE_GROUP_E = 40004001;

    private static TaskNotifyManager instance = null;

    public static TaskNotifyManager getInstance() {
        if (null == instance) {
            instance = new TaskNotifyManager();

            // The context is assigned right after construction, before any caller can reach
            // readNotifyMessage through the returned instance.
            instance.context = MoSecurityApplication.getInstance().getApplicationContext();
        }

        return instance;
    }

    private Context context = null;

    /**
     * Returns null when neither the locale tag nor the language code has text configured for this
     * type.
     */
    public CloudTipRule createTrackable(final int type, final int messageId) {
        String msg = readNotifyMessage("task_notify_msg", type);
        if (TextUtils.isEmpty(msg)) {
            return null;
        } else {
            return CloudTipRule.create(msg, messageId);
        }
    }

    // 创建CloudMessageRule
    public CloudMessageRule createMessage(final int type, final Object... values) {
        CloudMessageRule messageRule = null;
        String msg = readNotifyMessage("task_notify_msg", type);
        if (!TextUtils.isEmpty(msg)) {
            switch (type) {
                case TYPE_PAIR:
                    if (values != null && values.length == 2) {
                        // Exactly two values are each turned into strings by concatenation, so a
                        // null becomes the text "null"; any other count is passed through
                        // unchanged.
                        messageRule = ParamNotifyMessage.create(msg, values[0] + "", values[1] + "");
                    } else {
                        messageRule = ParamNotifyMessage.create(msg, values);
                    }

                    break;
                case TYPE_LIST:
                    messageRule = ParamNotifyMessage.create(msg, values);
                    break;
                // Types A through D go to NotifyMessageFactory; any type without a case, including
                // TYPE_GROUP_E, leaves messageRule null.
                case TYPE_GROUP_A:
                    messageRule = NotifyMessageFactory.create(msg, values);
                    break;
                case TYPE_GROUP_B:
                    messageRule = NotifyMessageFactory.create(msg, values);
                    break;
                case TYPE_GROUP_C:
                    messageRule = NotifyMessageFactory.create(msg, values);
                    break;
                case TYPE_GROUP_D:
                    messageRule = NotifyMessageFactory.create(msg, values);
                    break;
                default:
                    break;
            }
        }
        return messageRule;
    }

    // 读取云端配置的文案, 先按完整语言标签查找, 找不到再按语言代码查找
    private String readNotifyMessage(String filePath, int type) {
        LanguageItem obj = PrefsManager.getInstance(this.context).getLanguageItem(this.context);
        String message = CloudConfigValues.getString(filePath, CloudConfigKeys.buildKey(type,
                obj.getLocaleTag()), "");
        if (TextUtils.isEmpty(message)) {
            message = CloudConfigValues.getString(filePath, CloudConfigKeys.buildKey(type,
                    obj.getLanguageCode()), "");
            if (TextUtils.isEmpty(message)) {
                return null;
            }
        }
        return message;
    }
}
