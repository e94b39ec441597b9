package com.alterel.synipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.alterel.cover.data.AppFileterModel;
import com.alterel.cover.data.CoverAppModel;
import com.alterel.cover.data.CoverUnlockInfo;
import com.alterel.func.cache.LabelNameModel;
import com.alterel.model.AppInfo;
import com.drarivik.duba.socketbinder.SocketBinderClient;

import java.util.List;

/**
 * The service process's API over the socket channel (SyncIpcManager.getService). Transactions
 * carry no interface token; each reads its arguments in the order the Proxy writes them.
 */
public interface ISyncIpcService extends IInterface {

	boolean isAvailable() throws RemoteException;

	void startRootCheck() throws RemoteException;

	void reserved() throws RemoteException;

	void saveBoolean(String key, boolean val) throws RemoteException;

	void saveLong(String key, long val) throws RemoteException;

	void saveInt(String key, int val) throws RemoteException;

	void saveString(String key, String val) throws RemoteException;

	void flushReports() throws RemoteException;

	List getAllAppInfos() throws RemoteException;

	AppInfo getAppInfo(String pkgName) throws RemoteException;

	boolean isKInfocEnabled() throws RemoteException;

	int getArchiveFileCount(String path) throws RemoteException;

	boolean isUpdateAvailable() throws RemoteException;

	int getLabelCount() throws RemoteException;

	List getLabelPage(int pageIndex, int pageSize) throws RemoteException;

	String getCloudValue(String moduleName, String switchKey, String defValue) throws RemoteException;

	void applyDisplaySettings() throws RemoteException;

	int getAllModelCount() throws RemoteException;

	List getAllModelPage(int pageIndex, int pageSize) throws RemoteException;

	List getUnusedList() throws RemoteException;

	boolean isFlagged(String pkg) throws RemoteException;

	boolean isSecondaryFlagged(String pkg) throws RemoteException;

	boolean removeModel(String pkg) throws RemoteException;

	void resetCoverReporter() throws RemoteException;

	void setUnlockInfo(CoverUnlockInfo info) throws RemoteException;

	List getFeedbackItems() throws RemoteException;

	int getRecentModelCount() throws RemoteException;

	boolean updateCustomApp(String pkg, boolean blocked, boolean disHot, boolean havePage) throws RemoteException;

	List getRecentModelPage(int pageIndex, int pageSize) throws RemoteException;

	void requestCoverRefresh() throws RemoteException;

	boolean isDeviceSupported() throws RemoteException;

	void setReserved(boolean yes) throws RemoteException;

	String getForegroundPackage() throws RemoteException;

	int getVisibleModelCount() throws RemoteException;

	List getVisibleModelPage(int pageIndex, int pageSize) throws RemoteException;

	boolean addGame(int action, String pkg, int classLabel) throws RemoteException;

	boolean removeGame(int action, String pkg) throws RemoteException;

	int getFilterAppCount() throws RemoteException;

	/**
	 * AppFileterModel items, or null when the page runs past the end.
	 */
	List getFilterApps(int pageIndex, int pageSize) throws RemoteException;

	/**
	 * Whether the service process's notification listener is bound by the system.
	 */
	boolean isNotificationServiceBound() throws RemoteException;

	public static abstract class Stub extends Binder implements ISyncIpcService {
		private static final String DESCRIPTOR = "com.alterel.synipc.ISyncIpcService";

		static final int IS_AVAILABLE 				= IBinder.FIRST_CALL_TRANSACTION + 0;
		static final int START_ROOT_CHECK 			= IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int RESERVED 					= IBinder.FIRST_CALL_TRANSACTION + 2;

		static final int SAVE_BOOLEAN 				= IBinder.FIRST_CALL_TRANSACTION + 3;
		static final int SAVE_LONG 					= IBinder.FIRST_CALL_TRANSACTION + 4;
		static final int SAVE_INT 					= IBinder.FIRST_CALL_TRANSACTION + 5;
		static final int SAVE_STRING 				= IBinder.FIRST_CALL_TRANSACTION + 6;

		static final int FLUSH_REPORTS 				= IBinder.FIRST_CALL_TRANSACTION + 7;
		static final int GET_ALL_APP_INFOS 			= IBinder.FIRST_CALL_TRANSACTION + 8;
		static final int GET_APP_INFO 				= IBinder.FIRST_CALL_TRANSACTION + 9;
		static final int IS_KINFOC_ENABLED 			= IBinder.FIRST_CALL_TRANSACTION + 10;

		static final int GET_ARCHIVE_FILE_COUNT 	= IBinder.FIRST_CALL_TRANSACTION + 11;
		static final int IS_UPDATE_AVAILABLE 		= IBinder.FIRST_CALL_TRANSACTION + 12;

		static final int GET_LABEL_COUNT 			= IBinder.FIRST_CALL_TRANSACTION + 13;
		static final int GET_LABEL_PAGE 			= IBinder.FIRST_CALL_TRANSACTION + 14;
		static final int GET_CLOUD_VALUE 			= IBinder.FIRST_CALL_TRANSACTION + 15;
		static final int APPLY_DISPLAY_SETTINGS 	= IBinder.FIRST_CALL_TRANSACTION + 16;
		static final int GET_ALL_MODEL_COUNT 		= IBinder.FIRST_CALL_TRANSACTION + 17;

		static final int GET_ALL_MODEL_PAGE 		= IBinder.FIRST_CALL_TRANSACTION + 18;
		static final int REMOVE_MODEL 				= IBinder.FIRST_CALL_TRANSACTION + 19;
		static final int GET_UNUSED_LIST 			= IBinder.FIRST_CALL_TRANSACTION + 20;
		static final int IS_FLAGGED 				= IBinder.FIRST_CALL_TRANSACTION + 21;
		static final int IS_SECONDARY_FLAGGED 		= IBinder.FIRST_CALL_TRANSACTION + 22;
		static final int RESET_COVER_REPORTER 		= IBinder.FIRST_CALL_TRANSACTION + 23;
		static final int SET_UNLOCK_INFO 			= IBinder.FIRST_CALL_TRANSACTION + 24;
		static final int GET_FEEDBACK_ITEMS 		= IBinder.FIRST_CALL_TRANSACTION + 25;

		static final int GET_RECENT_MODEL_COUNT 	= IBinder.FIRST_CALL_TRANSACTION + 27;
		static final int UPDATE_CUSTOM_APP 			= IBinder.FIRST_CALL_TRANSACTION + 28;
		static final int GET_RECENT_MODEL_PAGE 		= IBinder.FIRST_CALL_TRANSACTION + 26;
		static final int REQUEST_COVER_REFRESH 		= IBinder.FIRST_CALL_TRANSACTION + 29;

		static final int IS_DEVICE_SUPPORTED 		= IBinder.FIRST_CALL_TRANSACTION + 30;
		static final int SET_RESERVED_SYNC 			= IBinder.FIRST_CALL_TRANSACTION + 31;
		static final int GET_FOREGROUND_PACKAGE 	= IBinder.FIRST_CALL_TRANSACTION + 32;
		static final int GET_VISIBLE_MODEL_COUNT    = IBinder.FIRST_CALL_TRANSACTION + 33;

		static final int GET_VISIBLE_MODEL_PAGE     = IBinder.FIRST_CALL_TRANSACTION + 34;
		static final int ADD_GAME          = IBinder.FIRST_CALL_TRANSACTION + 35;
	    static final int	REMOVE_GAME	= IBinder.FIRST_CALL_TRANSACTION + 36;
		static final int GET_FILTER_APP_COUNT       = IBinder.FIRST_CALL_TRANSACTION + 37;
		static final int GET_FILTER_APP_PAGE        = IBinder.FIRST_CALL_TRANSACTION + 38;
		static final int IS_NOTIFICATION_SERVICE_BOUND = IBinder.FIRST_CALL_TRANSACTION + 39;

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}	

		public static ISyncIpcService asInterface(android.os.IBinder obj) {
			if ((obj == null)) {
				return null;
			}

			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);

			if (((iin != null) && (iin instanceof ISyncIpcService))) {
				return ((ISyncIpcService) iin);
			}

			return new Proxy(obj);
		}
		@Override
		public android.os.IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) 
				throws android.os.RemoteException {
			boolean res = true;

			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				break;
			}

			case IS_AVAILABLE: {
				boolean b = this.isAvailable();
				reply.writeNoException();
				reply.writeInt(b ? 1 : 0);
				break;
			}

			case START_ROOT_CHECK: {			
				this.startRootCheck();
				reply.writeNoException();
				break;
			}

			case RESERVED: {			
				this.reserved();
				reply.writeNoException();
				break;
			}

			case SAVE_BOOLEAN: {
				String key = data.readString();
				boolean value = (data.readInt() == 0)?false:true;

				this.saveBoolean(key, value);
				reply.writeNoException();
				break;
			}

			case SAVE_LONG: {
				String key = data.readString();
				long value = data.readLong();

				this.saveLong(key, value);
				reply.writeNoException();
				break;
			}

			case SAVE_INT: {
				String key = data.readString();
				int value = data.readInt();

				this.saveInt(key, value);
				reply.writeNoException();
				break;
			}

			case SAVE_STRING: {
				String key = data.readString();
				String value = data.readString();

				this.saveString(key, value);
				reply.writeNoException();
				break;
			}

			case FLUSH_REPORTS: {
				this.flushReports();
				reply.writeNoException();
				break;
			}

			case GET_ALL_APP_INFOS: {
				List<AppInfo> list = null;
				list = getAllAppInfos();
				reply.writeNoException();
				reply.writeTypedList(list);
				break;
			}

			case GET_APP_INFO: {
				String pkgName = data.readString();
				AppInfo info = getAppInfo(pkgName);
				reply.writeNoException();
				if (info != null) {
					reply.writeInt(1);
					info.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				} else {
					reply.writeInt(0);
				}
				break;
			}

			case IS_KINFOC_ENABLED: {
				boolean b = isKInfocEnabled();
				reply.writeNoException();
				reply.writeInt(b ? 1 : 0);
				break;
			}

			case GET_ARCHIVE_FILE_COUNT: {
				String arg = data.readString();
				int count = getArchiveFileCount(arg);
				reply.writeNoException();
				reply.writeInt(count);
				break;
			}

			case IS_UPDATE_AVAILABLE: {
				boolean b = isUpdateAvailable();
				reply.writeNoException();
				reply.writeInt(b ? 1 : 0);
				break;
			}

			case GET_LABEL_COUNT: {
				int count = getLabelCount();
				reply.writeNoException();
				reply.writeInt(count);
				break;
			}

			case GET_LABEL_PAGE: {
				int pageIndex = data.readInt();
				int pageSize = data.readInt();

				List list = null;
				list = getLabelPage(pageIndex, pageSize);
				reply.writeNoException();
				reply.writeTypedList(list);
				break;
			}

			case GET_CLOUD_VALUE: {
				String moduleName = data.readString();
				String itemName = data.readString();
				String defValue = data.readString();

				String value = getCloudValue(moduleName, itemName, defValue);
				reply.writeNoException();
				reply.writeString(value);
				break;
			}

			case APPLY_DISPLAY_SETTINGS: {
				applyDisplaySettings();
				reply.writeNoException();
				break;
			}

			case GET_ALL_MODEL_COUNT: {
				int count = getAllModelCount();
				reply.writeNoException();
				reply.writeInt(count);
				break;
			}

			case GET_ALL_MODEL_PAGE: {
				int pageIndex = data.readInt();
				int pageSize = data.readInt();
				List list = null;
				list = getAllModelPage(pageIndex, pageSize);
				reply.writeNoException();
				reply.writeTypedList(list);
				break;
			}

			case GET_UNUSED_LIST: {
				List list = getUnusedList();
				reply.writeNoException();
				reply.writeTypedList(list);
				break;
			}

			case IS_FLAGGED: {
				String pkg = data.readString();
				boolean b = isFlagged(pkg);
				reply.writeNoException();
				reply.writeInt(b ? 1 : 0);
				break;
			}

			case IS_SECONDARY_FLAGGED: {
				String pkg = data.readString();
				boolean b = isSecondaryFlagged(pkg);
				reply.writeNoException();
				reply.writeInt(b ? 1 : 0);
				break;
			}

			case REMOVE_MODEL: {			
				String pkg = data.readString();
				boolean b = removeModel(pkg);
				reply.writeNoException();
				reply.writeInt(b ? 1 : 0);
				break;
			}

			case RESET_COVER_REPORTER: {			
				this.resetCoverReporter();
				reply.writeNoException();
				break;
			}

			case SET_UNLOCK_INFO: {
				CoverUnlockInfo info = null;
				if (0 != data.readInt()) {			
					info = (CoverUnlockInfo) CoverUnlockInfo.CREATOR.createFromParcel(data);
				}
				this.setUnlockInfo(info);
				reply.writeNoException();
				break;
			}

		    case GET_FEEDBACK_ITEMS: {
			    List<String> list = getFeedbackItems();
			    reply.writeNoException();
			    reply.writeStringList(list);
			    break;
	        }

		    case GET_RECENT_MODEL_PAGE: {
		        int pageIndex = data.readInt();
		        int pageSize = data.readInt();
		        List list = null;
		        list = getRecentModelPage(pageIndex, pageSize);
		        reply.writeNoException();
		        reply.writeTypedList(list);
		        break;
		    }

		    case GET_RECENT_MODEL_COUNT: {
		        int count = getRecentModelCount();
		        reply.writeNoException();
		        reply.writeInt(count);
		        break;
		    }

		    case UPDATE_CUSTOM_APP: {
		        String pkg = data.readString();
		        boolean blocked = (data.readInt() == 0) ? false : true;
	            boolean disHot = (data.readInt() == 0) ? false : true;
	            boolean havePage = (data.readInt() == 0) ? false : true;
		        boolean b = updateCustomApp(pkg, blocked, disHot, havePage);
		        reply.writeNoException();
		        reply.writeInt(b ? 1 : 0);
		        break;
		    }

		    case REQUEST_COVER_REFRESH: {
	    		this.requestCoverRefresh();
	    		reply.writeNoException();
	    		break;
		    }

		    case IS_DEVICE_SUPPORTED: {
		        boolean b = this.isDeviceSupported();
		        reply.writeNoException();
		        reply.writeInt(b ? 1 : 0);
		    	break;
		    }

		    case SET_RESERVED_SYNC: {
	            if (0 != data.readInt()) {
	            	this.setReserved(true);
				} else {
					this.setReserved(false);
				}
	            reply.writeNoException();
	    		break;
		    }

		    case GET_FOREGROUND_PACKAGE: {
	            String pkg = this.getForegroundPackage();
	            reply.writeNoException();
	            reply.writeString(pkg);
	            break;
	        }

		    case GET_VISIBLE_MODEL_PAGE: {
	            int pageIndex = data.readInt();
	            int pageSize = data.readInt();
	            List list = null;
	            list = getVisibleModelPage(pageIndex, pageSize);
	            reply.writeNoException();
	            reply.writeTypedList(list);
	            break;
	        }	
		    case GET_VISIBLE_MODEL_COUNT: {
	            int count = getVisibleModelCount();
	            reply.writeNoException();
	            reply.writeInt(count);
	            break;
	        }
		    case ADD_GAME: {
	            int action = data.readInt();
	            String pkg = data.readString();
	            int label = data.readInt();
	            boolean b = addGame(action, pkg, label);
	            reply.writeNoException();
	            reply.writeInt(b ? 1 : 0);
	            break;
	        }

		    case REMOVE_GAME: {
	            int action = data.readInt();
	            String pkg = data.readString();
	            boolean b = removeGame(action, pkg);
	            reply.writeNoException();
	            reply.writeInt(b ? 1 : 0);
	            break;
	        }

		    case GET_FILTER_APP_COUNT: {
		        int count = getFilterAppCount();
		        reply.writeNoException();
		        reply.writeInt(count);
		        break;
		    }

		    case GET_FILTER_APP_PAGE: {
		        int pageIndex = data.readInt();
		        int pageSize = data.readInt();
		        List list = getFilterApps(pageIndex, pageSize);
		        reply.writeNoException();
		        reply.writeTypedList(list);
		        break;
		    }

		    case IS_NOTIFICATION_SERVICE_BOUND: {
		        boolean b = isNotificationServiceBound();
		        reply.writeNoException();
		        reply.writeInt(b ? 1 : 0);
		        break;
		    }

			default: {
				res = super.onTransact(code, data, reply, flags);
				break;
			}
			}
			return res;
		}

		/**
		 * Client side. It reaches the service through a binder (asInterface) or, as SyncIpcManager
		 * uses it, through a SocketBinderClient. Each call writes its arguments in the order the Stub
		 * reads them.
		 */
		static class Proxy implements ISyncIpcService {
			private IBinder remote = null;
			private SocketBinderClient socketClient = null;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			Proxy(SocketBinderClient socketClient) {
				this.socketClient = socketClient;
			}

			/**
			 * Null on the socket channel, which has no binder.
			 */
			@Override
			public IBinder asBinder() {
				return remote;
			}

			/**
			 * Sends the call and rethrows an exception the service wrote into the reply. The reply is
			 * then positioned at the result.
			 */
			private void call(int code, Parcel data, Parcel reply) throws RemoteException {
				if (socketClient != null) {
					socketClient.transact(code, data, reply, 0);
				} else {
					remote.transact(code, data, reply, 0);
				}
				reply.readException();
			}

			private void callVoid(int code) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					call(code, data, reply);
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			private int callInt(int code) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					call(code, data, reply);
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			private boolean callBoolean(int code) throws RemoteException {
				return callInt(code) != 0;
			}

			private boolean callBoolean(int code, String pkg) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeString(pkg);
					call(code, data, reply);
					return reply.readInt() != 0;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * A list the service sent as null reads back as null.
			 */
			private List callPage(int code, int pageIndex, int pageSize, Parcelable.Creator creator)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInt(pageIndex);
					data.writeInt(pageSize);
					call(code, data, reply);
					return reply.createTypedArrayList(creator);
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			private void callSave(int code, String key, Object value) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeString(key);
					if (value instanceof Boolean) {
						data.writeInt(((Boolean) value).booleanValue() ? 1 : 0);
					} else if (value instanceof Long) {
						data.writeLong(((Long) value).longValue());
					} else if (value instanceof Integer) {
						data.writeInt(((Integer) value).intValue());
					} else {
						data.writeString((String) value);
					}
					call(code, data, reply);
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public boolean isAvailable() throws RemoteException {
				return callBoolean(IS_AVAILABLE);
			}

			@Override
			public void startRootCheck() throws RemoteException {
				callVoid(START_ROOT_CHECK);
			}

			@Override
			public void reserved() throws RemoteException {
				callVoid(RESERVED);
			}

			@Override
			public void saveBoolean(String key, boolean val) throws RemoteException {
				callSave(SAVE_BOOLEAN, key, Boolean.valueOf(val));
			}

			@Override
			public void saveLong(String key, long val) throws RemoteException {
				callSave(SAVE_LONG, key, Long.valueOf(val));
			}

			@Override
			public void saveInt(String key, int val) throws RemoteException {
				callSave(SAVE_INT, key, Integer.valueOf(val));
			}

			@Override
			public void saveString(String key, String val) throws RemoteException {
				callSave(SAVE_STRING, key, val);
			}

			@Override
			public void flushReports() throws RemoteException {
				callVoid(FLUSH_REPORTS);
			}

			@Override
			public List getAllAppInfos() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					call(GET_ALL_APP_INFOS, data, reply);
					return reply.createTypedArrayList(AppInfo.CREATOR);
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public AppInfo getAppInfo(String pkgName) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeString(pkgName);
					call(GET_APP_INFO, data, reply);
					if (reply.readInt() != 0) {
						return (AppInfo) AppInfo.CREATOR.createFromParcel(reply);
					}
					return null;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public boolean isKInfocEnabled() throws RemoteException {
				return callBoolean(IS_KINFOC_ENABLED);
			}

			@Override
			public int getArchiveFileCount(String path) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeString(path);
					call(GET_ARCHIVE_FILE_COUNT, data, reply);
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public boolean isUpdateAvailable() throws RemoteException {
				return callBoolean(IS_UPDATE_AVAILABLE);
			}

			@Override
			public int getLabelCount() throws RemoteException {
				return callInt(GET_LABEL_COUNT);
			}

			@Override
			public List getLabelPage(int pageIndex, int pageSize) throws RemoteException {
				return callPage(GET_LABEL_PAGE, pageIndex, pageSize, LabelNameModel.CREATOR);
			}

			@Override
			public String getCloudValue(String moduleName, String switchKey, String defValue)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeString(moduleName);
					data.writeString(switchKey);
					data.writeString(defValue);
					call(GET_CLOUD_VALUE, data, reply);
					return reply.readString();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void applyDisplaySettings() throws RemoteException {
				callVoid(APPLY_DISPLAY_SETTINGS);
			}

			@Override
			public int getAllModelCount() throws RemoteException {
				return callInt(GET_ALL_MODEL_COUNT);
			}

			@Override
			public List getAllModelPage(int pageIndex, int pageSize) throws RemoteException {
				return callPage(GET_ALL_MODEL_PAGE, pageIndex, pageSize, CoverAppModel.CREATOR);
			}

			/**
			 * The service sends no unused list (always null) but writes it as a typed list of app
			 * infos.
			 */
			@Override
			public List getUnusedList() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					call(GET_UNUSED_LIST, data, reply);
					return reply.createTypedArrayList(AppInfo.CREATOR);
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public boolean isFlagged(String pkg) throws RemoteException {
				return callBoolean(IS_FLAGGED, pkg);
			}

			@Override
			public boolean isSecondaryFlagged(String pkg) throws RemoteException {
				return callBoolean(IS_SECONDARY_FLAGGED, pkg);
			}

			@Override
			public boolean removeModel(String pkg) throws RemoteException {
				return callBoolean(REMOVE_MODEL, pkg);
			}

			@Override
			public void resetCoverReporter() throws RemoteException {
				callVoid(RESET_COVER_REPORTER);
			}

			@Override
			public void setUnlockInfo(CoverUnlockInfo info) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					if (info != null) {
						data.writeInt(1);
						info.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					call(SET_UNLOCK_INFO, data, reply);
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public List getFeedbackItems() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					call(GET_FEEDBACK_ITEMS, data, reply);
					return reply.createStringArrayList();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public int getRecentModelCount() throws RemoteException {
				return callInt(GET_RECENT_MODEL_COUNT);
			}

			@Override
			public boolean updateCustomApp(String pkg, boolean blocked, boolean disHot, boolean havePage)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeString(pkg);
					data.writeInt(blocked ? 1 : 0);
					data.writeInt(disHot ? 1 : 0);
					data.writeInt(havePage ? 1 : 0);
					call(UPDATE_CUSTOM_APP, data, reply);
					return reply.readInt() != 0;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public List getRecentModelPage(int pageIndex, int pageSize) throws RemoteException {
				return callPage(GET_RECENT_MODEL_PAGE, pageIndex, pageSize, CoverAppModel.CREATOR);
			}

			@Override
			public void requestCoverRefresh() throws RemoteException {
				callVoid(REQUEST_COVER_REFRESH);
			}

			@Override
			public boolean isDeviceSupported() throws RemoteException {
				return callBoolean(IS_DEVICE_SUPPORTED);
			}

			@Override
			public void setReserved(boolean yes) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInt(yes ? 1 : 0);
					call(SET_RESERVED_SYNC, data, reply);
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public String getForegroundPackage() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					call(GET_FOREGROUND_PACKAGE, data, reply);
					return reply.readString();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public int getVisibleModelCount() throws RemoteException {
				return callInt(GET_VISIBLE_MODEL_COUNT);
			}

			@Override
			public List getVisibleModelPage(int pageIndex, int pageSize) throws RemoteException {
				return callPage(GET_VISIBLE_MODEL_PAGE, pageIndex, pageSize, CoverAppModel.CREATOR);
			}

			@Override
			public boolean addGame(int action, String pkg, int classLabel) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInt(action);
					data.writeString(pkg);
					data.writeInt(classLabel);
					call(ADD_GAME, data, reply);
					return reply.readInt() != 0;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public boolean removeGame(int action, String pkg) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInt(action);
					data.writeString(pkg);
					call(REMOVE_GAME, data, reply);
					return reply.readInt() != 0;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public int getFilterAppCount() throws RemoteException {
				return callInt(GET_FILTER_APP_COUNT);
			}

			@Override
			public List getFilterApps(int pageIndex, int pageSize) throws RemoteException {
				return callPage(GET_FILTER_APP_PAGE, pageIndex, pageSize, AppFileterModel.CREATOR);
			}

			@Override
			public boolean isNotificationServiceBound() throws RemoteException {
				return callBoolean(IS_NOTIFICATION_SERVICE_BOUND);
			}
		}
	}
}
