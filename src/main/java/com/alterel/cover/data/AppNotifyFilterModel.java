package com.alterel.cover.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.Collator;

/**
 * One app of the notification filter list (t_locker_app_notify_filter_list). Its filter switch is
 * the stored opened flag: isFiltered and isOpened read the same value. Crosses processes as a
 * Parcelable; sorts by label.
 */
public class AppNotifyFilterModel implements Parcelable, Comparable<AppNotifyFilterModel> {

    private String packageName;
    private boolean opened;
    private boolean notifyEnabled = true;
    private boolean available = true;
    private String label;

    public AppNotifyFilterModel() {
    }

    protected AppNotifyFilterModel(Parcel in) {
        packageName = in.readString();
        opened = in.readByte() != 0;
        notifyEnabled = in.readByte() != 0;
        available = in.readByte() != 0;
        label = in.readString();
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
    }

    public boolean isFiltered() {
        return opened;
    }

    public void setFiltered(boolean filtered) {
        this.opened = filtered;
    }

    /**
     * Whether the app may post notifications at all.
     */
    public boolean isNotifyEnabled() {
        return notifyEnabled;
    }

    public void setNotifyEnabled(boolean notifyEnabled) {
        this.notifyEnabled = notifyEnabled;
    }

    /**
     * Whether the app is installed and can be listed.
     */
    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public int compareTo(AppNotifyFilterModel other) {
        String a = label != null ? label : packageName;
        String b = other.label != null ? other.label : other.packageName;
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : 1) : -1;
        }
        return Collator.getInstance().compare(a.trim(), b.trim());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeByte((byte) (opened ? 1 : 0));
        dest.writeByte((byte) (notifyEnabled ? 1 : 0));
        dest.writeByte((byte) (available ? 1 : 0));
        dest.writeString(label);
    }

    public static final Parcelable.Creator<AppNotifyFilterModel> CREATOR = new Parcelable.Creator<AppNotifyFilterModel>() {
        @Override
        public AppNotifyFilterModel createFromParcel(Parcel in) {
            return new AppNotifyFilterModel(in);
        }

        @Override
        public AppNotifyFilterModel[] newArray(int size) {
            return new AppNotifyFilterModel[size];
        }
    };
}
