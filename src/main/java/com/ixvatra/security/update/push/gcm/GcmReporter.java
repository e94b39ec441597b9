/*
 * Sends a "locker_gcm_push_recv" event with the push id parsed from extraInfo as an integer. Input
 * that does not parse, such as null or "abc", is sent as 0.
 */
package com.ixvatra.security.update.push.gcm;

import com.alterel.functionactivity.report.EventReport;

public class GcmReporter {
	public static void reportPushReceived(String extraInfo) {
		int nMsgIDInt = 0;
		try {
			nMsgIDInt = Integer.parseInt(extraInfo);
		} catch (Exception e) {
		}
		new EventReport("locker_gcm_push_recv")
            .putInt("pushid", nMsgIDInt)
			.report(true);
	}
}
