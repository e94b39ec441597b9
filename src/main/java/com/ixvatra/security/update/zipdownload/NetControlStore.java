/*
 * Keeps one expiry time per zip id in preferences, under the id plus "_net_control_zip_down", and
 * deletes a zip through ZipFileManager once its stored time has passed. Only the three ids op1,
 * op2 and op3 are checked. ZipItemCallback writes the times after a successful download.
 */
package com.ixvatra.security.update.zipdownload;

import android.content.Context;

import com.alterel.settings2.PrefsManager;
import com.ixvatra.security.MoSecurityApplication;

import java.util.ArrayList;
import java.util.Iterator;

/*
 *	检查过期的zip包
 * */
public class NetControlStore {
	private static final String KEY_SUFFIX = "_net_control_zip_down";

	private ArrayList operations;

	private Context context;

	private static NetControlStore instance = null;

	public static final String OPERATION_1 = "op1";
	public static final String OPERATION_2 = "op2";
	public static final String OPERATION_3 = "op3";

	private NetControlStore() {
		operations = new ArrayList();

		operations.add(OPERATION_1);
		operations.add(OPERATION_2);
		operations.add(OPERATION_3);

		context = MoSecurityApplication.getInstance().getApplicationContext();

	}

	public static synchronized NetControlStore getInstance() {
		if (instance == null) {
			instance = new NetControlStore();
		}
		return instance;
	}

	public void deleteExpiredOperations() {
		//当前时间
		long currentTime = System.currentTimeMillis();

		ZipDownloadLogger.getInstance().log("CItemZipIds:deleteOperationDirectlyWhenNeeded");
		try {
			// Any exception stops the loop, leaving later ids unchecked until the next call.
			for (Iterator i = operations.iterator(); i.hasNext();) {
				String operation = (String) i.next();
				//过期时间
				long effectTime = getExpireTime(operation);
				// An id never written reads back as Long.MAX_VALUE, so it is never deleted; a
				// stored value of zero or below also skips deletion.
				if (effectTime > 0 && effectTime < currentTime) {
					ZipFileManager.getInstance().deleteZip(operation);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setExpireTime(String operation, long effectTime) {
		String key = operation + KEY_SUFFIX;

		PrefsManager.getInstance(context).putLong(key, effectTime);
	}

	public long getExpireTime(String operation) {
		String key = operation + KEY_SUFFIX;
		return PrefsManager.getInstance(context).getLong(key,Long.MAX_VALUE);
	}

}
