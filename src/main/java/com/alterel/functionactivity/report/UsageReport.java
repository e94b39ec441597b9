package com.alterel.functionactivity.report;

/**
 * Use of a toolbox switch, table "locker_tools_op": which tool (type), what was done (action) and
 * the new value.
 */
public class UsageReport extends ActivityReport {

    public UsageReport() {
        super("locker_tools_op");
    }

    public UsageReport setType(int type) {
        setInt("type", type);
        return this;
    }

    public UsageReport setAction(int action) {
        setInt("action", action);
        return this;
    }

    public UsageReport setValue(int value) {
        setInt("value", value);
        return this;
    }
}
