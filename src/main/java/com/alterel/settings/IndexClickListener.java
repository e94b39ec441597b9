/*
 * Callback that receives the index of a clicked item.
 */
package com.alterel.settings;

public interface IndexClickListener {
	public void onClick(int index);
}
