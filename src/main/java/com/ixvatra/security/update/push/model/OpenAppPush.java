/*
 * Extends the button and link push with a target package, class and data string, read from the
 * same section keys NotificationPush uses. PushManager builds it for the in_openapp section.
 * Because it is a ButtonUrlPush, getActiveUrlPush can return it.
 */
package com.ixvatra.security.update.push.model;

import com.ixvatra.security.update.IniFile;

public class OpenAppPush extends ButtonUrlPush {

    /**
     * These fields are separate from NotificationPush's; the two classes share only the key names.
     */
    protected String packageName = null;
    protected String className = null;
    protected String data = null;

    public OpenAppPush(String type) {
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
}
