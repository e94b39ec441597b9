package com.alterel.sync.binder.impl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alterel.cover.data.AppNotifyFilterModel;
import com.alterel.cover.data.CustomAppUpdateInfos;
import com.alterel.cover.data.SiteNavigationModel;

import java.util.List;

/**
 * The cover's data, served by PermanentService (CoverIpcBinderImpl) and reached by the cover and
 * settings screens through BinderClient.getBinder(CoverIpcBinder.class).
 */
public interface CoverIpcBinder extends IInterface
{
    int getAppCount() throws RemoteException;

    List getAppList(int offset, int count) throws RemoteException;

    void clearNotifications(String pkgName) throws RemoteException;

    int getHiddenAppCount() throws RemoteException;

    List getHiddenAppList(int offset, int count) throws RemoteException;

    boolean updateAppInfo(CustomAppUpdateInfos arg) throws RemoteException;

    boolean updateAppInfoByPackage(int patchType, String pkgName) throws RemoteException;

    List getSiteList() throws RemoteException;

    List getSiteNavigationList() throws RemoteException;

    List getCoverAppList() throws RemoteException;

    boolean addSite(SiteNavigationModel model) throws RemoteException;

    boolean removeSite(SiteNavigationModel model) throws RemoteException;

    void refreshAppList() throws RemoteException;

    void refreshSiteList() throws RemoteException;

    List getNotifyFilterList() throws RemoteException;

    void addNotifyFilter(AppNotifyFilterModel model) throws RemoteException;

    void notifyAppLaunched(String pkgName) throws RemoteException;

    /**
     * Plain package names, not parcelables.
     */
    List getSuggestedApps(String pkgName) throws RemoteException;

    /**
     * Service-side dispatcher. Incoming transaction codes are unpacked here and routed to the abstract
     * methods implemented by CoverIpcBinderImpl.
     */
    public static abstract class Stub extends Binder implements CoverIpcBinder
    {

        /**
         * Must equal the token the proxy writes with writeInterfaceToken, or enforceInterface rejects
         * every call.
         */
        private static final String DESCRIPTOR = "com.alterel.sync.binder.impl.CoverIpcBinder";
        /**
         * These codes are the wire protocol shared with the proxy. Renumbering or reusing one breaks
         * callers built against the old numbers.
         */
        static final int TRANSACTION_getAppCount = 1;
        static final int TRANSACTION_getAppList = 2;
        static final int TRANSACTION_clearNotifications = 3;
        static final int TRANSACTION_getHiddenAppCount  = 4;
        static final int TRANSACTION_getHiddenAppList  = 5;
        static final int TRANSACTION_updateAppInfo = 6;
        static final int TRANSACTION_updateAppInfoByPackage = 7;
        static final int TRANSACTION_getSiteList = 8;
        static final int TRANSACTION_getSiteNavigationList = 9;
        static final int TRANSACTION_getCoverAppList = 10;
        static final int TRANSACTION_addSite = 11;
        static final int TRANSACTION_removeSite = 12;
        static final int TRANSACTION_refreshAppList = 13;
        static final int TRANSACTION_refreshSiteList = 14;
        static final int TRANSACTION_getNotifyFilterList = 15;
        static final int TRANSACTION_addNotifyFilter = 16;
        static final int TRANSACTION_notifyAppLaunched = 17;
        static final int TRANSACTION_getSuggestedApps = 18;

        public Stub()
        {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null in, null out. In the same process the local object is returned directly so calls skip
         * parceling; otherwise calls go through a proxy.
         */
        public static CoverIpcBinder asInterface(IBinder obj)
        {
            CoverIpcBinder stub = null;
            if(obj == null)
            {
                stub = null;
            }
            else
            {
                IInterface queryed = obj.queryLocalInterface(DESCRIPTOR);
                if((queryed != null) && (queryed instanceof CoverIpcBinder))
                {
                    stub = (CoverIpcBinder)queryed;
                }
                else
                {
                    stub = new CoverIpcBinderProxy(obj);
                }
            }
            return stub;
        }

        @Override
        public IBinder asBinder()
        {
            return this;
        }

        /**
         * Every case reads its arguments in exactly the order the proxy wrote them, and writes the
         * no-exception header before any result.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            boolean retVal = true;
            switch (code)
            {
            case TRANSACTION_getAppCount:
            {
                data.enforceInterface(DESCRIPTOR);
                int retItem = getAppCount();
                reply.writeNoException();
                reply.writeInt(retItem);
                break;
            }
            case TRANSACTION_getAppList:
            {
                data.enforceInterface(DESCRIPTOR);
                // offset and count pass through unchecked; getAppList decides how they map to the
                // reply.
                int offset = data.readInt();
                int count = data.readInt();
                List result = getAppList(offset, count);
                reply.writeNoException();
                // A null list is written as a null marker and reads back as null on the caller's side.
                reply.writeTypedList(result);
                break;
            }
            case TRANSACTION_clearNotifications:
            {
                data.enforceInterface(DESCRIPTOR);
                String pkgName = data.readString();
                clearNotifications(pkgName);
                reply.writeNoException();
                break;
            }
            case TRANSACTION_getHiddenAppCount:
            {
                data.enforceInterface(DESCRIPTOR);
                int result = getHiddenAppCount();
                reply.writeNoException();
                reply.writeInt(result);
                break;
            }
            case TRANSACTION_getHiddenAppList:
            {
                data.enforceInterface(DESCRIPTOR);
                int offset = data.readInt();
                int count = data.readInt();
                List result = getHiddenAppList(offset, count);
                reply.writeNoException();
                reply.writeTypedList(result);
                break;
            }

            case TRANSACTION_updateAppInfo:
            {
                data.enforceInterface(DESCRIPTOR);
                CustomAppUpdateInfos arg = null;
                // Parcelable arguments are preceded by a presence flag. A 0 means the caller sent
                // null, and null is passed on.
                if(data.readInt() != 0)
                {
                    arg = (CustomAppUpdateInfos)CustomAppUpdateInfos.CREATOR.createFromParcel(data);
                }
                boolean result = updateAppInfo(arg);
                reply.writeNoException();
                // Booleans travel as ints: 1 for true, 0 for false.
                reply.writeInt(result ? 1 : 0);
                break;
            }
            case TRANSACTION_updateAppInfoByPackage:
            {
                data.enforceInterface(DESCRIPTOR);
                int patchType = data.readInt();
                String pkgName = data.readString();
                boolean result = updateAppInfoByPackage(patchType, pkgName);
                reply.writeNoException();
                reply.writeInt(result ? 1:0);
                break;
            }
            case TRANSACTION_getSiteList:
            {
                data.enforceInterface(DESCRIPTOR);
                List result = this.getSiteList();
                reply.writeNoException();
                reply.writeTypedList(result);
                break;
            }
            case TRANSACTION_getSiteNavigationList:
            {
                data.enforceInterface(DESCRIPTOR);
                List result = this.getSiteNavigationList();
                reply.writeNoException();
                reply.writeTypedList(result);
                break;
            }
            case TRANSACTION_getCoverAppList:
            {
                data.enforceInterface(DESCRIPTOR);
                List result = this.getCoverAppList();
                reply.writeNoException();
                reply.writeTypedList(result);
                break;
            }
            case TRANSACTION_addSite:
            {
                data.enforceInterface(DESCRIPTOR);
                SiteNavigationModel model = null;
                if(data.readInt() != 0)
                {
                    model = (SiteNavigationModel)SiteNavigationModel.CREATOR.createFromParcel(data);
                }
                boolean result = addSite(model);
                reply.writeNoException();
                reply.writeInt(result ? 1:0);
                break;
            }
            case TRANSACTION_removeSite:
            {
                data.enforceInterface(DESCRIPTOR);
                SiteNavigationModel model = null;
                if(data.readInt() != 0)
                {
                    model = (SiteNavigationModel)SiteNavigationModel.CREATOR.createFromParcel(data);
                }
                boolean result = removeSite(model);
                reply.writeNoException();
                reply.writeInt(result ? 1:0);
                break;
            }
            case TRANSACTION_refreshAppList:
            {
                data.enforceInterface(DESCRIPTOR);
                refreshAppList();
                reply.writeNoException();
                break;
            }
            case TRANSACTION_refreshSiteList:
            {
                data.enforceInterface(DESCRIPTOR);
                refreshSiteList();
                reply.writeNoException();
                break;
            }
            case TRANSACTION_getNotifyFilterList:
            {
                data.enforceInterface(DESCRIPTOR);
                List result = getNotifyFilterList();
                reply.writeNoException();
                reply.writeTypedList(result);
                break;
            }
            case TRANSACTION_addNotifyFilter:
            {
                data.enforceInterface(DESCRIPTOR);
                AppNotifyFilterModel model = null;
                if(data.readInt() != 0)
                {
                    model = (AppNotifyFilterModel)AppNotifyFilterModel.CREATOR.createFromParcel(data);
                }
                addNotifyFilter(model);
                reply.writeNoException();
                break;
            }
            case TRANSACTION_notifyAppLaunched:
            {
                data.enforceInterface(DESCRIPTOR);
                String pkgName = data.readString();
                notifyAppLaunched(pkgName);
                reply.writeNoException();
                break;
            }
            case TRANSACTION_getSuggestedApps:
            {
                data.enforceInterface(DESCRIPTOR);
                String pkgName = data.readString();
                List result = this.getSuggestedApps(pkgName);
                reply.writeNoException();
                // The result holds plain strings, not parcelables, so writeStringList is used instead
                // of writeTypedList.
                reply.writeStringList(result);
                break;
            }
            // Answers the framework's query for this binder's descriptor.
            case IBinder.INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                break;
            default:
                // Unknown codes, and framework codes such as dump, are handled by Binder.
                retVal = super.onTransact(code, data, reply, flags);
                break;
            }
            return retVal;
        }
    }
}
