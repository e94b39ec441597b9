package com.alterel.model;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Open statistics of one app: how long and how often it was opened and when last. Crosses
 * processes (the service's IPC and the companion app's app list) as a Parcelable.
 */
public class AppInfo implements Parcelable {

    private String packageName;
    private long lastOpenTime;
    private long totalOpenTime;
    private int totalOpenCount;
    private Intent intent;

    public AppInfo() {
    }

    public AppInfo(AppInfo other) {
        this.packageName = other.packageName;
        this.lastOpenTime = other.lastOpenTime;
        this.totalOpenTime = other.totalOpenTime;
        this.totalOpenCount = other.totalOpenCount;
        this.intent = other.intent == null ? null : new Intent(other.intent);
    }

    protected AppInfo(Parcel in) {
        packageName = in.readString();
        lastOpenTime = in.readLong();
        totalOpenTime = in.readLong();
        totalOpenCount = in.readInt();
        if (in.readInt() != 0) {
            intent = Intent.CREATOR.createFromParcel(in);
        }
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public long getLastOpenTime() {
        return lastOpenTime;
    }

    public void setLastOpenTime(long lastOpenTime) {
        this.lastOpenTime = lastOpenTime;
    }

    public long getTotalOpenTime() {
        return totalOpenTime;
    }

    public void setTotalOpenTime(long totalOpenTime) {
        this.totalOpenTime = totalOpenTime;
    }

    public int getTotalOpenCount() {
        return totalOpenCount;
    }

    public void setTotalOpenCount(int totalOpenCount) {
        this.totalOpenCount = totalOpenCount;
    }

    /**
     * How often the app was used: its open count.
     */
    public int getUsageCount() {
        return totalOpenCount;
    }

    /**
     * The intent that launches the app, or null when none is known.
     */
    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeLong(lastOpenTime);
        dest.writeLong(totalOpenTime);
        dest.writeInt(totalOpenCount);
        if (intent != null) {
            dest.writeInt(1);
            intent.writeToParcel(dest, flags);
        } else {
            dest.writeInt(0);
        }
    }

    public static final Parcelable.Creator<AppInfo> CREATOR = new Parcelable.Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel in) {
            return new AppInfo(in);
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };

    @Override
    public String toString() {
        return "AppInfo [pkg=" + packageName + ", lastOpenTime=" + lastOpenTime
                + ", totalOpenTime=" + totalOpenTime + ", totalOpenCount=" + totalOpenCount + "]";
    }
}
