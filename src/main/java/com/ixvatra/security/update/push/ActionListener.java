/*
 * Receives events for an action report and passes the outcome to the owning PushReportBase. A
 * value of 1000 in nParam1 means success; any other code is logged along with the payload when it
 * is a String. Only a type-3 (finished) event triggers a callback. That callback receives the
 * base's actionParam and actionName as they stand when the event arrives.
 */
package com.ixvatra.security.update.push;

import com.ixvatra.security.update.download.DownloadListener;

/**
 * 行为上报回调
 */
class ActionListener implements DownloadListener {

	final PushReportBase mReportBase;

	ActionListener(PushReportBase reportBase) {
		this.mReportBase = reportBase;
	}

	@Override
	public void onEvent(int nType, int nParam1, int nParam2, Object object) {
		try {
			PushLogger.getInstance()
					.logMessage("ntype=" + nType + " nParam1=" + nParam1);
			// 1000 表示成功
			if (nParam1 != 1000) {
				String error = "";
				if (object != null) {
					if (object instanceof String) {
						error = (String) object;
					}
				}
				PushLogger.getInstance().logMessage(
						"error msg = " + error + " nType = " + nType);
			}

			if (nType == 1) {
				// 开始上报
				PushLogger.getInstance().logMessage("msg action report begin");
			} else if (nType == 2) {
				// 进度上报
			} else if (nType == 3) {
				// 上报完成
				if (nParam1 == 1000) {
					PushLogger.getInstance()
							.logMessage("msg action report succuss");
					mReportBase.onActionReported(mReportBase.actionParam,
							mReportBase.actionName);
				} else {
					PushLogger.getInstance()
							.logMessage("msg action report failure");
					mReportBase.onActionFailed(mReportBase.actionParam,
							mReportBase.actionName);
				}
			}
		} catch (Exception e) {
			// Exceptions from logging or from the callbacks are printed and swallowed, so they
			// never reach whatever delivers the event.
			e.printStackTrace();
		}
	}

}
