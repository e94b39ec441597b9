/*
 * String type codes handed to PushCallback; PushMonitor sends typeTwo after reloading the op2
 * pushes.
 */
package com.ixvatra.security.update.push.model;

public class PushTypes {

    public static String typeOne = "1";
    public static String typeTwo = "2";
    
}
