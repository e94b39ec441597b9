/*
 * Maps zip ids to folders under the update root's "zipfiles" directory and finds the folder that
 * holds an unpacked zip's contents. It reads that folder's des.txt into a ZipDirInfo to report the
 * installed version, and it deletes zip folders. Deletion is refused for any name whose canonical
 * path falls outside the zip root.
 */
package com.ixvatra.security.update.zipdownload;

import com.ixvatra.security.update.IniFile;
import com.ixvatra.security.update.UpdateManager;

import java.io.File;
import java.io.IOException;

/*
 * zip文件的管理类
 * */
public class ZipFileManager {

	private static ZipFileManager instance = null;

	private String zipRootDir = null;

	private ZipFileManager() {

		///zip文件的根目录路径名
		zipRootDir = UpdateManager.getInstance().getString(null) + "zipfiles" + File.separator;
	}

	public synchronized static ZipFileManager getInstance() {
		if (instance == null) {
			instance = new ZipFileManager();
		}
		return instance;
	}

	/**
	 * Never returns null. Example: if zipfiles/op1 contains the folder res, the result is
	 * zipfiles/op1/res. If op1 holds only files, the result is zipfiles/op1, and if op1 does not
	 * exist it is still the joined path zipfiles/op1. With several subfolders the first one listed
	 * wins, and File.listFiles gives no order.
	 */
	public String findZipRootPath(String zipName) {
		String zipRootFile = null;

		File child = new File(zipRootDir + zipName);
		//判断该zip包对应的文件存在与否
		if (child.exists() && child.isDirectory()) {
			///获取该根目录下面的所有文件名
			File[] files = child.listFiles();
			for (int i = 0; i < files.length; i++) {
				File file = files[i];
				//获取不是.和..的目录文件名
				if (file.isDirectory() && !file.getName().equals(".") && !file.getName().equals("..")) {
					//找到文件名
					zipRootFile = file.getPath();
					ZipDownloadLogger.getInstance().log("root path=" + zipRootFile);
					break;
				}
			}
			///如果没有找到子目录，则直接取该目录
			if (zipRootFile == null) {
				zipRootFile = child.getPath();
			}
		}

        //如果该目录不存在，则直接取拼接的路径
		if (zipRootFile == null) {
			zipRootFile = zipRootDir + zipName;
		}

		return zipRootFile;
	}

	public String getZipPath(String zipName) {
		return zipRootDir + zipName;
	}

	public ZipDirInfo readZipInfo(String zipName) {
		ZipDirInfo info = null;
		try {
			//找到zip文件对应的文件名
			String path = findZipRootPath(zipName);
			// Null is returned for an empty name, a missing folder or any exception while loading.
			if (zipName != null && zipName.length() != 0 && path != null) {
				//该路径对应的文件
				File file = new File(path);
				//该文件存在
				if (file != null && file.exists()) {
					info = loadZipInfo(new File(path));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

	public String getZipVersion(String zipName) {
		//读取zip目录信息
		ZipDirInfo info = readZipInfo(zipName);
		String str = null;
		if (info != null) {
			// Stays null when readZipInfo found no folder.
			str = info.config.getString("version", "ver");
		}
		ZipDownloadLogger.getInstance().log("the version = " + str);
		return str;
	}
	///删除zip包目录
	public void deleteZip(String zipName) {

		String sid = zipRootDir + zipName;
		ZipDownloadLogger.getInstance().log("deleteZipFile delete sid = " + sid);
		// Example: an empty name resolves to the root itself, which lacks the trailing separator
		// and is refused, as is "../x"; "op1" is accepted.
		if (!isInsideRootDir(sid)) {
			return;
		}
		deleteRecursively(new File(sid));
	}

	private boolean isInsideRootDir(String path) {
		try {
			String base = new File(zipRootDir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	public boolean zipExists(String zipName) {
		//找到zip文件对应的文件名
		String path = findZipRootPath(zipName);
		File child = new File(path);
		return child != null && child.exists();
	}

	/**
	 * Acts only on directories, removing each child depth-first before its parent; a plain file or
	 * a null argument is left as is.
	 */
	public void deleteRecursively(File file) {
		if (file != null && file.isDirectory()) {
			String[] children = file.list();
			for (int i = 0; i < children.length; i++) {
				File child = new File(file, children[i]);
				ZipDownloadLogger.getInstance().log(" delete zip directly " + child.getPath());
				if (child.isDirectory()) {
					deleteRecursively(child);
					child.delete();
				} else {
					child.delete();
				}
			}
			file.delete();
		}
	}

	/**
	 * load must precede parse on the IniFile; a path that is not a directory yields null.
	 */
	private ZipDirInfo loadZipInfo(File file) {
		ZipDirInfo info = null;
		if (file != null && file.isDirectory()) {
			//Zip目录文件名
			String dir = file.getPath();
			info = new ZipDirInfo(this);
			info.dirPath = dir;
            ///des.txt为该zip目录的描述文件
			String path = dir + File.separator + "des.txt";

			ZipDownloadLogger.getInstance().log("file path = " + path);
			//创建配置对象
			info.config = new IniFile();
			//加载配置文件
			info.config.load(new File(path));
			//解析配置
			info.config.parse();
		}
		return info;

	}

}
