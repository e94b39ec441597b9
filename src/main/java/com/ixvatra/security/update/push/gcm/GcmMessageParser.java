/*
 * Turns the "msg" string of a Bundle into a PushMessage. It returns null for non-Bundle input, a
 * missing or empty string, or when parse reports failure.
 */
package com.ixvatra.security.update.push.gcm;

import android.os.Bundle;
import android.text.TextUtils;

import com.ixvatra.security.update.push.PushMessage;
import com.ixvatra.security.update.push.PushParser;

public class GcmMessageParser extends PushParser {

	@Override
	public PushMessage parseMessage(Object param) {
		if (null == param || !(param instanceof Bundle)) {
			return null;
		}
		boolean result = false;
		Bundle bundle = (Bundle) param;
		PushMessage msg = null;
		
        String msgString = bundle.getString(MSG_KEY);
        GcmLogger.getInstance().log("push msg data:" + msgString);
        if (!(TextUtils.isEmpty(msgString))) {
            msg = new PushMessage();
            result = msg.parse(msgString);
        }
		
        if (!result) {
			return null;
		}
		
		return msg;
	}
	
	private static String MSG_KEY = "msg";
}
