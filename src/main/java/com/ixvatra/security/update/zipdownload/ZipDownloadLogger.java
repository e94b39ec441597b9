/*
 * Appends log messages to a text file on external storage named after the second the single shared
 * instance was created, so every call in one run writes to the same file. The log method discards
 * its input, while writeLog reopens the file in append mode, writes, flushes and closes it on each
 * call, printing I/O errors rather than throwing them.
 */
package com.ixvatra.security.update.zipdownload;

import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ZipDownloadLogger {
	private static ZipDownloadLogger instance = null;
	//程序的开始运行时间(秒数)
	long startTime = 0;

	private ZipDownloadLogger() {
		startTime = System.currentTimeMillis()/1000;
	}

	public static ZipDownloadLogger getInstance() {
		if (instance == null) {
			instance = new ZipDownloadLogger();
		}
		return instance;
	}

	public void log(String logContent) {
	}

	/**
	 * 将日志内容输出到指定文件中
	 */
	public void writeLog(String logContent) {
		writeToFile(logContent);
	}

	/**
	 * 将内容写到外部存储上
	 */
	private void writeToFile(String logContent) {
		// Each message becomes one CRLF-terminated line.
		String msg = logContent + "\r\n";

		String sfile = Environment.getExternalStorageDirectory() + "/auto_up_"+ startTime +".txt";

		File file = new File(sfile);
		//创建文件输出流
		OutputStream os = null;
		try {
			//以追加的方式打开文件
			os = new FileOutputStream(file, true);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		// When the file cannot be opened, the message is dropped.
		if (os == null) {
			return;
		}

		try {
			os.write(msg.getBytes());
			os.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closing here releases the stream even when the write fails.
			try {
				os.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
