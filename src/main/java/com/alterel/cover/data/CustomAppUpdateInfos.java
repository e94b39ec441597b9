/*
 * Parcelable list of app updates kept as two parallel lists, package names and version codes,
 * where index i in each belongs to the same entry. The lists are filled only by addUpdate and the
 * parcel constructor, and they are always written and read together.
 */
package com.alterel.cover.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

public class CustomAppUpdateInfos implements Parcelable{
    private ArrayList packageNames = new ArrayList();
    private ArrayList versionCodes = new ArrayList();

	public CustomAppUpdateInfos() {
    }

    public CustomAppUpdateInfos(Parcel in) {
        in.readStringList(packageNames);
        // writeList stores the version codes as boxed Integers, which the system class loader can
        // load.
        in.readList(versionCodes, ClassLoader.getSystemClassLoader());
    }

    public void addUpdate(String packageName, int versionCode) {
        // Entries with an empty name or a negative version are dropped together, so both lists
        // stay the same length; version 0 is accepted.
        if (!TextUtils.isEmpty(packageName) && versionCode > -1) {
            packageNames.add(packageName);
            versionCodes.add(versionCode);
        }
    }

	@Override
    public int describeContents() {
        return 0;
    }

	public int getCount() {
        return packageNames.size();
    }

	public String getPackageName(int idx) {
        return (String)packageNames.get(idx);
    }

    /**
     * Valid indexes run from 0 to getCount() - 1; outside that range ArrayList.get throws
     * IndexOutOfBoundsException.
     */
    public int getVersionCode(int idx) {
        return ((Integer)versionCodes.get(idx)).intValue();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeStringList(packageNames);
        out.writeList(versionCodes);
    }

    public static final Parcelable.Creator CREATOR = new CustomAppUpdateInfosCreator();
}
