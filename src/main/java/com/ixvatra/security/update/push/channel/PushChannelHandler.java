/*
 * Base for channel handlers. Subclasses supply a channel id and a network-arrival reaction and
 * inherit default message handling: keep the message in pushMsg, store it and notify the monitor.
 * Static helpers wrap the message database (save, list by channel, delete by numeric id), post
 * delayed work onto one worker thread shared by all handlers, and report a result code to the
 * server.
 */
package com.ixvatra.security.update.push.channel;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.alterel.kinfoc.InfocReporter;
import com.ixvatra.security.monitor.MonitorManager;
import com.ixvatra.security.update.download.AbstractDownloader;
import com.ixvatra.security.update.push.PushHandler;
import com.ixvatra.security.update.push.PushMessage;

import java.util.List;

/**
 * 处理不同的消息渠道
 */
public abstract class PushChannelHandler {
	/**
	 * Result codes sent as errtype by reportResult, from 100 for a failed download to 105 for a
	 * received message.
	 */
	public static byte resultFail = 100;
	public static byte resultSuccess = 101;
	public static byte resultActionError = 102;
	public static byte resultParamEmpty = 103;
	public static byte resultParamError = 104;
	public static byte resultReceived = 105;
	public static byte resultOther = 106;

	private final String cacheTag = "MsgCache";
	private final String logPrefix = "PushMessage:";
	private Object lock = new Object();

	private static HandlerThread workThread = null;
	private static Handler workHandler = null;
	private static int bufferLimit = 5 * 64 * 1024;
	
	protected PushMessage pushMsg ;

	public abstract String getChannelId();
	public abstract boolean onNetworkComing(boolean isDataConnect);
	
	public void onPushMessage(PushMessage pushMessage) {
		pushMsg = pushMessage ;
		saveMessage(pushMessage);
		reportTrigger();
	}

	/**
	 * Saves only when the message has raw JSON and a target type, filing it under the channel name
	 * derived from that type; returns whether it was handed to the store.
	 */
	protected static boolean saveMessage(PushMessage pushMessage) {
		boolean success = false;
		if (pushMessage != null
				&& !TextUtils.isEmpty(pushMessage.getRawJson())
				&& pushMessage.getTargetType() != null) {
			PushLogger.getInstance().logInfo("function save push msg.");
			PushMessageDbHelper.getInstance().saveMessage(
					PushHandler.getChannelName(pushMessage.getTargetType()),
					pushMessage);
			success = true;
		}
		return success;
	}

	//从数据库取渠道消息
	public static List getMessages(String channelName) {
		PushLogger.getInstance().logInfo("function get push msg.");

		return PushMessageDbHelper.getInstance().getMessages(channelName);
	}

	/**
	 * @param channelName
	 *            清空数据库中消息
	 */
	public static boolean clearMessage(String channelName) {
		// The argument is parsed as a numeric message id: "12" deletes message 12, while an empty
		// or non-numeric value returns false and deletes nothing.
		boolean success = false;
		if (!TextUtils.isEmpty(channelName)) {
			PushLogger.getInstance().logInfo(
					"function clear push msg: "+channelName);
			try {
				int id = Integer.valueOf(channelName);
				PushMessageDbHelper.getInstance().deleteMessage(id);
				success = true;
			} catch (Exception e) {
			}
		}
		return success;
	}

	/**
	 * Requires pushMsg to be set, as onPushMessage does before calling it.
	 */
	protected void reportTrigger() {
	    MonitorManager.getInstance().notifyMonitor(MonitorManager.TYPE_PUSH_FUNCTION,getChannelId(),pushMsg.getActionType());
	}

	/**
	 * Starts one HandlerThread and Handler on first use; the class-level lock keeps concurrent
	 * first calls from creating two.
	 */
	protected synchronized static void postDelayed(Runnable run,
			long delayMillis) {
		if (workThread == null) {
			workThread = new HandlerThread("update_manager");
			workThread.start();
		}

		if (workHandler == null) {
			workHandler = new Handler(workThread.getLooper());
		}

		workHandler.postDelayed(run, delayMillis);
	}
	
	// 上报推送处理结果
	public static void reportResult(int PushType,int pushId, String pushVer, byte result){
		// Builds a string such as pushver=3&pushtype=1015&pushid=7&errtype=105, with a null
		// version sent as empty. It is sent through both AbstractDownloader.reportData and
		// InfocReporter, and the first call's result does not gate the second.
		String commandLine = "pushver="+(pushVer==null ? "":pushVer)+
				"&pushtype="+PushType+
				"&pushid="+pushId+
				"&errtype="+result;
		
		if(AbstractDownloader.reportData("cm_push_common_func",commandLine)){
        }
		InfocReporter.getInstance().report("cm_push_common_func", commandLine);
	}
}
