/*
 * Writes each downloaded chunk to the output file and turns write failures and cancellation of the
 * owning HttpDownloader into result codes that stop the read loop.
 */
package com.ixvatra.security.update.download;

import java.io.FileOutputStream;
import java.io.IOException;

public class DownloadWriter {
	final HttpDownloader owner;
	FileOutputStream output;

	public DownloadWriter(HttpDownloader owner, FileOutputStream output) {
		this.owner = owner;
		this.output = output;
	}

	/**
	 * 写文件
	 * 
	 * @param b
	 * @param n
	 * @return 返回错误码
	 */
	public int write(byte[] b, int n) {
		int result = AbstractDownloader.RESULT_OK;
		if (output != null) {
			try {
				output.write(b, 0, n);
			} catch (IOException e) {
				return AbstractDownloader.RESULT_WRITE_FAILED;
			}
		}

		// Cancellation is checked after the chunk is written, so that chunk still reaches the
		// file. A write failure returns before this check and takes precedence.
		if (owner.isCancelled())
			result = AbstractDownloader.RESULT_CANCELLED;

		return result;
	}
}
