/*
 * Channel_1017 handler that stores and reports messages through the base class and always declines
 * network-arrival work.
 */
package com.ixvatra.security.update.push.channel;

import com.ixvatra.security.update.push.ActionType;
import com.ixvatra.security.update.push.PushMessage;

public class Channel1017Handler extends PushChannelHandler {
	@Override
	public String getChannelId() {
        return PushChannelManager.channel1017;
	}

	@Override
	public boolean onNetworkComing(boolean isDataConnect) {		
		return false;
	}
	
	@Override
	public void onPushMessage(PushMessage pushMessage) {
		// The base class records the message as pushMsg, saves it and notifies the monitor before
		// the action check below.
		super.onPushMessage(pushMessage);		
		if (pushMessage.getActionType() == ActionType.ACTION_WORLD_CUP_PUSH) {
		}

	}
}
