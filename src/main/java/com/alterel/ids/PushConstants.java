/*
 * Holds one String constant naming a permission; being a constant, it is copied into each reader
 * at compilation.
 */
package com.alterel.ids;

public final class PushConstants {
	
    public final static String  C2D_MESSAGE_PERMISSION = "com.alterel.locker.permission.C2D_MESSAGE" ;

}
