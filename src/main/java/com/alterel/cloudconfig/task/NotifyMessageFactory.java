package com.alterel.cloudconfig.task;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Rules of the grouped notify messages (38501001, 40101001, 38502001, 38503001): the message text
 * takes all values as its arguments, in order.
 */
public class NotifyMessageFactory {

    /**
     * Null when the text is empty or a value is missing.
     */
    public static CloudMessageRule create(String message, Object... values) {
        if (TextUtils.isEmpty(message)) {
            return null;
        }
        Map params = new LinkedHashMap();
        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                if (values[i] == null) {
                    return null;
                }
                params.put(Integer.toString(i), values[i]);
            }
        }
        return new ListNotifyMessage(message, params);
    }

    private static class ListNotifyMessage extends CloudMessageRule {
        private final String message;
        private final Map params;

        ListNotifyMessage(String message, Map params) {
            this.message = message;
            this.params = params;
        }

        @Override
        protected String getMessageId() {
            return message;
        }

        @Override
        protected Map getParams() {
            return params;
        }
    }
}
