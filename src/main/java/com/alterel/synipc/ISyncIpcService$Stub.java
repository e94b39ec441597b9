package com.alterel.synipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcelable;

import com.alterel.cover.data.CoverUnlockInfo;
import com.alterel.model.AppInfo;

import java.util.List;

public abstract class ISyncIpcService$Stub extends Binder implements ISyncIpcService {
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
	static final int UPDATE_GAME_STATE          = IBinder.FIRST_CALL_TRANSACTION + 35;
    static final int	UPDATE_GAME_STATE_SIMPLE	= IBinder.FIRST_CALL_TRANSACTION + 36;
	
	public ISyncIpcService$Stub() {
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

		return new ISyncIpcService$Stub$Proxy(obj);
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
				info = CoverUnlockInfo.CREATOR.createFromParcel(data);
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
	    case UPDATE_GAME_STATE: {
            int action = data.readInt();
            String pkg = data.readString();
            int label = data.readInt();
            boolean b = updateGameState(action, pkg, label);
            reply.writeNoException();
            reply.writeInt(b ? 1 : 0);
            break;
        }
	    
	    case UPDATE_GAME_STATE_SIMPLE: {
            int action = data.readInt();
            String pkg = data.readString();
            boolean b = updateGameStateSimple(action, pkg);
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
}
