package com.alterel.func.cache;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the label name cache: an app's label and the update time of the package it was read
 * from. Crosses processes as a Parcelable.
 */
public class LabelNameModel implements Parcelable {

    public int id = -1;
    public String pkgName;
    public String labelName;
    public long updateTime;

    public LabelNameModel() {
    }

    protected LabelNameModel(Parcel in) {
        id = in.readInt();
        pkgName = in.readString();
        labelName = in.readString();
        updateTime = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(pkgName);
        dest.writeString(labelName);
        dest.writeLong(updateTime);
    }

    public static final Parcelable.Creator<LabelNameModel> CREATOR = new Parcelable.Creator<LabelNameModel>() {
        @Override
        public LabelNameModel createFromParcel(Parcel in) {
            return new LabelNameModel(in);
        }

        @Override
        public LabelNameModel[] newArray(int size) {
            return new LabelNameModel[size];
        }
    };
}
