/*
 * Holds one PrefsManager built from PrefsManager.appContext when the class initializes.
 */
package com.alterel.settings2;

class SettingsHolder {
    static final PrefsManager defaults = new PrefsManager(
        PrefsManager.appContext);

    private SettingsHolder() {
    }
}
