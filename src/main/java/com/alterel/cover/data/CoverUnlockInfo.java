/*
 * Parcelable holder of unlock details: the unlocked package names, the unlock mode and source, and
 * the current and previous unlock times. The parcel constructor reads fields in the order
 * writeToParcel writes them and fills the list created when the field is initialized. The -1 and 0
 * defaults remain for objects built with the empty constructor.
 */
package com.alterel.cover.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CoverUnlockInfo implements Parcelable{
    public ArrayList unlockedPackages = new ArrayList();
    public int unlockMode = -1;
    public int unlockSource = -1;
    public long unlockTime = 0;
    public long lastUnlockTime = 0;

	@Override
    public int describeContents() {
        return 0;
    }

	@Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeStringList(unlockedPackages);
        out.writeInt(unlockMode);
        out.writeInt(unlockSource);
        out.writeLong(unlockTime);
        out.writeLong(lastUnlockTime);
    }

    public static final Parcelable.Creator CREATOR = new CoverUnlockInfoCreator();

    public CoverUnlockInfo(Parcel in) {
        in.readStringList(unlockedPackages);
        unlockMode = in.readInt();
        unlockSource = in.readInt();
        unlockTime = in.readLong();
        lastUnlockTime = in.readLong();
    }

    public CoverUnlockInfo() {
    }
}
