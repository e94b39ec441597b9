/*
 * Holds one entry of the description file, filled field by field by ItemListParser.
 * ZipItemsDownloader compares validateTime with the current time in seconds and passes md5 to
 * UnzipDownloader.
 */
package com.ixvatra.security.update.zipdownload;

/*
 * zip包数据结构
 * */
public class ZipItem {
	///指向ItemListParser的引用
	final ItemListParser parser;

	public ZipItem(ItemListParser par) {
		parser = par;
		version = null;
		url = null;
		allowType = null;
		id = null;
		name = null;
		validateTime = 0;
		md5 = null;
	}
	///zip包的版本号
	public String version;
	///下载zip文件的url
	public String url;
	///这个zip包能使用的类型
	public String allowType;
	///zip名的id
	public String id;
	///这个zip的名字
	public String name;
	///这个zip的过期时间
	public long validateTime;
	///关于这个zip文件的md5的信息
	public String md5;

	public void logItem() {
		ZipDownloadLogger.getInstance().log("version=" + version + "&msUrl=" + url + "&msAllowType=" + allowType + "&msId="
				+ id + "&msName=" + name + "&msValidate=" + validateTime);
	}
}
