/*
 * Push channel handler for channel_1005 that ignores incoming messages and always reports no work
 * done when a network arrives.
 */
package com.ixvatra.security.update.push.channel;

import com.ixvatra.security.update.push.PushMessage;

public class Channel1005Handler extends PushChannelHandler {

	@Override
	public void onPushMessage(PushMessage pushMessage) {
	}

	@Override
	public String getChannelId() {
		return PushChannelManager.channel1005;
	}

	@Override
	public boolean onNetworkComing(boolean isDataConnect) {
		return false;
	}
}
