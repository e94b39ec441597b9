/*
 * Holds one int constant valued 2131427328, which falls outside every other class's value range
 * here.
 */
package com.alterel.ids;

public final class MiscRes {
	public static final int kmob_item_pressed_center_y = 2131427328;

}
