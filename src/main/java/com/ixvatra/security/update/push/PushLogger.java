/*
 * Gives the push classes one lazily created logger instance, which they call through logMessage
 * and logError. The instance records its creation time in whole seconds since the epoch.
 */
package com.ixvatra.security.update.push;

import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 推送日志类
 */
public class PushLogger {
	private static PushLogger instance = null;
	long startTime = 0;

	private PushLogger() {
		// Seconds rather than milliseconds, taken once per instance.
		startTime = System.currentTimeMillis() / 1000;
	}

	/**
	 * Creates the instance on the first call, and later calls return that same object.
	 */
	public static PushLogger getInstance() {
		if (instance == null) {
			instance = new PushLogger();
		}
		return instance;
	}

	public void logMessage(String message) {
	}

	public void logError(String message) {
	}

	// 把日志追加写入外部存储上的文件
	private void writeToFile(String strLog) {
		String lineSeparator = "\r\n";
		String filePath = Environment.getExternalStorageDirectory() + "/CMPushLog_"
				+ startTime + ".txt";
		File file = new File(filePath);
		FileOutputStream fileOutputStream = null;
		try {
			fileOutputStream = new FileOutputStream(file, true);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		try {
			strLog = strLog + lineSeparator;
			fileOutputStream.write(strLog.getBytes());
			fileOutputStream.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
