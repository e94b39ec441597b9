/*
 * Enumerates the actions a push message can request, each bound to the integer code carried in the
 * message's action field. Codes 1 to 4 are single actions, and larger codes are grouped by
 * thousands. The 6000-6002 and 7000-7001 groups each hold several related actions.
 */
package com.ixvatra.security.update.push;

public enum ActionType {
	/**
	 *打开网页 
	 */
	ACTION_OPEN_URL(1),
	
	/**
	 * 打开CM页
	 */
	ACTION_OPEN_CM_PAGE(2),
	
	/**
	 * 打开第三方应用
	 */
	ACTION_OPEN_APP(3),
	
	/**
	 * 推送升级
	 */
	ACTION_PUSH_UPDATE(4),
	
	/**
	 * 安全广播
	 */
	ACTION_SECURE_BROADCAST(1000),
	
	/**
	 * 清理
	 */
	ACTION_CLEAN(2000),
	
	/**
	 * 内存
	 */
	ACTION_MEMORY(3000),
	
	/**
	 * 软件管理
	 */
	ACTION_SOFTMGR(4000),
	
	/**
	 * 游戏盒
	 */
	ACTION_GAME_BOX(5000),
	
	/**
	 * jar--监控
	 */
	ACTION_JAR_MONITOR(6000),
	
	/**
	 * jar--垃圾扫描
	 */
	ACTION_JAR_JUNK_SCAN(6001),
	
	/**
	 * jar--进程扫描
	 */
	ACTION_JAR_PROC_SCAN(6002),
	
	/**
	 * 命令行--widget过滤
	 */
	ACTION_CMD_WIDGET_FILTER(7000),
	
	/**
	 * 命令行--其他
	 */
	ACTION_CMD_OTHER(7001),
	
	/** 世界杯推送 */
	ACTION_WORLD_CUP_PUSH(8000)
	;
	
	/**
	 * The wire code for this constant, fixed by the constructor and returned by getValue.
	 */
	private int value = 0;

	ActionType(int value) {
		this.value = value;
	}

	/**
	 * Maps a wire code back to its constant through an explicit switch, so every new constant also
	 * needs a case here. Unknown codes such as 5 or 6003 return null, and PushMessage then stores
	 * no action.
	 */
	public static ActionType fromValue(int value) {
		switch (value) {
		case 1:
			return ACTION_OPEN_URL;
		case 2:
			return ACTION_OPEN_CM_PAGE;
		case 3:
			return ACTION_OPEN_APP;
		case 4:
			return ACTION_PUSH_UPDATE;

		case 1000:
			return ACTION_SECURE_BROADCAST;
		case 2000:
			return ACTION_CLEAN;
		case 3000:
			return ACTION_MEMORY;
		case 4000:
			return ACTION_SOFTMGR;
		case 5000:
			return ACTION_GAME_BOX;
		case 6000:
			return ACTION_JAR_MONITOR;
		case 6001:
			return ACTION_JAR_JUNK_SCAN;
		case 6002:
			return ACTION_JAR_PROC_SCAN;
		case 7000:
			return ACTION_CMD_WIDGET_FILTER;
		case 7001:
			return ACTION_CMD_OTHER;
		case 8000:
			return ACTION_WORLD_CUP_PUSH;
		default:
			return null;
		}
	}

	public int getValue() {
		return value;
	}
}
