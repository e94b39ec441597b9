/*
 * Posts one file to a URL as a single-part multipart/form-data body with a fixed boundary, then
 * reads the first line of the reply as a status. The body is the boundary line, a
 * Content-Disposition header naming the field filename and the given file name, a blank line, the
 * raw file bytes, and then the closing boundary. Any exception, including a 10-second connect or
 * read timeout, yields false.
 */
package com.alterel.util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// ============================================================= Public Class

/**
 * File Uploader.
 */
public class FileUploader {
	/**
	 * Upload a file as a multipart form post.
	 *
	 * @param targetFileName, The file name sent to the server.
	 * @param strUrl, upload server url.
	 * @param fileToUpload, The file will be upload to server.
	 * @return true if the server answered "0".
	 */
	public static boolean uploadFile(String targetFileName, String strUrl, File fileToUpload) {
		boolean ret = false;
		try {
			int bytesRead, bufferSize;
			byte[] buffer;
			int maxBufferSize = 1024;
			URL url = new URL(strUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");
			// BOUNDARY must match the separators written below. Body lines use TWO_HYPHENS plus
			// BOUNDARY, and the closing line appends TWO_HYPHENS again.
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			conn.setRequestProperty("User-Agent",
					"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1; .NET CLR 1.1.4322;");
			DataOutputStream ds = new DataOutputStream(conn.getOutputStream());
			ds.writeBytes(TWO_HYPHENS + BOUNDARY + END_REQUEST);
			ds.writeBytes("Content-Disposition: form-data; name=\"filename\"; filename=\"" + targetFileName + "\"" + END_REQUEST);
			ds.writeBytes(END_REQUEST);
			ds.flush();
			try {
				FileInputStream fStream = new FileInputStream(fileToUpload);
				try {
					bufferSize = maxBufferSize;
					buffer = new byte[bufferSize];
					// Copies the file in 1024-byte chunks. read returns -1 at end of file, which
					// ends the loop.
					while ((bytesRead = fStream.read(buffer, 0, bufferSize)) > 0)
						ds.write(buffer, 0, bytesRead);
				} finally {
					fStream.close();
				}
				ds.writeBytes(END_REQUEST);
				ds.writeBytes(TWO_HYPHENS + BOUNDARY + TWO_HYPHENS + END_REQUEST);
				ds.flush();
			} finally {
				ds.close();
			}
			DataInputStream dis = new DataInputStream(conn.getInputStream());
			String line = dis.readLine();
			// Only a first response line that trims to 0, such as "0 ", counts as success. An
			// empty body gives null and therefore false.
			ret = line != null && line.trim().equals("0");
			dis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	// ============================================================= Private Const
	
	private static final String BOUNDARY = "7d51e5840296";
	private static final String TWO_HYPHENS = "--";
	private static final String END_REQUEST = "\r\n";
}
