/*
 * Writes zip archives from files on disk, either from a flat list of files or from one file or
 * directory tree. zipFiles stores each existing file under its bare name and reports success as a
 * boolean. zipFile recurses through addToZip and propagates IOException, and its entry names are
 * paths relative to the parent of the starting file.
 */
package com.alterel.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtil {

	public static boolean zipFiles(File[] files, File zipFile) {
		boolean ret = false;
		ZipOutputStream zos = null;
		FileInputStream ins = null;
		try {
			ZipEntry ze = null;
			byte[] bytes = new byte[1024];
			int readBytes = 0;
			zos = new ZipOutputStream(new FileOutputStream(zipFile));
			for (int i = 0; i < files.length; ++i) {
				// Missing files are skipped silently. Two files with the same name make
				// putNextEntry throw a duplicate-entry exception, so the method returns false.
				if (files[i].exists()) {
					ins = new FileInputStream(files[i]);
					ze = new ZipEntry(files[i].getName());
					zos.putNextEntry(ze);
					while ((readBytes = ins.read(bytes, 0, bytes.length)) > 0)
						zos.write(bytes, 0, readBytes);
					ins.close();
				}
			}
			zos.flush();
			zos.close();
			ret = true;
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		} finally {
			IoUtils.closeQuietly(ins);
			IoUtils.closeQuietly(zos);
		}
		return ret;
	}

	public static void zipFile(String filePath, String zipFilePath)
			throws IOException {
		if (filePath == null || zipFilePath == null)
			return;
		ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(
				zipFilePath));// 目标zipFilePath文件
		File file = new File(filePath);// 要压缩的文件
		// Example: for /data/a/logs the base is /data/a, so every entry name starts with logs.
		String relativePath = file.getAbsoluteFile().getParent();
		try {
			addToZip(relativePath + File.separator, file.getName(), zos);
			zos.flush();
		} finally {
			zos.close();
		}
	}

	private static void addToZip(String relativePath, String fileName,
			ZipOutputStream zos) throws IOException {
		if (zos == null)
			return;
		File file = new File(relativePath + fileName);

		if (file.isFile()) {// 是文件
			ZipEntry zipEntry = new ZipEntry(fileName);
			FileInputStream fis = new FileInputStream(file);
			try {
			zos.putNextEntry(zipEntry);

			int len;
			byte[] buffer = new byte[1024];
			while ((len = fis.read(buffer, 0, buffer.length)) != -1) {
				zos.write(buffer, 0, len);
			}
			} finally {
				fis.close();
			}
		} else {// 是文件夹
			String fileList[] = file.list();
			// list returns null when the path does not exist or cannot be listed as a directory.
			if (fileList == null) {
				throw new IOException("cannot list " + file);
			}
			// 没有子文件和压缩
			if (fileList.length <= 0) {
				// An empty directory still gets an entry, named with a trailing separator so it
				// reads as a directory.
				zos.putNextEntry(new ZipEntry(fileName + File.separator));
			}

			// 子文件和递归
			for (int i = 0; i < fileList.length; i++) {
				addToZip(relativePath, fileName + File.separator + fileList[i],
						zos);
			}
		}
	}
}
