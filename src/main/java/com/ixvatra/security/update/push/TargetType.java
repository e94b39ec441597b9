/*
 * Lists the target a push message is meant for, keyed by the integer code read from the message's
 * channel field. fromValue maps codes 1 to 11 back to constants and returns null for anything
 * else. PushHandler.getChannelName then turns the constant into a channel name.
 */
package com.ixvatra.security.update.push;

public enum TargetType {
	/* msg_target 唯一id enum
	 *  1：通知栏；2：消息盒子
	 */
	TARGET_NOTIFICATION(1),
	TARGET_MSG_BOX(2),
	
	TARGET_SECURE(3),
	TARGET_CLEAN(4),
	TARGET_MEMORY(5),
	TARGET_SOFTMGR(6),
	
	/**  通用jar */
	TARGET_COMMON_JAR(7),
	
	/**  游戏 */
	TARGET_GAME(8),
	
	/** 命令行 */
	TARGET_COMMON_CMD(9),
	
	/** 通知栏widget */
	TARGET_NOTIFICATION_WIDGET(10),
	
	
	/** 世界杯push */
	TARGET_WORLD_CUP(11)
	;

	private int value = 0;

	TargetType(int value) {
		this.value = value;		
	}

	/**
	 * Each new constant needs a case here and another in getChannelName, or its messages get an
	 * empty channel name.
	 */
	public static TargetType fromValue(int value) {
		switch (value) {
		
		case 1:
			return TARGET_NOTIFICATION;
		case 2:
			return TARGET_MSG_BOX;
		case 3:
			return TARGET_SECURE;
		case 4:
			return TARGET_CLEAN;
		case 5:
			return TARGET_MEMORY;
		case 6:
			return TARGET_SOFTMGR;
		case 7:
			return TARGET_COMMON_JAR;	
		case 8:
			return TARGET_GAME;	
		case 9:
			return TARGET_COMMON_CMD;	
		case 10:
			return TARGET_NOTIFICATION_WIDGET;
		case 11:
			return TARGET_WORLD_CUP;
		default:
			return null;
		}
	}

	public int getValue() {
		return value;
	}
}
