/*
 * Parcelable creator for CoverAppModel. createFromParcel rebuilds a model through its Parcel
 * constructor, and newArray allocates a typed CoverAppModel array of the requested size.
 */
package com.alterel.cover.data;

import android.os.Parcel;
import android.os.Parcelable;

final class CoverAppModelCreator implements Parcelable.Creator {
    
    public Object createFromParcel(Parcel in) {
        return readModel(in);
    }

    public Object[] newArray(int size) {
        return newModelArray(size);
    }
    
    public CoverAppModel readModel(Parcel parcel) {
        return new CoverAppModel(parcel);
    }

    public CoverAppModel[] newModelArray(int size) {
        return new CoverAppModel[size];
    }

}
