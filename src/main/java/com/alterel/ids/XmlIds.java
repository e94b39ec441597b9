/*
 * Maps two names to the consecutive int values 2131034112 and 2131034113.
 */
package com.alterel.ids;

public final class XmlIds {

    public static final int act_type = 2131034112;

    public static final int serviceconfig = 2131034113;
};
