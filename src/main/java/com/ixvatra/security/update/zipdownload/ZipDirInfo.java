/*
 * Holds an unpacked zip's root directory path and its parsed des.txt configuration, as built by
 * ZipFileManager.
 */
package com.ixvatra.security.update.zipdownload;

import com.ixvatra.security.update.IniFile;

/*
 * 基于配置的目录信息类
 */

public class ZipDirInfo {
	//指向ZipFileManager的引用
	final ZipFileManager owner;

	public ZipDirInfo(ZipFileManager man) {
		owner = man;
	}
	///Zip目录的路径
	public String dirPath;
	///基于配置的des.txt文件
	public IniFile config;
}
