package com.ixvatra.security.update;

import android.text.TextUtils;

import com.alterel.launcher.UrlBuilder;
import com.alterel.settings2.PrefsManager;
import com.ixvatra.security.AppConfig;
import com.ixvatra.security.MoSecurityApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class UpdateCheckTask extends BaseUpdateTask {

	private static IniFile appVersionIni; // alterel.apk version
	private static IniFile appInfoIni; // alterel.apk information
	private static IniFile dataVersionIni; // data version
	private static IniFile dataInfoIni; // data information

	public UpdateResult getUpdateResult() {
		return updateResult;
	}

	public IniFile getAppVersionIni() {
		return appVersionIni;
	}

	public IniFile getAppInfoIni() {
		return appInfoIni;
	}

	public IniFile getDataVersionIni() {
		return dataVersionIni;
	}

	public IniFile getDataInfoIni() {
		return dataInfoIni;
	}

	private int updateMode = 0;
	private UpdateResult updateResult;

	public UpdateCheckTask(int mode) {
		super(mode);
		this.updateMode = mode;
	}

	@Override
	public void run() {
		setResult(0);
		setStateAndNotify(1);
		checkUpdate();
		setStateAndNotify(2);
	}

	private void checkUpdate() {
		int updateAppSwitch = 0;
		int updateDataSwitch = 0;
		updateResult = null;

		try {
			UpdateManager mgr = UpdateManager.getInstance();
			String oldVer = mgr.getAppVersion();

			if (isAppUpdatable(oldVer)) {
				updateAppSwitch = 5;
				return;
			}
			String path = mgr.getIniServerUrl();

			if ((2 == updateMode)
					|| (1 == updateMode)
					|| (4 == updateMode)) {
				// 升级检查情况下
				DownloadRequest req = new DownloadRequest();
				req.url = mgr.getAppIniPath();

				if (TextUtils.isEmpty(req.url)) {
					return;
				}
				req.url += UrlBuilder.homeUrl();
				IniFile appVersion = downloadIni(path, req, false);
				if (appVersion == null) {
					return;
				}
				updateAppSwitch = UpdateSwitch.getSwitch(appVersion, oldVer);

				if (5 == updateAppSwitch) {
					return;
				}
				// 根据app升级机制的设置，决定是否需要app升级
				AppLogger.getInstance().debug("the switch is = "
						+ updateAppSwitch);

				if ((4 == updateMode)
						&& ((2 == updateAppSwitch) || (3 == updateAppSwitch))) {
					// 此模式下开关为2或3时不升级app
					updateAppSwitch = 5;
					return;
				}
				if (1 == updateAppSwitch) {
					// 强制升级
					AppLogger.getInstance().debug(
					" -------set Fore Update-");
					mgr.setForceUpdate();
				}
				boolean needDownload = isDownloadable(updateAppSwitch);
				if (needDownload) {

					if (!needToUpdate(appVersion,
							"alterel.apk", oldVer)) {
						// 缓存到内存
						this.appVersionIni = appVersion;
						PrefsManager.getInstance(
								MoSecurityApplication.getInstance()
										.getApplicationContext())
								.setHaveNewApkByAutoUpdateInService(0L);

					} else if (this.appVersionIni == null
							|| !this.appVersionIni
									.isSameAs(appVersion)) {
						req.loadSection(appVersion, "info");

						IniFile appInfo = downloadIni(
								path, req, true);

						if (appInfo == null) {
							return;
						}
						this.appVersionIni = appVersion;
						this.appInfoIni = appInfo;
					}
				}
			}

			if ((1 == updateMode)
					|| (3 == updateMode) || (5 == updateMode)) {
				AppLogger.getInstance().log("--- auto check for db ----");
				DownloadRequest req = new DownloadRequest();

				req.reset();
				req.url = mgr.getDataIniPath();
				req.url += UrlBuilder.searchUrl();
				IniFile dataVersion = downloadIni(path, req, false);
				AppLogger.getInstance().log("--- after version_data.ini download 111----");
				if (dataVersion != null) {
					String local_dataPath = mgr.getDataVersion();
					updateDataSwitch = UpdateSwitch.parseSwitch(dataVersion.getString("version", "data_switch"));

					AppLogger.getInstance().log("update data module  the updateDataSwitch = " + updateDataSwitch);
					boolean needUpdate = needToUpdate(dataVersion, "data", local_dataPath);
					if(needUpdate){
						if (this.dataVersionIni == null
								|| !this.dataVersionIni
										.isSameAs(dataVersion)) {

							req.loadSection(dataVersion, "info");
							IniFile dataInfo = downloadIni(path,
									req, true);
							AppLogger.getInstance().log("--- after data_info.ini download 222----");
							if (dataInfo != null) {
								this.dataVersionIni = dataVersion;
								this.dataInfoIni = dataInfo;
							} else {
								AppLogger.getInstance().log(" UpdateCheck dataInfoIni == null");
							}
						}
					} else {
						this.dataVersionIni = dataVersion;
					}

				} else {
					AppLogger.getInstance().log("dataVersionIni == null");
				}
			}
		} catch (Exception e) {
			setResult(1);
		} finally {
			if (getResult() == 0) {
				buildResult(updateAppSwitch, updateDataSwitch);
			} else {
				AppLogger.getInstance().log(" updatecheck error = " + getResult());
			}
		}
	}

	private IniFile downloadIni(String path, DownloadRequest req,
			boolean bJar) {
		String fileName;

		try {
			// 根据URL计算缓存文件的文件名
			UpdateCache cache = UpdateCache.getInstance();
			String fname = cache.getCacheKey(path + req.url);
			fileName = cache.getCacheFilePath(fname);

			// 检查缓存文件是否有效
			if (!bJar || !cache.isCacheValid(fname, req.size, req.md5)) {
				FileOutputStream os = null;
				try {
					os = new FileOutputStream(fileName);
					UpdateWriter writer = new UpdateWriter(this, os);
					int ret = downloadUrl(path + req.url, req, writer);

					if (ret != 0) {
						setResult(ret);
						return null;
					}
				} finally {
					if (os != null) {
						os.close();
						os = null;
					}
				}
			}

			if (!req.zipped) {
				// 处理未压缩的配置文件
				IniFile ini = new IniFile();
				if (!ini.loadFromFile(new File(fileName))) {
					// 解析配置文件失败
					setResult(3);
					return null;
				}
				return ini;
			}

			// 处理压缩的配置文件
			InputStream in = null;
			ZipFile zip = null;
			try {
				zip = new ZipFile(fileName);
				Enumeration<? extends ZipEntry> en = zip.entries();
				if (!en.hasMoreElements()) {
					setResult(4);
					return null;
				}

				ZipEntry entry = en.nextElement();
				in = zip.getInputStream(entry);

				MessageDigest md5 = null;
				if (!ByteUtils.isEmpty(req.zipMd5)) {
					md5 = MessageDigest.getInstance("MD5");
				}

				byte[] buf = new byte[4096];
				final ByteArrayOutputStream content = new ByteArrayOutputStream();
				int read = 0;
				while ((read = in.read(buf, 0, buf.length)) > 0) {
					content.write(buf, 0, read);
					if (null != md5)
						md5.update(buf, 0, read);
				}

				if ((null != md5)
						&& ByteUtils.toHexString(md5.digest()).compareToIgnoreCase(
								req.zipMd5) != 0) {
					setResult(9);
					return null;
				}

				IniFile ini = new IniFile();
				boolean res = ini.loadFromBytes(content.toByteArray());

				if (!res) {
					// 解析压缩包中的配置文件失败
					setResult(3);
					return null;
				}

				return ini;
			} finally {
				if (in != null) {
					in.close();
				}

				if (zip != null) {
					zip.close();
				}
			}

		} catch (Exception e) {
			setResult(1);
			return null;
		}
	}

	private void buildResult(int appSwitch, int dataSwitch) {
		try {
			UpdateResult result = new UpdateResult();
			UpdateManager mgr = UpdateManager.getInstance();

			if (isDownloadable(appSwitch)) {
				// check whether need to update alterel.apk
				String oldVer = mgr.getAppVersion();
				if (needToUpdate(appVersionIni, "alterel.apk", oldVer)) {
					// build update result for alterel.apk
					String key = UpdateSwitch.getSectionKey(appInfoIni, "alterel.apk", oldVer);
					result.appVersion = appVersionIni.getString("version","alterel.apk");
					result.appSize = Integer.parseInt(appInfoIni.getString(key, "size"));
					result.appDescription = appInfoIni.getString("global", "description");
				}
			}
			if (canUpdateData(dataSwitch)) {
				// 构建可升级资源的信息
				String local_dataVersion = mgr.getDataVersion();
				if (needToUpdate(dataVersionIni, "data", local_dataVersion)) {
					AppLogger.getInstance().log(" needToUpdate return true");
					// 若有需要升级的资源，则根据[version]确定资源列表
					Collection versionKeys = null;
					result.fileUrls = new ArrayList();
					result.fileIds = new ArrayList();
					result.fileSizes = new ArrayList();
					int versionCode = AppConfig.getVersionCode(MoSecurityApplication.getInstance());
					versionKeys = dataVersionIni.getSectionKeys("version");

					// 针对每份资源，从缓存中查找资源的描述文件, 并判断是否需要升级此资源
					for (Iterator iter = versionKeys.iterator(); iter.hasNext();) {
						String resId = (String) iter.next();

						if (!mgr.hasModule(resId)) {
							// 若缓存中无此资源, 则升级包出错(不应存在此情况)
							AppLogger.getInstance().log(" updateMgr did not have the  " + resId);
							continue;
						}
						int minVer = -1;
						String mver = dataVersionIni.getString("version",resId + "_minvercode");
						if (null != mver) {
							try {
								minVer = Integer.parseInt(mver);
							} catch (NumberFormatException err) {
							}
						}
						if (versionCode < minVer)
							continue;

						// 从配置文件中读取新的信息
						String local_resVer = mgr.getModuleVersion(resId);
						if (VersionUtils.compareVersions(dataVersionIni.getString("version", resId),local_resVer) > 0) {
							// 新的版本比原有版本较新, 需要更新此资源
							String key = UpdateSwitch.getSectionKey(dataInfoIni, resId, mgr.getModuleVersion(resId));
							String size = dataInfoIni.getString(key, "size");
							if (!TextUtils.isEmpty(size)) {
								int iSize = Integer.parseInt(size);
								result.dataSize += iSize;
								result.fileUrls.add(mgr.getModuleUrl(resId));
								result.fileIds.add(resId);
								result.fileSizes.add(iSize);
							}

						}
					}

					result.dataVersion = dataVersionIni.getString("version", "data");
					result.dataDescription = dataInfoIni.getString("global",
							"description");

				}else{
					AppLogger.getInstance().log(" needToUpdate return false");
				}
			}else{
				AppLogger.getInstance().log(" canUpdateData return false");
			}
			result.state = (dataSwitch == 0) ? appSwitch : appSwitch;

			this.updateResult = result;
		} catch (Exception e) {
			setResult(3);
		}
	}

	private static boolean isAppUpdatable(String oldVer) {
		// 根据app升级机制的设置，决定是否需要app升级
		return ((appVersionIni != null)
				&& (5 == UpdateSwitch.getSwitch(appVersionIni, oldVer)) ? true : false);
	}

}
