/*
 * Each handler in this package reads one of these keys from the cloud version map it receives.
 */
package com.ixvatra.security.update.advert;

public class AdvConstants {

	// 云端数据版本表中的 key
	public static String DB_VERSION_KEY = "upDatabase";
	public static String RESOURCE_VERSION_KEY = "adresource";
	public static String LAUNCH_VERSION_KEY = "advlaunch";
	public static String ON_SHOW_VERSION_KEY = "advonshow";

}
