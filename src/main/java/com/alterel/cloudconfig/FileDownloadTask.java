/*
 * Downloads one file over HTTP on a background thread and relays start, progress, finish and
 * cancel to an optional FileDownloadCallback on the UI thread. doInBackground takes the URL,
 * target directory and file name, clears a success-flag file and any old target, streams the body
 * to disk, and recreates the flag only after a full copy. The directory and file name are kept in
 * fields so that the catch blocks and onCancelled can remove a partial file through
 * deleteTargetFile. The HTTP client retries through DownloadRetryHandler and is shut down in every
 * case.
 */
package com.alterel.cloudconfig;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import com.ixvatra.security.update.UpdateConfig;

class FileDownloadTask extends AsyncTask<String, Integer, Boolean> {
	final CloudConfigFetcher manager;
	private FileDownloadCallback listener;
	private String destDir;
	private String fileName;

	/**
	 * The listener may be null; each callback checks for that before notifying it.
	 */
	public FileDownloadTask(CloudConfigFetcher manager, FileDownloadCallback listener) {
		this.manager = manager;
		this.listener = listener;
	}

	/**
	 * Does nothing until doInBackground has stored both fields, so cancelling before that point
	 * leaves the disk untouched.
	 */
	private void deleteTargetFile() {
		if (TextUtils.isEmpty(destDir) || TextUtils.isEmpty(fileName)) return;

		File file = new File(destDir, fileName);
		if (file.exists()) {
			file.delete();
		}
	}

	@Override
	protected void onCancelled(Boolean result) {
		deleteTargetFile();

		if (null != listener) {
			listener.onDownloadCancelled(result);
		}
	}

	@Override
	protected void onPreExecute() {
		if (null != listener) {
			listener.onDownloadStart();
		}
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (null != listener) {
			listener.onDownloadFinished(result);
		}
		super.onPostExecute(result);
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		// Clamps the reported value to 0–100 before the listener sees it; the unclamped array
		// still goes to super.
		int p = progress[0];

		if (p > 100) {
			p = 100;
		} else if (p < 0) {
			p = 0;
		}

		if (null != listener) {
			listener.onDownloadProgress(p);
		}
		super.onProgressUpdate(progress);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// Any early return or caught failure leaves this false, and onPostExecute passes it to
		// onDownloadFinished.
		Boolean bRet = false;
		// Expects url, destination directory and file name, in that order.
		if (params.length < 3)	return bRet;

		String downloadUrl = params[0];
		String destDir = params[1];
		String fileName = params[2];

		if (TextUtils.isEmpty(downloadUrl)
				|| TextUtils.isEmpty(destDir)
				|| TextUtils.isEmpty(fileName)) {
			return bRet;
		}

		// Stored only after validation, so deleteTargetFile has nothing to remove for rejected
		// arguments.
		this.destDir = destDir;
		this.fileName = fileName;

		// 删除下载成功标志文件
		String sFlagPath = UpdateConfig.toDirPath(destDir) + "sucess_flag";
		// The flag is removed before any bytes are written, so a failed or cancelled run never
		// leaves a flag from an earlier success.
		File flagFile = UpdateConfig.getFile(sFlagPath);
		if (flagFile != null) {
			flagFile.delete();
		}

		// 创建文件实例, 如果目标目录不存在, 先创建
		File rootDir = new File(destDir);
		if (!rootDir.exists()) {
			rootDir.mkdirs();
		}
		File targetFile = new File(destDir, fileName);
		// An existing file or directory at the target path is deleted so the new stream starts
		// from an empty file.
		if (targetFile.isDirectory() || targetFile.exists()) {
			targetFile.delete();
		}

		// 初始化下载器
		DefaultHttpClient client = new DefaultHttpClient();
		client.setHttpRequestRetryHandler(new DownloadRetryHandler(this));

		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;
		byte[] buf = new byte[8192];

		try {
			// 开始下载
			HttpGet request = new HttpGet(downloadUrl);
			if (CloudConfigFetcher.enabled) {
				Log.d("show1", "zip -------- " + downloadUrl);
			}
			HttpResponse response = client.execute(request);
			if (CloudConfigFetcher.enabled) {
				Log.d("show1", "execute finish");
			}

			// 下载返回
			StatusLine ret = response.getStatusLine();
			// Any other status returns false without creating the target file.
			if (ret.getStatusCode() == HttpStatus.SC_OK) {
				// 保存下载内容
				HttpEntity entity = response.getEntity();
				long lLen = entity.getContentLength();

				bis = new BufferedInputStream(entity.getContent());
				bos = new BufferedOutputStream(new FileOutputStream(targetFile));

				int count = 0;
				long current = 0;
				float lProgress = 0;

				while ((count = bis.read(buf)) != -1) {
					bos.write(buf, 0, count);
					bos.flush();

					current += count;
					// Progress is bytes read over the declared length, e.g. 8192 of 16384 gives
					// 0.5, published as 50.
					lProgress = (current * 1.f / lLen);
					int progress = (int) (lProgress * 100);
					// 更新进度
					publishProgress(progress);
					if (CloudConfigFetcher.enabled) {
						Log.d("show1", String.format("", lProgress));
					}
				}

				bos.flush();
				bRet = true;
				if (CloudConfigFetcher.enabled) {
					Log.d("show1",
							String.format("download success: %s", lProgress));
				}

				// 下载成功创建标志文件
				if (flagFile != null) {
					// Written only after the loop has finished, so the flag marks a complete file.
					flagFile.createNewFile();
				}
			}
		} catch (ClientProtocolException e) {
			if (CloudConfigFetcher.enabled) {
				Log.d("show1", "ClientProtocolException");
			}
			// Every failure branch removes the partial file and keeps bRet false.
			deleteTargetFile();
		} catch (IOException e) {
			if (CloudConfigFetcher.enabled) {
				Log.d("show1", "IOException");
			}
			deleteTargetFile();
		} catch (Exception e) {
			if (CloudConfigFetcher.enabled) {
				Log.d("show1", "Exception");
			}
			deleteTargetFile();
		} finally {
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}

			if (bos != null) {
				try {
					bos.close();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}
			// Runs on every path, after both streams are closed, to release the client's
			// connections.
			client.getConnectionManager().shutdown();
		}

		return bRet;
	}
}
