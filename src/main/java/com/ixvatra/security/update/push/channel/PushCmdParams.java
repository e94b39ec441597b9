/*
 * Holder passing an action and an optional bundle to the monitor.
 */
package com.ixvatra.security.update.push.channel;

import android.os.Bundle;

import com.ixvatra.security.update.push.ActionType;

public class PushCmdParams {
	public Bundle bundle;
	public ActionType action;
}
