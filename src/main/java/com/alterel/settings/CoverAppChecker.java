/*
 * Treats a package name as a cover app only if it exactly matches one of three CoverAppModel
 * package constants. Any other name, including null, gives false.
 */
package com.alterel.settings;

import com.alterel.cover.data.CoverAppModel;

public class CoverAppChecker {

    public static int STATE_UNSET = -1;
    public static int STATE_DISABLED = 0;
    public static int STATE_ENABLED = 1;

    public static boolean isCoverApp(String packageName) {
        if (CoverAppModel.PHONE_PACKAGE.equals(packageName)) {
            return true;
        } else if (CoverAppModel.MMS_PACKAGE.equals(packageName)) {
            return true;
        } else if (CoverAppModel.GMAIL_PACKAGE.equals(packageName)) {
            return true;
        }

        return false;
    }
}
