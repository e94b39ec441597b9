/*
 * Holds the key names for push reports and turns a trigger cause and a junk threshold into a
 * two-digit reason code.
 */
package com.alterel.push;

public class PushReporter {
	public static final String KEY_PUSH_REASON = "PushReason"; 
	public static final String KEY_IS_FIRST_JUNK_PUSH = "IsFirstJunkPush"; //是否是清理后的第一次垃圾清理推送上报
	public static final String KEY_IS_HAS_CACHE_DATA = "IsHasCacheData"; //是否有缓存数据
                                                                                                                  
	private boolean hasReported = false;   
	
	
	public void reset() {
	}
	
	/**
	 * Maps triggerCause 0x1, 0x3, 0x7 and 0xf to 1 through 4, and junk 50, 100, 300 and 500 to 1
	 * through 4. Any other value maps to 0. For example, (0x7, 100) gives "32" and (5, 20) gives
	 * "00".
	 */
	private String buildReasonCode(int triggerCause, int junk) {
		int jc = 0;
		int jj = 0;
		switch(triggerCause) {
		case 0x1:
			jc = 1;
			break;
		case 0x3:
			jc = 2;
			break;
		case 0x7:
			jc = 3;
			break;
		case 0xf:
			jc = 4;
			break;
		default:
			break;
		}
		
		switch(junk) {
		case 50:
			jj = 1;
			break;
		case 100:
			jj = 2;
			break;
		case 300:
			jj = 3;
			break;
		case 500:
			jj = 4;
			break;
		default:
			break;
		}
		return "" + jc + jj;
	}

}
