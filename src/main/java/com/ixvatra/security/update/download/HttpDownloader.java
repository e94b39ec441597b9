/*
 * Downloads a URL over HttpURLConnection into a file and also keeps the whole body in memory.
 * start() opens the file, sends STATUS_START, runs download(), and sends one STATUS_FINISH
 * carrying the body text on success or errorMessage on failure. download() reads 8 KB chunks,
 * writes them through a DownloadWriter and sends STATUS_PROGRESS after each. Subclasses replace
 * download() and inherit the event and file handling of start().
 */
package com.ixvatra.security.update.download;

import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

public class HttpDownloader extends AbstractDownloader {
	/**
	 * Used for both the connect and read timeouts, so a stalled read throws SocketTimeoutException
	 * and becomes ERROR_TIMEOUT.
	 */
	protected static final int TIMEOUT_MS = 55000;
	protected java.io.ByteArrayOutputStream body = null;

	public HttpDownloader() {
	}

	/**
	 * Buffers every chunk so start() can hand back the body as text; memory use grows with the
	 * file size.
	 */
	protected void appendBody(byte[] buffer) {
		if (buffer != null) {
			if (body == null) {
				body = new java.io.ByteArrayOutputStream();
			}
			body.write(buffer, 0, buffer.length);
		}
	}

	public boolean start(String url, String path, DownloadListener l,
			Object arg) {
		boolean result = false;
		this.url = url;
		this.path = path;
		// An empty URL or path returns false with no listener event. Otherwise the listener must
		// be non-null, because every path below calls it.
		if ((!TextUtils.isEmpty(this.url)) && (!TextUtils.isEmpty(this.path))) {
			this.listener = l;
			FileOutputStream fout = null;
			try {
				// Creates or truncates the target file; a missing parent directory throws
				// FileNotFoundException, which is reported as ERROR_FILE_NOT_FOUND.
				fout = new FileOutputStream(this.path);
				DownloadWriter dw = new DownloadWriter(this, fout);
				this.listener.onEvent(STATUS_START, RESULT_OK, 0, null);
				DebugLog.getInstance().logSilently(this.url);

				int retcode = download(this.url, dw, arg);

				if (retcode == RESULT_OK) {
					result = true;
					String sBody = "";
					if (body != null) {
						// Decoded with the platform default charset.
						sBody = body.toString();
					}
					this.listener.onEvent(STATUS_FINISH, retcode,
							downloadedBytes, sBody);
				} else {
					listener.onEvent(STATUS_FINISH, retcode, downloadedBytes,
							errorMessage);
				}
			} catch (FileNotFoundException e) {
				this.listener
						.onEvent(STATUS_FINISH, ERROR_FILE_NOT_FOUND,
								downloadedBytes, null);
				e.printStackTrace();
				DebugLog.getInstance().logSilently(
						" download exception " + e.getMessage());
			} catch (Exception e) {
				// Any other exception in the try block, including one thrown from a listener
				// callback, is reported as ERROR_FILE_OPEN.
				this.listener.onEvent(STATUS_FINISH, ERROR_FILE_OPEN,
						downloadedBytes, null);

			} finally {
				if (fout != null) {
					try {
						fout.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return result;
	}

	/**
	 * 
	 * @param url
	 * @param arg
	 * @return 错误码，见AbstractDownloader的RESULT_XXX / ERROR_XXX；HTTP错误时为状态码加RESULT_OFFSET
	 */
	protected int download(String url, DownloadWriter writer, Object arg) {
		int result = RESULT_OK;
		InputStream input = null;
		HttpURLConnection conn = null;

		try {
			URL uri = new URL(url);
			conn = (HttpURLConnection) uri.openConnection();
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			conn.setUseCaches(false);
			conn.connect();

			boolean bFailed = false;
			int code = conn.getResponseCode();
			// Statuses of 400 and above are reported without reading the body; for example, 404
			// becomes 2404. errorMessage is not set on this path.
			if (code >= 400) {
				bFailed = true;
			}
			if (bFailed) {
				result = code + RESULT_OFFSET;
			} else {
				input = conn.getInputStream();

				byte[] buffer = new byte[8192];
				// read returns -1 at the end of the stream, which ends the loop.
				for (int n = input.read(buffer); n > 0; n = input.read(buffer)) {

					result = writer.write(buffer, n);
					if (result != RESULT_OK) {
						break;
					}
					// Added only after a successful write, so a chunk that triggered cancellation
					// is in the file but not in the count.
					this.downloadedBytes += n;
					listener.onEvent(STATUS_PROGRESS, result, downloadedBytes,
							null);
					appendBody(java.util.Arrays.copyOf(buffer, n));

				}// end for
			}

		} catch (UnknownHostException e) {
			// UnknownHostException and SocketTimeoutException are subclasses of IOException, so
			// they must be caught before it to keep their own codes.
			result = RESULT_UNKNOWN_HOST;
			errorMessage = e.getMessage();
		} catch (SocketTimeoutException e) {
			result = ERROR_TIMEOUT;
			errorMessage = e.getMessage();
		} catch (IOException e) {
			result = ERROR_IO;
			errorMessage = e.getMessage();
		} catch (Exception e) {
			result = RESULT_ERROR;
			errorMessage = e.getMessage();
		} finally {

			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {

				}
			}

			// Runs on every path, after the input stream has been closed.
			if (null != conn) {
				conn.disconnect();
				conn = null;
			}
		}

		return result;
	}
}
