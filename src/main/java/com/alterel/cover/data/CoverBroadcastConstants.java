/*
 * Names the broadcast action that is sent after the app list is refreshed, and the three boolean
 * extras that tell what triggered the refresh.
 */
package com.alterel.cover.data;

public class CoverBroadcastConstants {
    public static final String ACTION_APP_LIST = "com.clanmaster.lock.update.appList";
    public static final String EXTRA_WAKEUP  =  "com.clanmaster.lock.update.appListWakeup";
    public static final String EXTRA_GAMEBOX =  "com.clanmaster.lock.update.gamebox";
    public static final String EXTRA_SITEBOX =  "com.clanmaster.lock.update.sitebox";
}
