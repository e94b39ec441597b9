/*
 * Kinds of push message with their integer codes; fromValue returns null for any code other than
 * 1, 2 or 3.
 */
package com.ixvatra.security.update.push;

public enum MessageType {
	// 通知
	TYPE_Notify(1),
	// 消息盒
	TYPE_Pipe(2),
	// 其他类型
	TYPE_Other(3);

	private int value = 0;

	MessageType(int value) {
		this.value = value;
	}

	public static MessageType fromValue(int value) {
		switch (value) {
		case 1:
			return TYPE_Notify;
		case 2:
			return TYPE_Pipe;
		case 3:
			return TYPE_Other;
		default:
			return null;
		}
	}

	public int getValue() {
		return value;
	}
}
