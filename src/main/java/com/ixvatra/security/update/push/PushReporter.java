package com.ixvatra.security.update.push;

import android.text.TextUtils;

/**
 * 抽样上报
 */
public class PushReporter {
	public static final int SAMPLE_PERCENT_MAX = 100;
	/**
	 * 以抽样的方式上报数据
	 *@param actionType 上报的行为参数
	 *@param actionName 推送的action id
	 *@param ratio 采样率 0-100
	 */
	public static void reportSampled(int actionType, String actionName, int ratio) {
		if (TextUtils.isEmpty(actionName)) {
			return;
		}
		if (ratio <=0) {
			return;
		} else {
			int random = (int) (Math.random() * SAMPLE_PERCENT_MAX);
			if (ratio > random) {
				PushManager.getInstance().reportAction(actionName, actionType);
			}
		}
	}
}
