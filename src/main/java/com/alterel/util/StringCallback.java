/*
 * Single-method callback that is handed one string per call.
 */
package com.alterel.util;

public interface StringCallback {

	public void onString(String str);

}
