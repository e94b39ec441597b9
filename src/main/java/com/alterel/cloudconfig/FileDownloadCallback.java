package com.alterel.cloudconfig;

public interface FileDownloadCallback {
	/**
	 * 下载开始
	 */
	void onDownloadStart();

	/**
	 * 下载被取消
	 */
	void onDownloadCancelled(Boolean result);

	/**
	 * 下载进度
	 * @param progress 进度
	 */
	void onDownloadProgress(Integer progress);

	/**
	 * 下载完成
	 * @param result 下载结果
	 */
	void onDownloadFinished(Boolean result);
}
