package com.alterel.cover.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for SiteNavigationModel. readFromParcel defines the read order.
 */
final class SiteNavigationModelCreator implements Parcelable.Creator {

    public Object createFromParcel(Parcel in) {
        return new SiteNavigationModel(in);
    }

    public Object[] newArray(int size) {
        return new SiteNavigationModel[size];
    }
}
