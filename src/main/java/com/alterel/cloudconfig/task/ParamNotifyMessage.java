package com.alterel.cloudconfig.task;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Message rule that holds a message key and an optional string value, exposing the key as its
 * message id and the value in a params map.
 */
public class ParamNotifyMessage extends CloudMessageRule {

    private ParamNotifyMessage() {

    }

    // 创建此类对象，数量不定个数
    public static ParamNotifyMessage create(String messageKey, Object... params) {
        ParamNotifyMessage result = new ParamNotifyMessage();
        result.messageKey = messageKey;
        if (null != params && params.length > 0) {
            try {
                result.value = (String)params[0];
                if (TextUtils.isEmpty(result.value) || !result.buildParams()) {
                    result = null;
                }
            } catch (Exception exp) {
                result = null;
            }
        }

        return result;
    }

    private HashMap params = null;
    private String value = null;
    private String messageKey = null;

    private boolean buildParams() {
        params = new HashMap();
        if (messageKey.contains("")) {
            if (TextUtils.isEmpty(value)) {
                return false;
            }
            params.put("", value);
        }

        return true;
    }

    @Override
    protected String getMessageId() {
        return messageKey;
    }

    @Override
    protected Map getParams() {
        return params;
    }

}
