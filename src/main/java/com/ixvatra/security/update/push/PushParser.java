package com.ixvatra.security.update.push;

/**
 * 数据解析抽象类
 */
public abstract class PushParser {
	/**
	 * 消息解析
	 */
	public abstract PushMessage parseMessage(Object obj);
}
