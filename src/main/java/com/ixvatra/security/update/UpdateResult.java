/*
 * Holds app and data update details, plus parallel lists of file URLs, ids and sizes, with no
 * logic.
 */
package com.ixvatra.security.update;

import java.util.ArrayList;

public class UpdateResult {

	public int appSize;
	public String appVersion;
	public String appDescription;
	
	public String dataVersion;
	public String dataDescription;
	public int dataSize;
	
	public ArrayList fileUrls;
	public ArrayList fileIds;
	public ArrayList fileSizes;
	public int state = 0;

	
}
