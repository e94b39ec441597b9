/*
 * Receives events for a registration-id report and passes the result to the owning PushReportBase.
 * A value of 1000 in nParam1 means success; other codes are logged with the payload when it is a
 * String. A type-3 event calls onRegSucceeded or onRegFailed. That call uses the base's reportType
 * and regId as read at that moment, not as they were when the report began.
 */
package com.ixvatra.security.update.push;

import com.ixvatra.security.update.download.DownloadListener;

/**
 * 注册id网络回调
 */
class RegIdListener implements DownloadListener {

	final PushReportBase mReportBase;

	RegIdListener(PushReportBase reportBase) {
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
				PushLogger.getInstance().logMessage("reg id report begin");
			} else if (nType == 2) {
				// 进度上报
			} else if (nType == 3) {
				// 上报完成
				if (nParam1 == 1000) {
					PushLogger.getInstance().logMessage("reg id report succuss");
					mReportBase.onRegSucceeded(mReportBase.reportType,
							mReportBase.regId);
				} else {
					PushLogger.getInstance().logMessage("reg id report failure");
					mReportBase.onRegFailed(mReportBase.reportType,
							mReportBase.regId);
				}
			}
		} catch (Exception e) {
			// Exceptions are printed and swallowed, so they never reach whatever delivers the
			// event.
			e.printStackTrace();
		}
	}

}
