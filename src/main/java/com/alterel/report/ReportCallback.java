/*
 * Callback receiving a long duration and string values for events, pages, errors and actions.
 */
package com.alterel.report;

public interface ReportCallback {
	public void reportDuration(long ms);
	public void reportEvent(String value);
	public void reportPage(String value);
	public void reportError(String value);
	public void reportAction(String string);
}
