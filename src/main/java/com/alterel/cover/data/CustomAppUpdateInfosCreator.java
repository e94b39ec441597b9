/*
 * Parcelable creator that rebuilds CustomAppUpdateInfos objects; the untyped createFromParcel and
 * newArray hand off to the typed createInfos and createInfosArray, and createInfos passes the
 * Parcel straight to the CustomAppUpdateInfos constructor.
 */
package com.alterel.cover.data;

import android.os.Parcel;
import android.os.Parcelable;

final class CustomAppUpdateInfosCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return createInfos(source);
	}

	@Override
	public Object[] newArray(int size) {
		return createInfosArray(size);
	}

	public CustomAppUpdateInfos[] createInfosArray(int size) {
		return new CustomAppUpdateInfos[size];
	}

	public CustomAppUpdateInfos createInfos(Parcel source) {
		return new CustomAppUpdateInfos(source);
	}

}
