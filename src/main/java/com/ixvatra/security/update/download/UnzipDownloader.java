/*
 * Downloads a zip archive and extracts it next to the download. The transfer runs through an inner
 * HttpDownloader, or an Md5HttpDownloader when an MD5 is given. start() passes this object as the
 * inner listener, so onEvent sees every event first: start and progress pass through, and a failed
 * finish deletes the partial file. A successful finish unzips into path plus ".unzip" before
 * reporting. Cancellation is forwarded to the inner downloader, because its DownloadWriter polls
 * that object, not this one.
 */
package com.ixvatra.security.update.download;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import com.ixvatra.security.update.UpdateConfig;
import com.ixvatra.security.update.zipdownload.ZipDownloadLogger;

public class UnzipDownloader extends AbstractDownloader implements
		DownloadListener {
	/**
	 * Does the actual transfer; the constructor always sets it.
	 */
	protected AbstractDownloader delegate = null;
	private String md5 = null;

	public UnzipDownloader(String md5) {
		super();
		this.md5 = md5;
		// An empty MD5 is treated as null, so no check is requested.
		if (md5 == null || md5.length() == 0) {
			this.md5 = null;
			this.delegate = new HttpDownloader();
		} else {
			this.delegate = new Md5HttpDownloader();
		}

	}

	@Override
	public void setCancelled(boolean cancelled) {
		if (delegate != null) {
			this.delegate.setCancelled(cancelled);
		}
	}

	@Override
	public boolean isCancelled() {
		return delegate != null ? delegate.cancelled : false;
	}

	public boolean start(String url, String path, DownloadListener l, Object arg) {
		this.url = url;
		this.path = path;
		this.listener = l;
		// The caller's arg is ignored and the constructor's MD5 is passed instead. this.path
		// equals the delegate's path, which deleteDownloadFile relies on.
		return this.delegate.start(url, path, this, md5);
	}

	private void deleteDownloadFile() {
		String srcpath = this.path;

		ZipDownloadLogger.getInstance().log(" remove the logs " + srcpath);
		File f = new File(srcpath);
		if (f != null && f.exists()) {
			f.delete();
		}
	}

	public void onEvent(int eventType, int eventValue, int downloadedBytes,
			Object object) {

		if (eventType == STATUS_START) {
			listener.onEvent(eventType, eventValue, downloadedBytes, object);
		} else if (eventType == STATUS_PROGRESS) {
			this.downloadedBytes = downloadedBytes;
			listener.onEvent(eventType, eventValue, downloadedBytes, object);
		} else if (eventType == STATUS_FINISH) {
			// Any non-OK value, cancellation included, removes the downloaded file before the
			// failure is forwarded.
			if (eventValue != RESULT_OK) {
				deleteDownloadFile();
				listener.onEvent(eventType, eventValue, downloadedBytes, object);
			} else {
				this.downloadedBytes = downloadedBytes;
				String srcpath = this.delegate.getPath();
				String despath = srcpath + ".unzip";
				ZipDownloadLogger.getInstance().log("srcpath=" + srcpath + " despath = " + despath);
				// An extraction failure turns a successful download into RESULT_1004, and the
				// downloaded zip is not deleted on this path.
				if (unzip(srcpath, despath) == false) {
					eventValue = RESULT_1004;
				}
				listener.onEvent(eventType, eventValue, downloadedBytes, object);
			}

		}

	}

	public boolean unzip(String zipfile, String despath) {
		boolean bResult = false;
		File _zipFile = new File(zipfile);
		File destPath = new File(despath);
		// The mkdir result is ignored, so an existing directory is reused.
		destPath.mkdir();
		ZipFile archive = null;
		try {
			archive = new ZipFile(_zipFile, ZipFile.OPEN_READ);
			Enumeration<?> enumeration = archive.entries();
			ZipEntry zipEntry = null;
			String mainPath = despath;
			boolean bfirst = false;
			// Resolved once so that each entry's canonical path can be compared against it and
			// against this prefix with a trailing separator.
			String destCanonical = destPath.getCanonicalPath();
			String destPrefix = destCanonical.endsWith(File.separator) ? destCanonical
					: destCanonical + File.separator;

			while (enumeration.hasMoreElements()) {
				zipEntry = (ZipEntry) enumeration.nextElement();
				String name = zipEntry.getName();
				if (bfirst == false && name.contains(File.separator)) {
					ZipDownloadLogger.getInstance().log("currently have seperator");
					int index = name.indexOf(File.separator);
					String maindir = name.substring(0, index);
					mainPath = mainPath + File.separator + maindir;
					bfirst = true;
				}
				ZipDownloadLogger.getInstance().log("currentEntry is " + name);
				File currentEntry = new File(destPath, name);
				String entryCanonical = currentEntry.getCanonicalPath();
				// Rejects any entry whose resolved path leaves the destination, such as one named
				// ../a.txt. The IOException aborts the whole extraction, and unzip returns false.
				if (!entryCanonical.equals(destCanonical)
						&& !entryCanonical.startsWith(destPrefix)) {
					throw new IOException("Entry is outside of the target dir: " + name);
				}
				// Parent directories are created for every entry, so files extract even when the
				// archive has no separate directory entries for them.
				currentEntry.getParentFile().mkdirs();
				if (zipEntry.isDirectory()) {

				} else {

					InputStream is;
					byte[] buffer;
					// get the decompressed data for this entry.
					is = new BufferedInputStream(
							archive.getInputStream(zipEntry));
					try {
						int currentByte;
						// establish buffer for decompressed data
						buffer = new byte[2048];
						// write the current file to disk
						FileOutputStream fos = new FileOutputStream(currentEntry);
						BufferedOutputStream dest = new BufferedOutputStream(fos,
								2048);
						try {
							// read and write until last byte is encountered
							while ((currentByte = is.read(buffer, 0, 2048)) != -1) {
								dest.write(buffer, 0, currentByte);
							}
							dest.flush();
						} finally {
							dest.close();
						}
					} finally {
						is.close();
					}
				}

			}
			archive.close();
			bResult = true;
			// Reached only after every entry has been written.
			UpdateConfig.afterUnzip(despath, zipfile);
		} catch (IOException e) {
			e.printStackTrace();
			bResult = false;
		} finally {
			if (archive != null) {
				try {
					archive.close();
				} catch (IOException e) {
				}
			}
		}
		return bResult;
	}

}
