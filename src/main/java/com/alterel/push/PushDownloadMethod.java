/*
 * Chooses how PushDownloader gets the config file: over the network, from the local cache, or
 * neither.
 */
package com.alterel.push;

public enum PushDownloadMethod {
	/**
	 * With this value, prepareDownload only loads the path that an earlier call left behind.
	 */
	METHOD_UNKNOW,
	METHOD_URLDOWNLOAD, //直接通过网络地址进行下载
	METHOD_LOCALFILE    //在缓存中读取文件
	
}
