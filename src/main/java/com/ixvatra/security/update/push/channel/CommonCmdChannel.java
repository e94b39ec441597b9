/*
 * Handles common-command pushes on channel_1015. A command message is stored, acknowledged as
 * received, then routed by action type: one action downloads a file using the message's url and
 * md5 fields into a temp path, and the other is cleared and reported at once. The field pushMsg,
 * set by processCommand, is the state that the later download callback onEvent and reportTrigger
 * read. A finished download is renamed over the command file, recorded, cleared from the message
 * store and reported. A failed one is deleted and reported, and the stored message waits for
 * onNetworkComing to retry it once the retry interval has passed.
 */
package com.ixvatra.security.update.push.channel;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.monitor.MonitorManager;
import com.ixvatra.security.update.UpdateConfig;
import com.ixvatra.security.update.push.model.PushKeys;
import com.ixvatra.security.update.download.DownloadListener;
import com.ixvatra.security.update.download.Md5HttpDownloader;
import com.ixvatra.security.update.push.ActionType;
import com.ixvatra.security.update.push.PushMessage;
import com.ixvatra.security.update.push.TargetType;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class CommonCmdChannel extends PushChannelHandler implements DownloadListener {

	/**
	 * Preference key holding the time in milliseconds of the last download start. downloadCommand
	 * sets it, a successful rename resets it to 0, and onNetworkComing compares against it.
	 */
	private final String lastTryTimeKey = "command.download.last.trytime";

	@Override
	public void onPushMessage(PushMessage pushMessage) {
		PushLogger.getInstance().logInfo("common cmd process.");
		
		// Only messages aimed at the common-command target are taken; any other message gets no
		// save, report or processing.
		if (pushMessage != null 
				&& pushMessage.getTargetType() != null 
				&& pushMessage.getTargetType() == TargetType.TARGET_COMMON_CMD) {
			PushChannelHandler.saveMessage(pushMessage);
			// The package name field carries the numeric message id; a non-numeric value leaves id
			// at 0 and the report still goes out.
			int id = 0;
			try {
				id = Integer.valueOf(pushMessage.getPackageName());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The id is narrowed to a byte before reporting, so values above 127 wrap, e.g. 200 is
			// sent as -56.
			PushChannelHandler.reportResult(PushChannelManager.getInstance().getChannelCode(PushChannelManager.channel1015) , 
					(byte)id, pushMessage.getField(PushKeys.pushVersion), PushChannelHandler.resultReceived);
			processCommand(pushMessage);
		}
	}
	
	@Override
	public void onEvent(int taskType, int taskStatus, int param, Object extra) {
		// Only task type 3 is handled; within it status 1000 is taken as success and any other
		// status as failure.
		if (taskType == 3) {
			if (taskStatus == 1000) {
				PushLogger.getInstance().logInfo("common cmd download success.");
				// Both paths come from the action of pushMsg, the message processCommand stored
				// last; for any action but the widget-filter one they are null and this branch
				// does nothing.
				String tmpPath = getTempPath(pushMsg.getActionType());
				String cmdPath = getCommandPath(pushMsg.getActionType());
				 
				if(!TextUtils.isEmpty(tmpPath) && !TextUtils.isEmpty(cmdPath)){
					try {
						File tmpFile = new File(tmpPath);
						File cmdFile = new File(cmdPath);
						if(tmpFile != null && cmdFile != null){
							// The existing file is removed first because File.renameTo onto an
							// existing target behaves differently across platforms.
							cmdFile.delete();//先删除已有的命令文件
							// If the rename fails nothing is recorded or reported and the stored
							// message stays, so it is picked up again after the retry interval.
							if(tmpFile.renameTo(cmdFile)){
								PushLogger.getInstance().logInfo("file rename success.");
								SharedPreferences sharedPrefs = PushChannelManager.getInstance()
										.getPreferences(MoSecurityApplication.getInstance());
								if (sharedPrefs != null) {
									SharedPreferences.Editor editor = sharedPrefs.edit();
									// A try time of 0 lets the next data-network event pass the
									// interval check at once.
									editor.putLong(lastTryTimeKey, 0);
									editor.commit();
								}
								// The action and version are recorded first, then the stored
								// message is deleted by its numeric id, then the monitor and the
								// server are told.
								PushMessageDbHelper.getInstance().saveCommonAction( pushMsg.getActionType().getValue(), pushMsg.getField(PushKeys.pushVersion) );
		    					PushChannelHandler.clearMessage(pushMsg.getPackageName());    					
		    					reportTrigger();
		    					int id = Integer.valueOf(pushMsg.getPackageName());
		    					PushChannelHandler.reportResult(PushChannelManager.getInstance().getChannelCode(PushChannelManager.channel1015), 
		    							(byte)id, pushMsg.getField(PushKeys.pushVersion), PushChannelHandler.resultSuccess);
							}
						}
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				PushLogger.getInstance().logInfo("cmd download fail, error code:" + taskStatus);
				
				// The partial temp file is removed and a failure reported, but the stored message
				// is kept. The try time written at download start then holds off a retry: a
				// download begun at hour 0 fails, a network event at hour 3 is skipped, and one at
				// hour 5 reprocesses it.
				try {
					String tmpPath = getTempPath(pushMsg.getActionType());
				    
					if(!TextUtils.isEmpty(tmpPath)){
						File tmpFile = new File(tmpPath);
						if(tmpFile != null && tmpFile.isFile()){
							tmpFile.delete();
						}
					}
					
					int id = Integer.valueOf(pushMsg.getPackageName());
					PushChannelHandler.reportResult(PushChannelManager.getInstance().getChannelCode(PushChannelManager.channel1015),
							(byte)id, pushMsg.getField(PushKeys.pushVersion), PushChannelHandler.resultFail);
				} catch (Exception e) {
				    e.printStackTrace();
				}
			}
		}
	}
	
    @Override
    protected void reportTrigger(){
        // Sends a PushCmdParams rather than the bare action the base class sends; for actions
        // buildCmdParams does not support nothing is sent.
        if(pushMsg != null && pushMsg.getActionType() != null){
        	ActionType actionType = pushMsg.getActionType();
        	String log = "cmd function trigger, action: " + actionType.getValue();
        	PushLogger.getInstance().logInfo(log);
        	
        	PushCmdParams params = buildCmdParams(this.pushMsg);
            if(params != null){
                MonitorManager.getInstance().notifyMonitor(MonitorManager.TYPE_PUSH_FUNCTION, this.getChannelId(), params);
            }
        }
    }

	/**
	 * Static counterpart of getChannelId, so the static getCommandPath builds the same directory
	 * as getTempPath.
	 */
	private static String getChannelName() {
		return PushChannelManager.channel1015;
	}
	
	@Override
	public String getChannelId() {
		return PushChannelManager.channel1015;
	}

	/**
	 * 有数据网络且距上次下载尝试超过重试间隔时，从数据库读取命令消息并处理。
	 * @param isDataConnect
	 * @return 是否处理了消息
	 */
	@Override
	public boolean onNetworkComing(boolean isDataConnect) {
		PushLogger.getInstance().logInfo("common cmd networkComing.");
		
		// Without a data connection the method returns false and does not read the store.
		if (isDataConnect){
			SharedPreferences sharedPrefs = PushChannelManager.getInstance().getPreferences(MoSecurityApplication.getInstance());				
				
			if(sharedPrefs != null){
				long lastTryTime = sharedPrefs.getLong(lastTryTimeKey, 0);
				
				// With the four-hour interval, a lastTryTime of 0 (never tried, or reset after
				// success) always passes, while a download begun 3 hours ago keeps the messages
				// waiting.
				if( (System.currentTimeMillis() - lastTryTime) > PushChannelManager.getInstance().getRetryInterval()){
					//数据库读取消息，判断是否执行
					List<PushMessage> infos = PushChannelHandler.getMessages(getChannelId());					
					
					if(infos != null && !infos.isEmpty()){
						// Each stored message goes through processCommand in turn, and each call
						// replaces pushMsg, the message onEvent later reads.
						for(Iterator iterator = infos.iterator();iterator.hasNext();){
			                 PushMessage msg = (PushMessage)iterator.next();
			                 processCommand(msg);
			            }
						
						// True means at least one stored message was handed on, whatever its
						// outcome.
						return true;
					}
				}	
			}
	    }
		
		return false;
	}
	
	/**
	 * 再次基础push的情况上，进行路由
	 * 
	 * @param pushMessage
	 */
	private synchronized void processCommand(PushMessage pushMessage) {
		PushLogger.getInstance().logInfo("common cmd processImpl.");
		
		int id = 0;
		if (pushMessage != null && pushMessage.getTargetType() != null
				&& pushMessage.getTargetType() == TargetType.TARGET_COMMON_CMD) {
			// Set before routing so that reportTrigger and the download callback onEvent see this
			// message.
			this.pushMsg = pushMessage ;
			
			try {
				id = Integer.valueOf(pushMessage.getPackageName());
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if(pushMessage.getActionType() != null){
				// The widget-filter action needs a file and is downloaded. The other command
				// action has nothing to fetch, so its message is deleted and the monitor notified
				// at once. Any other action is reported as an action error and deleted.
				if(pushMessage.getActionType() == ActionType.ACTION_CMD_WIDGET_FILTER){
					//判断为下载的command实现 
					PushLogger.getInstance().logInfo("common: action cmd.");
					downloadCommand( pushMessage);
				}else if(pushMessage.getActionType() == ActionType.ACTION_CMD_OTHER){
					//其他的命令实现 
					PushChannelHandler.clearMessage(pushMessage.getPackageName());
		        	reportTrigger();
				}else{
					PushLogger.getInstance().logInfo("common: action wrong.");
					PushChannelHandler.reportResult(PushChannelManager.getInstance().getChannelCode(PushChannelManager.channel1015), 
							(byte)id, pushMessage.getField(PushKeys.pushVersion), PushChannelHandler.resultActionError);
					PushChannelHandler.clearMessage(pushMessage.getPackageName());	
				}
			}else{
				PushLogger.getInstance().logInfo("common: action null.");
				PushChannelHandler.reportResult(PushChannelManager.getInstance().getChannelCode(PushChannelManager.channel1015), 
						(byte)id, pushMessage.getField(PushKeys.pushVersion), PushChannelHandler.resultActionError);
				PushChannelHandler.clearMessage(pushMessage.getPackageName());	
			}
		}
	}
	
	/**
	 * Returns parameters only for the two supported command actions, both with a null bundle; any
	 * other or missing action gives null.
	 */
	private PushCmdParams buildCmdParams(PushMessage msg){
        if(msg != null && msg.getActionType() != null){
        	ActionType actionType = msg.getActionType();
        	if(actionType == ActionType.ACTION_CMD_WIDGET_FILTER){
        		PushCmdParams params = new PushCmdParams();
                params.action = msg.getActionType();               
                params.bundle = null;
                
                return params;
            }else if(actionType == ActionType.ACTION_CMD_OTHER){
            	PushCmdParams params = new PushCmdParams();
                params.action = msg.getActionType();               
                params.bundle = null;
                
                return params;
            }
        }
		return null;
	}
	
	private void downloadCommand(PushMessage pushMessage){
		String url = pushMessage.getField(PushKeys.url);
		String md5 = pushMessage.getField(PushKeys.md5);
		String tmpPath = getTempPath(pushMessage.getActionType());
		int id = 0;
		
		// url, md5 and the temp path must all be non-empty; the temp path is null for every action
		// but the widget-filter one.
		if(!TextUtils.isEmpty(url) && !TextUtils.isEmpty(md5) && !TextUtils.isEmpty(tmpPath)){
			PushLogger.getInstance().logInfo("url:" + url);
			PushLogger.getInstance().logInfo("md5:" + md5);
			PushLogger.getInstance().logInfo("path:" + tmpPath);
			
			SharedPreferences sharedPrefs = PushChannelManager.getInstance()
					.getPreferences(MoSecurityApplication.getInstance());	
			if (sharedPrefs != null) {
				SharedPreferences.Editor editor = sharedPrefs.edit();
				// Written before the download starts, so a failed or unfinished download still
				// holds off retries for the retry interval.
				editor.putLong(lastTryTimeKey, System.currentTimeMillis());
				editor.commit();
			}

			Md5HttpDownloader downloader = new Md5HttpDownloader();
			// The downloader reports back through this object's onEvent, which reads pushMsg for
			// the message it belongs to.
			downloader.start(url, tmpPath, this, md5);
			
	    }else{
	    	//需要报告参数错误，通过映射表查找到channelName；
	    	PushLogger.getInstance().logInfo("download param error.");
	    	try {
	    		id = Integer.valueOf(pushMessage.getPackageName());
				// An empty url is reported as a missing parameter, otherwise as a parameter error;
				// the message is not cleared and the try time is not set.
				if(TextUtils.isEmpty(url)){
					PushChannelHandler.reportResult(PushChannelManager.getInstance().getChannelCode(PushChannelManager.channel1015), 
							(byte)id, pushMessage.getField(PushKeys.pushVersion), PushChannelHandler.resultParamEmpty);
				}else{
					PushChannelHandler.reportResult(PushChannelManager.getInstance().getChannelCode(PushChannelManager.channel1015), 
							(byte)id, pushMessage.getField(PushKeys.pushVersion), PushChannelHandler.resultParamError);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
	    }
	}

	/**
	 * 返回命令文件的存放路径
	 * @return
	 */
	public static String getCommandPath(ActionType actionType){
		// Gives cacheDir + channel_1015 + separator + action value, e.g.
		// .../commonmsg/channel_1015/<value>. The result is null unless the action is the
		// widget-filter one and the cache directory is known.
		String name = null;
		if(actionType != null){
			String cacheDir = PushChannelManager.getInstance().getCacheDir();
			if(cacheDir != null){
				if(actionType == ActionType.ACTION_CMD_WIDGET_FILTER){
					name = cacheDir + getChannelName() + File.separator + actionType.getValue();
				}
			}
		}
	    return name;
	}

	/**
	 * Download target next to the command file, with the same name plus .tmp; ensureDir creates
	 * the channel directory first. Null when the action is missing or not the widget-filter one,
	 * or when the cache directory is unknown.
	 */
	private String getTempPath(ActionType actionType){
		String name = null;
		if(actionType != null){
			String cacheDir = PushChannelManager.getInstance().getCacheDir();
			if(cacheDir != null){
				// cacheDir already ends with a separator, so this gives
				// .../commonmsg/channel_1015.
				cacheDir += getChannelId();
				if(!TextUtils.isEmpty(cacheDir)){
					UpdateConfig.ensureDir(cacheDir);	
					if(actionType == ActionType.ACTION_CMD_WIDGET_FILTER){
						name = cacheDir + File.separator + actionType.getValue() + ".tmp";
					}
				}
			}
		}

		return name;
	}
}
