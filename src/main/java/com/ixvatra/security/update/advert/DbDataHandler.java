/*
 * Runs the database update in two stages driven by monitor events. A cloud version event with a
 * newer upDatabase value posts an UpdateCheckTask(5) after 40000 ms when Wi-Fi is connected. A
 * later TYPE_UPDATE_TASK_STATE event with arg 5 whose UpdateCheckTask succeeded and reports data
 * starts a DataUpdateTask loaded with the check's ini files, and that task's own state events are
 * then matched by identity against the updateData field. The constructor adds the
 * TYPE_UPDATE_TASK_STATE registration next to the cloud version one from the base class.
 */
package com.ixvatra.security.update.advert;

import android.content.Context;
import android.util.ArrayMap;

import com.alterel.settings2.PrefsManager;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.monitor.MonitorManager;
import com.ixvatra.security.update.AppLogger;
import com.ixvatra.security.update.DataUpdateTask;
import com.ixvatra.security.update.UpdateCheckTask;
import com.ixvatra.security.update.UpdateManager;
import com.ixvatra.security.update.VersionUtils;
import com.ixvatra.security.util.NetworkUtils;

public class DbDataHandler extends AdvItemBase {

	
	/**
	 * Created on the first check that reports data and reused after that; state events whose
	 * source is this object are handled apart from check-task events.
	 */
	private DataUpdateTask updateData;
	
	@Override
	public void setVersion(String version) {
	}

	@Override
	public String getVersion() {
		return UpdateManager.getInstance().getDbVersion();
	}
	public DbDataHandler(){
		MonitorManager.getInstance().addListener(MonitorManager.TYPE_UPDATE_TASK_STATE, this , MonitorManager.PRIORITY_NORMAL);
	}
		
	/**
	 * Returns 1 only when a check task reports back in a state other than 2 or with a non-zero
	 * result; every other path returns 0.
	 */
	@Override
	public int onEvent(int nType ,Object arg , Object objClass )
	{
		if( nType == MonitorManager.TYPE_CLOUD_DATA_VERSION )
		{
			if(arg != null && arg instanceof ArrayMap<?,?>){
				com.ixvatra.security.update.download.DebugLog.getInstance().logSilently("ItemDbDataReqVersion + type = TYPE_CLOUD_DATA_VERSION_INDEX");
				@SuppressWarnings("unchecked")
				ArrayMap<String, String> map = (ArrayMap<String, String>)arg;
				String strVer = map.get(AdvConstants.DB_VERSION_KEY);
				int nResult = -1;
				String localVer = null;
				if(strVer != null && strVer.length()>0){
					localVer = getVersion();
					com.ixvatra.security.update.download.DebugLog.getInstance().logSilently("need update db from current = " + localVer + " to target version = " + strVer);
					nResult = VersionUtils.compareVersions(strVer, localVer);
				}
				if(nResult > 0){
					Context ctx = MoSecurityApplication.getInstance().getApplicationContext();
					if (NetworkUtils.isWifiConnected(ctx)) {
						com.ixvatra.security.update.download.DebugLog.getInstance().logSilently(" nResult > 0 need update db from current = " + localVer + " to target version = " + strVer);
						UpdateManager.getInstance().postTask(new UpdateCheckTask(5), 40000L);
					}else {
                        // Without Wi-Fi no check is posted; only this preference flag is set.
                        PrefsManager.getInstance(ctx).setDbUpdateNeedFullString((Boolean) true);
					}
				}
			}
		}

		if ( nType == MonitorManager.TYPE_UPDATE_TASK_STATE ) {
			// Events from the current DataUpdateTask stop here with 0: state 8 with result 0 logs
			// completion and reports, and any non-zero result reports as well.
			if ( objClass == updateData ) {
				if ( updateData.getState() == 8 &&
						updateData.getResult() == 0 ) {
					AppLogger.getInstance().log( "---finished  db update----" );
					updateData.reportResult();
				}
				if ( updateData.getResult() != 0 ) {
					updateData.reportResult();
				}

				return 0;
			}
			else if ( ((Integer)arg).intValue() == 5 ) {
				// Other update-task events must carry an Integer arg; a value of 5 makes this
				// branch treat objClass as an UpdateCheckTask.
				AppLogger.getInstance().log( " check finished " );
				UpdateCheckTask task = (UpdateCheckTask)objClass;
				if ( task.getState() != 2 ) {
					AppLogger.getInstance().log( " != UpdateTask.STATE_CHECK_END  " );
                    return 1;
                }
				if ( task.getResult() != 0 ) {
					AppLogger.getInstance().log( " != UpdateTask.ERROR_SUCCESS error = " + task.getResult()  );
					return 1;
				}

				// A zero dataSize means nothing to fetch; otherwise the check's two ini files are
				// handed to the DataUpdateTask before it starts.
				if ( task.getUpdateResult().dataSize != 0 ) {
					if ( updateData == null ) {
						AppLogger.getInstance().log( " mUpdateData == null, create updatedata " );
						updateData = new DataUpdateTask();
					}
					updateData.setIniFiles( task.getDataVersionIni(), task.getDataInfoIni() );
					AppLogger.getInstance().log( " itemDBDataReq  updatedata started " );
					UpdateManager.getInstance().startTask( updateData );
				}
				else {
					AppLogger.getInstance().log( " ItemDbDataReqVer result.dataSize == 0 " );
				}
			}
		}
		return 0;
	}
	
}
