/*
 * Holds one stored entry as a type code, a string key and an int value; CustomAppUpdateManager
 * loads key and value into its cache, and GamePackageManager adds a key when its value is 0 and
 * removes it otherwise.
 */
package com.alterel.cover.data;

public class AppUpdateItem {
	
	public static final int KIND_FIRST = 0;
	public static final int KIND_SECOND = 1;
	public static final int KIND_THIRD = 2;
	
	private int type;
    private String key;
    private int value;
	
	public AppUpdateItem() {
	}
	
	public AppUpdateItem(int type) {
		this.type = type;
	}
	
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public int getValue() {
		return value;
	}
	public void setValue(int value) {
		this.value = value;
	}

}
