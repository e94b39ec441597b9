/*
 * Channel_1008 handler that keeps the base message handling and always declines network-arrival
 * work.
 */
package com.ixvatra.security.update.push.channel;

public class Channel1008Handler extends PushChannelHandler {
	@Override
	public String getChannelId() {
		return PushChannelManager.channel1008;
	}

	@Override
	public boolean onNetworkComing(boolean isDataConnect) {		
		return false;
	}
}
