/*
 * Kinds of push event passed to StatKeys.recordPushEvent.
 */
package com.alterel.launcher;

public enum PushType {
	PUSH_CACHESCAN, PUSH_LONGTIMEUNUSED
}
