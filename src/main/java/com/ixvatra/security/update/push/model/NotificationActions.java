package com.ixvatra.security.update.push.model;

/**
 * Values of the action key of a notification push: open an activity of this app (classname),
 * open another installed package (packagename), or show nothing.
 */
public class NotificationActions {
    public static String openActivity = "openactivity";
    public static String openPackage = "openpackage";
    public static String ignore = "ignore";
}
