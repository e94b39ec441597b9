/*
 * Extends UnzipDownloader with a check of the extracted content. extractAndVerify opens the
 * downloaded archive, copies only its first entry to path plus ".unzip" while hashing it, and
 * compares the hex MD5 with expectedMd5. The md5 argument checks the archive download itself,
 * while expectMd5 checks the extracted entry.
 */
package com.ixvatra.security.update.download;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import com.ixvatra.security.update.ByteUtils;

public class ZipVerifyDownloader extends UnzipDownloader {

	String expectedMd5 = null;

	public ZipVerifyDownloader(String md5, String expectMd5) {
		super(md5);
		this.expectedMd5 = expectMd5;
	}

	protected void extractAndVerify() {
		final int BUFFER = 4096;
		ZipFile zipFile = null;
		InputStream zis = null;
		byte[] buf = null;
		FileOutputStream fos = null;
		MessageDigest digest = null;
		try {
			zipFile = new ZipFile(this.delegate.getPath());
			Enumeration<?> zipEntries = zipFile.entries();
			// An archive with no entries is reported as RESULT_1004, the same value
			// UnzipDownloader uses for an extraction failure.
			if (!zipEntries.hasMoreElements()) {
				listener.onEvent(STATUS_FINISH, RESULT_1004,
						this.delegate.getDownloadedBytes(), null);
				return;
			}

			ZipEntry item = (ZipEntry) zipEntries.nextElement();

			zis = zipFile.getInputStream(item);
			int n;
			digest = MessageDigest.getInstance("MD5");
			buf = new byte[BUFFER];
			// Writes a single file at path plus ".unzip", the same name UnzipDownloader.unzip uses
			// as its output directory.
			fos = new FileOutputStream(path + ".unzip");
			for (n = zis.read(buf, 0, BUFFER); n > 0; n = zis.read(buf, 0,
					BUFFER)) {
				fos.write(buf, 0, n);
				if (digest != null) {
					digest.update(buf, 0, n);
				}
			}
			fos.flush();

			if (digest != null) {
				byte[] sig = digest.digest();
				String md5_result = ByteUtils
						.bytesToHexString(sig);
				if (md5_result != null) {
					// A mismatch sends a finish event with RESULT_MD5_MISMATCH. A match sends no
					// event from this method, and exceptions are only printed.
					if (md5_result.compareToIgnoreCase(expectedMd5) != 0) {
						listener.onEvent(STATUS_FINISH, RESULT_MD5_MISMATCH,
								getDownloadedBytes(), null);
						return;
					}

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
				if (zis != null) {
					zis.close();
				}

				if (zipFile != null) {
					zipFile.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
