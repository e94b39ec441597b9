/*
 * Variant of HttpDownloader.download that checks the downloaded bytes against an expected MD5
 * passed as arg. Bytes are hashed as they pass through a DigestInputStream, and the hex digest is
 * compared case-insensitively once the stream ends. The body is never buffered here, so a
 * successful finish event from start carries an empty string.
 */
package com.ixvatra.security.update.download;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.DigestInputStream;
import java.security.MessageDigest;

import com.ixvatra.security.update.ByteUtils;
import com.ixvatra.security.update.zipdownload.ZipDownloadLogger;

public class Md5HttpDownloader extends HttpDownloader {

	@Override
	protected int download(String url, DownloadWriter writer, Object arg) {
		MessageDigest digest = null;
		// The cast is outside the try, so a non-String arg throws out of download and start
		// reports ERROR_FILE_OPEN; a null arg turns the check off.
		String md5 = (String) arg;
		int result = RESULT_OK;
		InputStream input = null;

		try {
			URL uri = new URL(url);
			URLConnection conn = uri.openConnection();
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			conn.setUseCaches(false);
			conn.connect();
			boolean bFailed = false;
			// Non-HTTP connections skip the status check. An HTTP status of 400 or more gives
			// RESULT_ERROR rather than the status offset used by HttpDownloader.
			if (conn instanceof HttpURLConnection) {
				int code = ((HttpURLConnection) conn).getResponseCode();
				if (code >= 400) {
					bFailed = true;
				}
			}
			if (bFailed) {
				result = RESULT_ERROR;
			} else {
				input = conn.getInputStream();

				if (md5 != null) {
					digest = MessageDigest.getInstance("MD5");
					input = new DigestInputStream(input, digest);
				}

				byte[] buffer = new byte[8192];
				for (int n = input.read(buffer); n > 0; n = input.read(buffer)) {
					result = writer.write(buffer, n);
					if (result != RESULT_OK) {
						break;
					}

					this.downloadedBytes += n;
					listener.onEvent(STATUS_PROGRESS, result, downloadedBytes,
							null);
				}

				// 只有完整读完时才校验 md5
				if (result == RESULT_OK && digest != null) {
					byte[] sig = digest.digest();
					String md5_result = ByteUtils.bytesToHexString(sig);
					// md5 is non-null here, because digest is only created when md5 is set.
					if (md5_result.compareToIgnoreCase(md5) != 0) {
						result = RESULT_MD5_MISMATCH;
						ZipDownloadLogger.getInstance().log(" md5 is not match");
					} else {
						ZipDownloadLogger.getInstance().log(" md5 is  match");
					}
				}
			}
		} catch (Exception e) {
			// Every exception, including a failure to create the digest, maps to RESULT_ERROR
			// without setting errorMessage.
			result = RESULT_ERROR;

		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {

				}
			}
		}

		return result;
	}
}
