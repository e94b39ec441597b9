/*
 * Builds a locker_website_show activity report; each setter stores one integer under its key and
 * returns the report so calls can chain.
 */
package com.alterel.functionactivity.report;

public class LockerWebsiteShowReport extends ActivityReport {

    public LockerWebsiteShowReport() {
        super("locker_website_show");
    }

    public LockerWebsiteShowReport setSrcPos(int srcPos) {
        setInt("srcpos", srcPos);
        return this;

    }

    public LockerWebsiteShowReport setWebsiteCount(int websiteCount) {
        setInt("websitecount", websiteCount);
        return this;
    }
}
