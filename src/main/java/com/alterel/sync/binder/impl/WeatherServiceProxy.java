/*
 * Client side of a Binder interface for weather data. Each call packs an interface token into a
 * fresh Parcel and sends it through the wrapped IBinder under its own transaction code. The reply
 * is then checked for an exception written by the other side, which is rethrown here, and the
 * result is unpacked. Parcels are obtained per call and recycled in finally, so calls share no
 * state but the binder given to the constructor.
 */
package com.alterel.sync.binder.impl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.alterel.weather.data.AlertWeatherData;
import com.alterel.weather.data.WeatherData;

class WeatherServiceProxy implements WeatherService{
	private IBinder m_binder = null;
	
	WeatherServiceProxy(IBinder binder){
		m_binder = binder;
	}
	@Override
	public IBinder asBinder(){
		return m_binder;
	}
	/**
	 * Same string that every method writes as its interface token; the two must stay in step,
	 * since the receiving side checks the token against its descriptor.
	 */
	public String getDescriptor() {
		return "com.alterel.sync.binder.impl.WeatherService";
	}
	@Override
	public WeatherData getWeather() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		WeatherData _result = null;
		try {
			_data.writeInterfaceToken("com.alterel.sync.binder.impl.WeatherService");
			// Flag 0 makes the call synchronous, so transact blocks until the reply is filled.
			// Codes 1 to 5 select the remote method, one per proxy method, and must match the
			// receiving side's numbering.
			m_binder.transact(1, _data, _reply, 0);
			_reply.readException();
			// A nonzero int marks a present object ahead of its fields, and 0 marks null, so 0
			// here yields a null result.
			if (0!=_reply.readInt()) {
				_result =  (WeatherData) WeatherData.CREATOR.createFromParcel(_reply);
			}else{
				_result = null;
			}
			} finally {
				_reply.recycle();
				_data.recycle();
				}
		return _result;
	}
	@Override
	public WeatherData[] getWeatherList() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		WeatherData[] _result = null;
		try {
			_data.writeInterfaceToken("com.alterel.sync.binder.impl.WeatherService");
			m_binder.transact(2, _data, _reply, 0);
			_reply.readException();
			// createTypedArray reads a length and then each element; a length of -1 gives null
			// rather than an empty array.
			_result = (WeatherData[]) _reply.createTypedArray(WeatherData.CREATOR);
			} finally {
				_reply.recycle();
				_data.recycle();
				}
		return _result;
	}
	@Override
	public AlertWeatherData getAlertWeather() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		AlertWeatherData _result = null;
		try {
			_data.writeInterfaceToken("com.alterel.sync.binder.impl.WeatherService");
			m_binder.transact(3, _data, _reply, 0);
			_reply.readException();
			if (0!=_reply.readInt()) {
				_result =  (AlertWeatherData) AlertWeatherData.CREATOR.createFromParcel(_reply);
			}else{
				_result = null;
			}
			} finally {
				_reply.recycle();
				_data.recycle();
				}
		return _result;
	}
	@Override
	public void refreshWeather() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.alterel.sync.binder.impl.WeatherService");
			m_binder.transact(4, _data, _reply, 0);
			_reply.readException();
			} finally {
				_reply.recycle();
				_data.recycle();
				}
	}
	@Override
	public void clearWeather() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.alterel.sync.binder.impl.WeatherService");
			m_binder.transact(5, _data, _reply, 0);
			_reply.readException();
			} finally {
				_reply.recycle();
				_data.recycle();
				}
	}
}
