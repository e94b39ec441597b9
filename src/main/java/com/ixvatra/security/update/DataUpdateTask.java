/*
 * Runs one data update: it compares the remote version listing against the local module versions,
 * downloads each changed module's file, then installs and swaps all of them and records the new
 * versions. setIniFiles must be called before run, because prepareData stops the update when
 * versionIni is null. downloadFiles walks the "version" section keys in three passes: sizing,
 * downloading and installing. A map of old versions built in the first pass limits the later two
 * passes. The progress field is shared with DataWriter, and isDelta, oldVersion and newVersion
 * feed reportResult.
 */
package com.ixvatra.security.update;

import com.alterel.settings2.PrefsManager;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.update.download.DebugLog;
import com.ixvatra.security.update.zipdownload.ZipDownloadLogger;
import com.ixvatra.security.util.NetworkUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DataUpdateTask extends BaseUpdateTask {

	private IniFile versionIni; // 最新的资源版本信息
	private IniFile infoIni; // 最新的资源包信息
	private final boolean enabled; // 资源免疫库更新的总开关
	private String oldVersion="";
	private String newVersion="";
	/**
	 * Shared with DataWriter, which adds each written chunk's length to downloaded and
	 * totalDownloaded; downloadFiles resets only downloaded, once per module.
	 */
	DownloadProgress progress = new DownloadProgress();

	public DownloadProgress getProgress() {
		return progress;
	}

	public DataUpdateTask() {
		super(3);
		enabled = true;
	}
	/**
	 * Must run before run(), because prepareData refuses to continue when versionIni is null.
	 */
	public void setIniFiles(IniFile versionIni, IniFile infoIni) {
		this.versionIni = versionIni;
		this.infoIni = infoIni;
	}
	/**
	 * Set to true in replaceFiles when any installed request has updateType 1; reset at the start
	 * of run and reported by reportResult.
	 */
	private boolean isDelta;
	@Override
	public void run() {
		// The result and version fields are cleared first so that reportResult reflects only this
		// run; state 8 is notified even when the run was cancelled.
		setResult(0); // 无错误
		setStateAndNotify(3);
		if (!handleCancelIfRequested()) {
			isDelta=false;
			setNewVersion("");
			setOldVersion("");
			downloadFiles();
		}
		setStateAndNotify(8);
	}

	/**
	 * Hashes the module file with MD5 and compares the hex text with req.md5; true means the
	 * download can be skipped. A null or empty md5, a missing file or any exception gives false,
	 * and a file whose hash does not match is deleted.
	 */
	public boolean checkLocalFile(String code, DownloadRequest req) {
		boolean bPassed = false;
		String local_md5 = req.md5;
		String path = UpdateManager.getInstance().getModuleFilePath(code);
		try {
			if (null != req.md5 && req.md5.length() > 0) {
				File file = new File(path);
				if (file.exists()) {
					MessageDigest md = MessageDigest.getInstance("MD5");
					FileInputStream in = new FileInputStream(file);
					DigestInputStream din = new DigestInputStream(in, md);
					byte[] buffer = new byte[1024];
					while (din.read(buffer) > 0)
						;
					byte[] bs = md.digest();
					String fileDigest = ByteUtils.toHexString(bs);
					// equals is case-sensitive, so req.md5 must use the same letter case that
					// ByteUtils.toHexString produces.
					if (local_md5.equals(fileDigest)) {
						bPassed = true;
					} else {
						file.delete();
					}
					din.close();
				}
			}
		} catch (Exception ignore) { 
		}

		return bPassed;
	}
	
	private void downloadFiles() {
		try {
			if (!prepareData()) {
				return;
			}

			DownloadRequest req = new DownloadRequest();
			UpdateManager mgr = UpdateManager.getInstance();

			// 记录需要更新的资源及其当前的本地版本
			Map updatedVersions = new HashMap();
			Collection versions = this.versionIni.getSectionKeys("version");

			// 根据远程配置文件计算待更新资源所需的下载量, 检查本地并计算实际所需的下载量
			int totalDownloadSize = 0;

			// First pass: for each module that exists and has changed, record its old version and
			// add the size of its download section to the total.
			for (Iterator iter = versions.iterator(); iter
					.hasNext();) {
				String code = (String) iter.next();

				// 检查资源是否存在于缓存中, 若不存在直接忽略之
				if (!mgr.hasModule(code)) {
					continue;
				}

				// 检查资源的版本是否发生变化, 通过比较远程配置文件和本地配置信息中对应资源的版本来决定是否需要列入下列的下载计划
				// 中
				String oldVer = mgr.getModuleVersion(code);
				if (!needToUpdate(this.versionIni, code, oldVer)) {
					continue;
				}

				// Only codes stored here are downloaded and installed later; the later passes skip
				// any code that has no entry.
				updatedVersions.put(code, oldVer);
				String key = getSectionKey(code);
				req.loadSection(this.infoIni, key);
				totalDownloadSize += req.getDownloadSize();
			}

			// 检查磁盘空间是否足够下载资源的所有资源文件, 若不够, 则直接返回错误
			if (!mgr.hasEnoughSpace(totalDownloadSize)) {
				setResult(8);
				return;
			}
			// 非WIFI网络下, 距离开始检测的时间未满15天则不允许下载
			long overtime = PrefsManager.getInstance(MoSecurityApplication.getInstance().getApplicationContext()).getDbStartUseTime();
			long now = System.currentTimeMillis() / 1000L;
			if (!NetworkUtils.isWifiConnected(MoSecurityApplication.getInstance().getApplicationContext())
					&& now < overtime + 1296000l) {
				setResult(10);
				AppLogger.getInstance().log(" not wifi any more");
				return;
			}

			// 逐个资源文件进行升级
			Iterator iter = versions.iterator();

			String path = mgr.getDataServerUrl();
			boolean cancelled = false;
			// The assignment records whether the loop stopped because of cancellation, so that the
			// replace step below is skipped.
			while (iter.hasNext() && !(cancelled = handleCancelIfRequested())) {
				String code = (String) iter.next();

				// 判断此资源是否需要升级
				if (!mgr.hasModule(code)) {
					continue;
				}

				String oldVer = (String) updatedVersions.get(code);
				if (oldVer == null) {
					continue;
				}

				if (!needToUpdate(this.versionIni, code, oldVer)) {
					continue;
				}

				String key = getSectionKey(code);
				req.loadSection(this.infoIni, key);
				String reqVer = this.versionIni.getString("version", code);

				// 增加版本
				req.version = reqVer;

				// A file already present with the expected MD5 is not downloaded again, but it is
				// still installed in replaceFiles.
				if (checkLocalFile(code, req)) {
					AppLogger.getInstance().log("fileid="+code+"   is already exist!");
					continue;
				}
				
				
				// 将需要下载的资源通知给监控器
				progress.moduleId = code;
				progress.totalSize = req.size;
				progress.downloaded = 0;
				progress.moduleUrl = mgr.getModuleUrl(code);
				setStateAndNotify(4);

				FileOutputStream os = null;
				try {
					String des = mgr.getModuleFilePath(code);
			
					os = new FileOutputStream(des);
					// DataWriter never closes os; the finally block does, before it may delete the
					// file.
					DataWriter writer = new DataWriter(this,os);
					setStateAndNotify(5);

					String url = path;
					int ret = downloadFrom(url, req,writer);

					// A nonzero code ends the whole update; because the result is then nonzero,
					// the finally block deletes this module's partial file.
					if (ret != 0) {
						setResult(ret);
						return;
					}

				} finally {
					if (os != null) {
						os.close();
						os = null;
					}
					
					if (getResult() != 0){
						File file = new File(mgr.getModuleFilePath(code));
						if (file.exists())
						{
							file.delete();
							file = null;
						}
					}
				}
				
				setStateAndNotify(7);
			}
			if (cancelled) {
				return;
			}
			// 替换升级完成的文件列表
			boolean _isReplaceFailure = replaceFiles(versions.iterator(),
							updatedVersions);
			if (_isReplaceFailure) {

				String dataversion = this.versionIni.getString("version", "data");
				AppLogger.getInstance().log(" set dataversion = "+dataversion);
				mgr.setDataVersion(dataversion);
				PrefsManager.getInstance(MoSecurityApplication.getInstance().getApplicationContext()).setDbUpdateNeedFullString(false);
				PrefsManager.getInstance(MoSecurityApplication.getInstance().getApplicationContext()).setUpdateLibDateRecord(System.currentTimeMillis() / 1000L);
			}
	

		} catch (Exception e) {
			// Any exception, including an I/O failure from the finally block, reports result 3.
			setResult(3);
		}
	}

	/**
	 * Picks the delta section when either the WiFi delta flag or the preference flag is set,
	 * otherwise the full section; both lookups use the module's current local version.
	 */
	private String getSectionKey(String id) {
		UpdateManager mgr = UpdateManager.getInstance();
		String key;

		// 判断是否是增量包，增量包直接取 增量节
		boolean WifiDeltaUpdate = UpdateManager.getInstance().isWifiDeltaUpdate();
		boolean bar_deltaflag = PrefsManager
				.getInstance(MoSecurityApplication.getInstance().getApplicationContext()).isBarDeltaEnabled();
		if (WifiDeltaUpdate || bar_deltaflag) {
			key = UpdateSwitch.getDeltaSectionKey(this.infoIni, id, mgr.getModuleVersion(id));
		} else {
			key = UpdateSwitch.getFullSectionKey(this.infoIni, id, mgr.getModuleVersion(id));
		}
		return key;
	}

	/**
	 * Installs each changed module and collects its FileReplaceEntry, then swaps all the collected
	 * files, and only after that persists the versions. The first install failure sets the result,
	 * marks the data update as failed and returns false before any file is swapped.
	 */
	private boolean replaceFiles(Iterator iter, Map updatedVersions) {

		DownloadRequest req = new DownloadRequest();
		UpdateManager mgr = UpdateManager.getInstance();
		ArrayList chks = new ArrayList();
		Map pendingVersions = new HashMap();

		while (iter.hasNext()) {
			String code = (String) iter.next();

			// 检查资源是否存在于缓存中, 若不存在直接忽略之
			if (!mgr.hasModule(code)) {
				continue;
			}

			// 获取资源更新前的本地版本信息, 若此信息为空, 说明资源前面已经确定为未发生变化
			String oldVer = (String) updatedVersions.get(code);
			if (oldVer == null) {
				continue;
			}

			// 检查资源的版本是否发生变化
			if (!needToUpdate(this.versionIni, code, oldVer)) {
				continue;
			}

			String key = getSectionKey(code);
			req.loadSection(this.infoIni, key);
			String reqVer = this.versionIni.getString("version", code);
			req.version = reqVer;
			FileReplaceEntry chk = new FileReplaceEntry(this);
			// 判断是否是增量数据包
			if (1 == req.updateType) {
				isDelta=true;
			}

			int errCode = mgr.installModule(code, req, chk);
			if (errCode != 0) {
				setResult(errCode);
				AppLogger.getInstance().log(" 数据库更新失败 file id = "+code);
				UpdateManager.getInstance().setDataUpdateFailed(true);
				return false;
			}

			chks.add(chk);
			// 如果是非外部数据包则更新版本
			int pathType = mgr.getPathType(code);
			DebugLogger.getInstance().log("set the path="+code);
			// Modules with path type 2 or 3 are installed and replaced, but their version is not
			// persisted.
			if(2 != pathType && 3 != pathType){
				//set the file version
				String ver = versionIni.getString("version", code);
				DebugLogger.getInstance().log("setFileVersion path = "+code);
				pendingVersions.put(code, ver);
			}
		
		}

		// A failed replace stops the loop, so files swapped earlier remain in place and no version
		// is persisted.
		for (Iterator it = chks.iterator(); it.hasNext();) {
			FileReplaceEntry chk = (FileReplaceEntry) it.next();
			AppLogger.getInstance().log(" replace src= "+chk.src+"  des = "+chk.dest);
			if(UpdateConfig.replaceFile(chk.src, chk.dest)){
				//pass
			}else{
				AppLogger.getInstance().log(" file replace failure, ......");
				return false;			
			}
		}
		
		for (Iterator it = pendingVersions.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			PrefsManager.getInstance(MoSecurityApplication.getInstance()).setFileVersion((String) e.getKey(), (String) e.getValue());
		}
		UpdateManager.getInstance().setDataUpdateFailed(false);
		return true;
	}

	/**
	 * 检查当前版本以及缓存中的配置文件是否可以实现更新。
	 * 
	 * @return 返回真表示可以开始升级， 返回假表示无法升级
	 */
	private boolean prepareData() {
		if (null == this.versionIni) {
			DebugLog.getInstance().logSilently("error UpdateData versionIni == null");
			ZipDownloadLogger.getInstance().log("error UpdateData versionIni == null");
			AppLogger.getInstance().log("error UpdateData versionIni == null");
			return false;
		}
		UpdateManager mgr = UpdateManager.getInstance();
		String path = mgr.getDataVersion();
		String reqVer = this.versionIni.getString("version", "data");
		// Old and new versions are recorded before the version check, so reportResult has them
		// even when no update is needed.
		setOldVersion(path);
		setNewVersion(reqVer);
		// 检查资源数据版本号是否有变化
		if (!needToUpdate(this.versionIni, "data", path)) {
			return false;
		}

		return true;
	}
	/**
	 * issuc holds the raw result code, which is 0 on success, not a boolean.
	 */
	public void reportResult(){

		
		//数据升级统计
		String msg="isdelta="+(isDelta?1:0)
		+"&issuc="+getResult()+"&oldv="+oldVersion+"&newv="+newVersion;
		AppLogger.getInstance().log(msg);
		DebugLogger.getInstance().log(msg);
		
	}
	
    /**
     * Null is ignored, so the field keeps its previous value, which is empty after run resets it.
     */
    private void setOldVersion(String v){
        if (null!=v)
        {
            oldVersion=v;
        }
    }
    private void setNewVersion(String v){
        if (null!=v)
        {
            newVersion=v;
        }
    }
}
