package com.alterel.func.process;

/**
 * 标识进程类型，一个进程可能同时属于多种类型
 */

public enum ProcessCategory {
	/**
	 * Each ordinal is a bit position in the ProcessType feature data; keep this order.
	 */
	LAUNCHER, // 桌面
	INPUT, // 输入法
	FOREGROUND, // 前台
	PERSISTENT,
	PROVIDER, // 内容提供者
	STICKY,
	UID_SYSTEM, // 系统
	UID_DAEMON, // 后台
	LIVE_WALLPAPER, // 动态壁纸
	IGNORE_SCREEN_OFF,
	SELF, // 本应用
}
