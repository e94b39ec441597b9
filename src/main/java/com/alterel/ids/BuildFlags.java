/*
 * Holds one boolean constant, enabled, fixed at false; each reader keeps that copied value until
 * it is recompiled.
 */
package com.alterel.ids;

public final class BuildFlags {

    public static final boolean enabled = false;

}
