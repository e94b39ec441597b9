/*
 * Collects what matchers and callers learn about a process. UserSetting and ProcessCategory values
 * are kept as bit sets indexed by enum ordinal, alongside a protected flag, a kill level that
 * starts at UNKOWN, and power usage.
 */
package com.alterel.func.process;

public class ProcessType {
    UidUsage powerInfo;
    KillLevel killLevel = KillLevel.UNKOWN;

    public static ProcessType instance = new ProcessType();

    private int userSetting;
    private boolean protectedFlag;
    private int featureData;

    public void addUserSetting(UserSetting setting) {

        // ORs in 1 shifted by the ordinal, so CHECKED, with ordinal 1, adds 2. Settings accumulate
        // and are never cleared by this class.
        this.userSetting = ((1 << setting.ordinal()) | userSetting);

    }

    public boolean hasUserSetting(UserSetting setting) {

        return (userSetting & (1 << setting.ordinal())) != 0;
    }

    public boolean hasFeature(ProcessCategory category) {
        return (featureData & (1 << category.ordinal())) != 0;
    }

    public void addFeature(ProcessCategory category) {
        featureData = (featureData | (1 << category.ordinal()));
    }


    public void setProtected(boolean protect) {
        this.protectedFlag = protect;
    }


    public boolean isProtected() {
        return this.protectedFlag;
    }

    @Override
    public String toString() {
        // The setting and feature bit sets print as plain ints; for example, LAUNCHER plus
        // FOREGROUND prints 5.
        StringBuilder builder = new StringBuilder("ProcessType [killLevel=").append(this.killLevel).append(", powerInfo=").append(this.powerInfo).append(", userSetting=").append(this.userSetting).append(", ignoreLevel=").append(", bProtected=").append(this.protectedFlag).append(", mFeautureData=").append(this.featureData).append("]");
        return builder.toString();
    }
}
