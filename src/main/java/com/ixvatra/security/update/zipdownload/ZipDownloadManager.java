/*
 * Drives one round of resource updates: requestAdResource starts an AdResourceThread, whose
 * download reports back through onEvent. On a successful end event the saved description file is
 * read, parsed by the shared ItemListParser and handed to ZipItemsDownloader. An unknown-host
 * failure switches to a fallback address and retries. The URL in surl, the parser and the pending
 * action are fields shared between the calling thread, the worker thread and the callbacks.
 */
package com.ixvatra.security.update.zipdownload;

import android.content.Context;

import com.alterel.settings2.PrefsManager;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.update.UpdateManager;
import com.ixvatra.security.update.download.DebugLog;
import com.ixvatra.security.update.download.DownloadListener;
import com.ixvatra.security.update.download.NetReqManager;
import com.ixvatra.security.util.NetworkUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/*
 *	下载zip包管理类
 * */
public class ZipDownloadManager implements DownloadListener {

	/**
	 * Package-visible because AdResourceThread passes this field, not getInstance(), as the
	 * listener, so the singleton must already exist.
	 */
	static ZipDownloadManager instance = null;

	//上次因未知主机而切换地址的时间
	private long lastUnknowHostExcetionTime = 0;
	//url的默认主机名
	private String urlPrefix = "http://www.update.example";
	//url的默认路径名
	private String requestPath = "/api/GetRes";
	//完整的url
	String surl = urlPrefix + requestPath;;

	private Context context = MoSecurityApplication.getInstance().getApplicationContext();

	ItemListParser parser = null;

	///下载的描述文件的存放路径
    String downloadZipFilePath = null;

    private String actionToPush = null;

	private ZipDownloadManager() {
		ZipDownloadLogger.getInstance().log("constructor DownloadZipManager");

		//从本地存储中删除已经过期的zip文件
		NetControlStore.getInstance().deleteExpiredOperations();
		//获取下载的描述文件的存放路径
		downloadZipFilePath = UpdateManager.getInstance().getString("downloadzipsdes");
	}

	public static synchronized ZipDownloadManager getInstance() {
		if (instance == null) {
			instance = new ZipDownloadManager();
		}
		return instance;
	}

	@Override
	public void onEvent(int actionType, int resultType, int param3, Object param4) {
		 try {
			 // 1000 表示下载成功
			 if (resultType != 1000) {
		            String error = "";
		            if (param4 != null && param4 instanceof String) {
		            	error = (String) param4;
		            }
		            //日志输出错误信息
		            ZipDownloadLogger.getInstance().log("error msg = " + error + " nType = " + actionType);
		        }

			///开始下载
			if (actionType == 1) {
				DebugLog.getInstance().logSilently("type begin download");
			} else if (actionType == 2) {
			} else if (actionType == 3) {
				// Restored before the result is examined, so a fallback address lasts for a single
				// request; on an unknown host, handleDownloadFailure then overwrites it with the
				// fallback before retrying.
				surl = urlPrefix + requestPath;
				//下载结束
				ZipDownloadLogger.getInstance().log(" downloadzipmananger type end download");
				//判断下载结果
				if (resultType == 1000) {
					parseDownloadedFile();
				} else {
					handleDownloadFailure(actionType,resultType,param3,param4);
				}
			}
		 }catch (Exception e) {
			 e.printStackTrace();
		 }
	}

	public void requestAdResource(String action) {

		// Kept for the retry after an unknown host, and for recording as the push data version
		// when every item can be downloaded.
		actionToPush = action;

		if (NetworkUtils.isNetworkAvailable(context) && surl != null) {
			AdResourceThread thread = new AdResourceThread(this);
			//线程名称 getAdresource
			thread.setName("getAdresource");
			thread.start();
		}
	}

	private void parseDownloadedFile() {
		//描述文件下载成功了
		ZipDownloadLogger.getInstance().log("DownloadZipManager: download zip file success");

		BufferedReader reader = null;
		File file = new File(downloadZipFilePath);
		// A missing file is only logged; the FileReader below then throws and the exception is
		// caught, so nothing is parsed.
		if (file.isFile() && file.exists()) {
			//文件存在
		} else {
			ZipDownloadLogger.getInstance().log("not exist " + downloadZipFilePath);
		}
		try {

			reader = new BufferedReader(new FileReader(file));
			StringBuffer buff = new StringBuffer();
			String ch = null;
			// Lines are joined without separators, which is enough for JSON whose line breaks are
			// only whitespace.
			while (true) {
				ch = reader.readLine();
				if (ch != null) {
					buff.append(ch);
				} else
					break;
			}

			String json = buff.toString();
			ZipDownloadLogger.getInstance().log(" dataParser of jsonStr " + json);
			if (parser.parse(json)) {

				// A false result means some item waited for Wi-Fi or was marked failed, so a Wi-Fi
				// task flag is stored instead of the action.
				boolean flag = ZipItemsDownloader.getInstance().downloadItems(parser.getItems());
				///如果不能全部下载，就设置下载标志为真
				if (!flag) {
					PrefsManager.getInstance(context).setZipFileHaveWifiTaskWaiting(true);
				} else {
					//全部可以下载时，保存本次请求的动作
					if (actionToPush != null && actionToPush.length() > 0) {
						PrefsManager.getInstance(context).setInternalPushDataVersion(actionToPush);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	//处理下载失败事件
	private void handleDownloadFailure(int actionType, int resultType,
			int param3, Object param4) {
		ZipDownloadLogger.getInstance().log("download failure");

		if (actionType != 3) {
			return;
		}

		// 1011 表示未知主机
		if (resultType == 1011) {
			// 当下载失败原因是HOST错误，切换HOST
			long currentTime = System.currentTimeMillis();
			// Retries at most once per ten minutes (600000 ms). Because the stored time starts at
			// 0, the first unknown-host failure with an action pending always qualifies. Example:
			// failures at minute 0 and minute 4 give one retry, and one at minute 11 gives
			// another.
			if (currentTime - lastUnknowHostExcetionTime > 10 * 60 * 1000 && actionToPush != null) {
				lastUnknowHostExcetionTime = System.currentTimeMillis();

				surl = buildFallbackUrl();
				requestAdResource(actionToPush);//重新下载
				ZipDownloadLogger.getInstance().log("DownloadZipManager  download failure, because of unknow host");
			}
		}

	}

	private String buildFallbackUrl() {
		return "http://" + NetReqManager.getInstance().pickIp() + requestPath;
	}
}
