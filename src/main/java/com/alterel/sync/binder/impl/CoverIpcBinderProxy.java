package com.alterel.sync.binder.impl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.alterel.cover.data.AppNotifyFilterModel;
import com.alterel.cover.data.CoverAppModel;
import com.alterel.cover.data.CustomAppUpdateInfos;
import com.alterel.cover.data.SiteNavigationModel;

import java.util.List;

/**
 * Client side of CoverIpcBinder, used when the service lives in another process. Each call writes
 * its arguments in the order CoverIpcBinder.Stub reads them.
 */
class CoverIpcBinderProxy implements CoverIpcBinder
{
    private static final String DESCRIPTOR = "com.alterel.sync.binder.impl.CoverIpcBinder";

    private IBinder remote;

    CoverIpcBinderProxy(IBinder remote)
    {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder()
    {
        return remote;
    }

    public String getInterfaceDescriptor()
    {
        return DESCRIPTOR;
    }

    /**
     * Sends the transaction and checks the reply for an exception the service wrote. The caller
     * reads the result from reply and recycles both parcels.
     */
    private void call(int code, Parcel data, Parcel reply) throws RemoteException
    {
        remote.transact(code, data, reply, 0);
        reply.readException();
    }

    private Parcel obtainRequest()
    {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        return data;
    }

    /**
     * Parcelable arguments are preceded by a presence flag: 0 for null.
     */
    private static void writeParcelable(Parcel data, Parcelable value)
    {
        if(value != null)
        {
            data.writeInt(1);
            value.writeToParcel(data, 0);
        }
        else
        {
            data.writeInt(0);
        }
    }

    private int callForInt(int code) throws RemoteException
    {
        Parcel data = obtainRequest();
        Parcel reply = Parcel.obtain();
        try
        {
            call(code, data, reply);
            return reply.readInt();
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
    }

    private void callWithString(int code, String value) throws RemoteException
    {
        Parcel data = obtainRequest();
        Parcel reply = Parcel.obtain();
        try
        {
            data.writeString(value);
            call(code, data, reply);
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
    }

    private void callWithoutArguments(int code) throws RemoteException
    {
        Parcel data = obtainRequest();
        Parcel reply = Parcel.obtain();
        try
        {
            call(code, data, reply);
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * A null list on the service side reads back as null.
     */
    private List callForList(int code, Parcelable.Creator creator) throws RemoteException
    {
        Parcel data = obtainRequest();
        Parcel reply = Parcel.obtain();
        try
        {
            call(code, data, reply);
            return reply.createTypedArrayList(creator);
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
    }

    private List callForPage(int code, int offset, int count) throws RemoteException
    {
        Parcel data = obtainRequest();
        Parcel reply = Parcel.obtain();
        try
        {
            data.writeInt(offset);
            data.writeInt(count);
            call(code, data, reply);
            return reply.createTypedArrayList(CoverAppModel.CREATOR);
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
    }

    private boolean callWithParcelable(int code, Parcelable value) throws RemoteException
    {
        Parcel data = obtainRequest();
        Parcel reply = Parcel.obtain();
        try
        {
            writeParcelable(data, value);
            call(code, data, reply);
            return reply.readInt() != 0;
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public int getAppCount() throws RemoteException
    {
        return callForInt(CoverIpcBinder.Stub.TRANSACTION_getAppCount);
    }

    @Override
    public List getAppList(int offset, int count) throws RemoteException
    {
        return callForPage(CoverIpcBinder.Stub.TRANSACTION_getAppList, offset, count);
    }

    @Override
    public void clearNotifications(String pkgName) throws RemoteException
    {
        callWithString(CoverIpcBinder.Stub.TRANSACTION_clearNotifications, pkgName);
    }

    @Override
    public int getHiddenAppCount() throws RemoteException
    {
        return callForInt(CoverIpcBinder.Stub.TRANSACTION_getHiddenAppCount);
    }

    @Override
    public List getHiddenAppList(int offset, int count) throws RemoteException
    {
        return callForPage(CoverIpcBinder.Stub.TRANSACTION_getHiddenAppList, offset, count);
    }

    @Override
    public boolean updateAppInfo(CustomAppUpdateInfos arg) throws RemoteException
    {
        return callWithParcelable(CoverIpcBinder.Stub.TRANSACTION_updateAppInfo, arg);
    }

    @Override
    public boolean updateAppInfoByPackage(int patchType, String pkgName) throws RemoteException
    {
        Parcel data = obtainRequest();
        Parcel reply = Parcel.obtain();
        try
        {
            data.writeInt(patchType);
            data.writeString(pkgName);
            call(CoverIpcBinder.Stub.TRANSACTION_updateAppInfoByPackage, data, reply);
            return reply.readInt() != 0;
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public List getSiteList() throws RemoteException
    {
        return callForList(CoverIpcBinder.Stub.TRANSACTION_getSiteList, CoverAppModel.CREATOR);
    }

    @Override
    public List getSiteNavigationList() throws RemoteException
    {
        return callForList(CoverIpcBinder.Stub.TRANSACTION_getSiteNavigationList, SiteNavigationModel.CREATOR);
    }

    @Override
    public List getCoverAppList() throws RemoteException
    {
        return callForList(CoverIpcBinder.Stub.TRANSACTION_getCoverAppList, CoverAppModel.CREATOR);
    }

    @Override
    public boolean addSite(SiteNavigationModel model) throws RemoteException
    {
        return callWithParcelable(CoverIpcBinder.Stub.TRANSACTION_addSite, model);
    }

    @Override
    public boolean removeSite(SiteNavigationModel model) throws RemoteException
    {
        return callWithParcelable(CoverIpcBinder.Stub.TRANSACTION_removeSite, model);
    }

    @Override
    public void refreshAppList() throws RemoteException
    {
        callWithoutArguments(CoverIpcBinder.Stub.TRANSACTION_refreshAppList);
    }

    @Override
    public void refreshSiteList() throws RemoteException
    {
        callWithoutArguments(CoverIpcBinder.Stub.TRANSACTION_refreshSiteList);
    }

    @Override
    public List getNotifyFilterList() throws RemoteException
    {
        return callForList(CoverIpcBinder.Stub.TRANSACTION_getNotifyFilterList, AppNotifyFilterModel.CREATOR);
    }

    /**
     * The service writes no result for this call, so the reply is not read past the exception
     * header.
     */
    @Override
    public void addNotifyFilter(AppNotifyFilterModel model) throws RemoteException
    {
        Parcel data = obtainRequest();
        Parcel reply = Parcel.obtain();
        try
        {
            writeParcelable(data, model);
            call(CoverIpcBinder.Stub.TRANSACTION_addNotifyFilter, data, reply);
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void notifyAppLaunched(String pkgName) throws RemoteException
    {
        callWithString(CoverIpcBinder.Stub.TRANSACTION_notifyAppLaunched, pkgName);
    }

    @Override
    public List getSuggestedApps(String pkgName) throws RemoteException
    {
        Parcel data = obtainRequest();
        Parcel reply = Parcel.obtain();
        try
        {
            data.writeString(pkgName);
            call(CoverIpcBinder.Stub.TRANSACTION_getSuggestedApps, data, reply);
            return reply.createStringArrayList();
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
    }
}
