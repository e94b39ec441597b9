/*
 * Parcelable creator for CoverUnlockInfo. createFromParcel delegates to the info's Parcel
 * constructor, and newArray returns a typed CoverUnlockInfo array of the requested size.
 */
package com.alterel.cover.data;

import android.os.Parcel;
import android.os.Parcelable;

final class CoverUnlockInfoCreator implements Parcelable.Creator {
    public Object createFromParcel(Parcel in) {
        return readUnlockInfo(in);
    }

    public Object[] newArray(int size) {
        return newInfoArray(size);
    }
    
    public CoverUnlockInfo readUnlockInfo(Parcel parcel){
        return new CoverUnlockInfo(parcel);
    }

    public CoverUnlockInfo[] newInfoArray(int size) {
        return new CoverUnlockInfo[size];
    }
}
