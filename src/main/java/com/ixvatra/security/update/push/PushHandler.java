/*
 * Abstract base for push message handlers. Subclasses supply handleData and onStateChanged, and
 * may override onMessage, which does nothing here. dispatchMessage routes a message by its target
 * type. getChannelName turns that target into a channel name, PushChannelManager builds a handler
 * for the name, and that handler receives the message.
 */
package com.ixvatra.security.update.push;

import com.ixvatra.security.update.push.channel.PushChannelHandler;
import com.ixvatra.security.update.push.channel.PushChannelManager;

/**
 * 消息处理基类
 */
public abstract class PushHandler {
	/**
	 * 数据处理
	 */
	public abstract void handleData(Object param);

	/**
	 * 状态改变执行
	 */
	public abstract void onStateChanged(PushState pushState);

	/**
	 * 消息处理
	 */
	protected void onMessage(PushMessage pushMessage) {

	}

	/**
	 * 消息分发处理,按目标渠道交给对应的处理器
	 */
	protected void dispatchMessage(PushMessage pushMessage) {
		PushLogger.getInstance().logMessage("process pipe msg");
		if (pushMessage != null) {
			// A null target or an unmapped target yields an empty name. If createHandler then
			// returns null, the message is dropped without any error.
			String channelName = getChannelName(pushMessage.getTargetType());
			PushChannelHandler pipe = PushChannelManager.getInstance()
					.createHandler(channelName);
			if (pipe != null) {			
				PushLogger.getInstance().logMessage("process function handler.");
				pipe.onPushMessage(pushMessage);
			}
		}
	}

	/**
	 * 获取渠道名称
	 */
	public static String getChannelName(TargetType targetType) {
		// Starts as an empty string, so a null or unlisted target returns "" rather than null.
		String channelName = "";
		if (targetType != null) {
			switch (targetType) {
			case TARGET_NOTIFICATION:
				channelName = "channel_1006";
				break;
			case TARGET_MSG_BOX:
				channelName = "channel_1008";
				break;
			case TARGET_SECURE:
				channelName = "channel_1009";
				break;
			case TARGET_CLEAN:
				channelName = "channel_1010";
				break;
			case TARGET_MEMORY:
				channelName = "channel_1011";
				break;
			case TARGET_SOFTMGR:
				channelName = "channel_1012";
				break;
			case TARGET_COMMON_JAR:
				channelName = "channel_1014";
				break;
			case TARGET_COMMON_CMD:
				channelName = "channel_1015";
				break;
			// The channel numbers do not follow target order: TARGET_GAME maps to 1013, while
			// TARGET_COMMON_JAR takes 1014.
			case TARGET_GAME:
				channelName = "channel_1013";
				break;
			
			case TARGET_NOTIFICATION_WIDGET:
				channelName = "channel_1016";
				break;
			case TARGET_WORLD_CUP:
				channelName = "channel_1017";
				break;
			default:
				break;
			}
		}
		return channelName;
	}
}
