package com.ixvatra.security.update.push;

/**
 * 通知显示效果
 */
enum NotifyStyle {
	// 震动
	Notify_Shake,
	// 声音
	Notify_Ring,
}
