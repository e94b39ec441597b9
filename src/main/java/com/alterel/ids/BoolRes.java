/*
 * Holds one int constant, is_CN, valued 2131623936, which falls outside every other class's value
 * range here.
 */
package com.alterel.ids;

public final class BoolRes {
	public static final int is_CN=2131623936;
}
