package com.alterel.util;

/**
 * Called synchronously by forEachBetween, once per token, in order.
 */
public interface TokenCallback {

	/**
	 * Callback function. This function will be called
	 * by StringSplitter.forEachBetween()
	 * @param str token enclosed between two delimitors respectively
	 */
	public void onToken(String str);

}
