package com.alterel.sync.binder.impl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.alterel.weather.data.AlertWeatherData;
import com.alterel.weather.data.WeatherData;

/**
 * The weather the service holds (WeatherServiceImpl), read by the lock-screen cover.
 */
public interface WeatherService extends IInterface
{
    /**
     * Today's weather, or null when none is cached.
     */
    WeatherData getWeather() throws RemoteException;

    /**
     * The coming days, or null when none are cached.
     */
    WeatherData[] getWeatherList() throws RemoteException;

    /**
     * The alert in force, or null.
     */
    AlertWeatherData getAlertWeather() throws RemoteException;

    void refreshWeather() throws RemoteException;

    void clearWeather() throws RemoteException;

    /**
     * Service side of WeatherService; dispatches five transactions to the implementing class.
     */
    public static abstract class Stub extends Binder implements WeatherService
    {
        private static final String DESCRIPTOR = "com.alterel.sync.binder.impl.WeatherService";

        public Stub()
        {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null in, null out. The local object is returned in the same process, a WeatherServiceProxy
         * otherwise.
         */
        public static WeatherService asInterface(IBinder obj)
        {
            WeatherService stub = null;
            if(obj == null)
            {
                stub = null;
            }
            else
            {
                IInterface queryed = obj.queryLocalInterface(DESCRIPTOR);
                if((queryed != null) && (queryed instanceof WeatherService))
                {
                    stub = (WeatherService) queryed;
                }
                else
                {
                    stub = new WeatherServiceProxy(obj);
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
         * These codes must match WeatherServiceProxy; renumbering them breaks existing callers.
         */
        static final int TRANSACTION_getWeatherData = 1;
        static final int TRANSACTION_getWeatherDataList = 2;
        static final int TRANSACTION_getAlertWeatherData = 3;
        static final int TRANSACTION_refreshWeather = 4;
        static final int TRANSACTION_clearCache = 5;

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            boolean retVal = true;
            switch (code)
            {
            case TRANSACTION_getWeatherData:
            {
                data.enforceInterface(DESCRIPTOR);
                WeatherData result = getWeather();
                reply.writeNoException();
                // A nullable result is sent as a 1 flag followed by the object, or as a lone 0 for
                // null. The caller must read the flag before reading anything else.
                if(result != null)
                {
                    reply.writeInt(1);
                    // The flag marks the object as a return value.
                    result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                }
                else
                {
                    reply.writeInt(0);
                }
                break;
            }
            case TRANSACTION_getWeatherDataList:
            {
                data.enforceInterface(DESCRIPTOR);
                WeatherData[] results = getWeatherList();
                reply.writeNoException();
                // A typed array carries its own length and a null marker per item, so no extra
                // presence flag is written.
                reply.writeTypedArray(results, 1);
                break;
            }
            case TRANSACTION_getAlertWeatherData:
            {
                data.enforceInterface(DESCRIPTOR);
                AlertWeatherData result = getAlertWeather();
                reply.writeNoException();
                if(result != null)
                {
                    reply.writeInt(1);
                    result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                }
                else
                {
                    reply.writeInt(0);
                }
                break;
            }
            case TRANSACTION_refreshWeather:
            {
                data.enforceInterface(DESCRIPTOR);
                refreshWeather();
                reply.writeNoException();
                break;
            }
            case TRANSACTION_clearCache:
            {
                data.enforceInterface(DESCRIPTOR);
                clearWeather();
                reply.writeNoException();
                break;
            }
            case IBinder.INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                break;
            default:
                retVal = super.onTransact(code, data, reply, flags);
                break;
            }
            return retVal;
        }
    }
}
