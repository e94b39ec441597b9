package com.alterel.cloudconfig.task;

import android.text.TextUtils;

import com.alterel.cloudconfig.CloudTip;

/**
 * A tip text read from the cloud config for the place with the given id.
 */
public class CloudTipRule {
    private final String message;
    private final int id;

    private CloudTipRule(String message, int id) {
        this.message = message;
        this.id = id;
    }

    public static CloudTipRule create(String message, int id) {
        return TextUtils.isEmpty(message) ? null : new CloudTipRule(message, id);
    }

    public CloudTip toTip() {
        return new CloudTip(id, message);
    }
}
