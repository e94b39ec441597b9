/*
 * Maps three names to the consecutive int values 2131099648 to 2131099650.
 */
package com.alterel.ids;

public final class StringIds {

    public static final int fifaurl = 2131099648;

    public static final int jarwatchdog = 2131099649;

    public static final int schedule = 2131099650;
};
