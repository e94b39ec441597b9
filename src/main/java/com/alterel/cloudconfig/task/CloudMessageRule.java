package com.alterel.cloudconfig.task;

import com.alterel.cloudconfig.CloudConfigKeys;

import java.util.Collection;
import java.util.Locale;
import java.util.Map;

/**
 * Turns a message text read from the cloud config and its parameters into a CloudConfigKeys
 * message: the text is the format, the parameter values its arguments in order.
 */
public abstract class CloudMessageRule {

    protected abstract String getMessageId();

    protected abstract Map getParams();

    public CloudConfigKeys toMessage() {
        Map params = getParams();
        Object[] args = new Object[0];
        if (params != null) {
            Collection values = params.values();
            args = values.toArray(new Object[values.size()]);
        }
        return CloudConfigKeys.create(Locale.getDefault(), getMessageId(), args);
    }
}
