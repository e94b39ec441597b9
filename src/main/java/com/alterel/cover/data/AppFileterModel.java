package com.alterel.cover.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.alterel.func.cache.LabelNameCache;

/**
 * One app of the filter list (t_locker_filter_list): whether it is filtered, that is hidden from
 * the cover. Crosses processes to the settings screens as a Parcelable.
 */
public class AppFileterModel implements Parcelable {

    private String packageName;
    /**
     * 1 filtered, 0 not, -1 unknown (no value stored).
     */
    private Integer filterValue = -1;
    private boolean checked;
    private boolean selected;
    private String label;

    public AppFileterModel() {
    }

    /**
     * The notification and reminder switches are stored as 1 by AppFilterDao whatever is given.
     */
    public AppFileterModel(String packageName, boolean filter, boolean notification, boolean reminder) {
        this.packageName = packageName;
        this.filterValue = filter ? 1 : 0;
    }

    protected AppFileterModel(Parcel in) {
        packageName = in.readString();
        filterValue = in.readInt();
        checked = in.readByte() != 0;
        selected = in.readByte() != 0;
        label = in.readString();
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Integer getFilterValue() {
        return filterValue;
    }

    public void setFilterValue(Integer filterValue) {
        this.filterValue = filterValue == null ? -1 : filterValue;
    }

    public boolean isFiltered() {
        return filterValue != null && filterValue == 1;
    }

    /**
     * A filtered app is hidden from the cover.
     */
    public boolean isHidden() {
        return isFiltered();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * The label given with the model, else the app's label from the label cache.
     */
    public String getLabel() {
        if (label == null && packageName != null) {
            label = LabelNameCache.getInstance().getLabelAuto(packageName, null);
        }
        return label == null ? packageName : label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeInt(filterValue == null ? -1 : filterValue);
        dest.writeByte((byte) (checked ? 1 : 0));
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeString(label);
    }

    public static final Parcelable.Creator<AppFileterModel> CREATOR = new Parcelable.Creator<AppFileterModel>() {
        @Override
        public AppFileterModel createFromParcel(Parcel in) {
            return new AppFileterModel(in);
        }

        @Override
        public AppFileterModel[] newArray(int size) {
            return new AppFileterModel[size];
        }
    };
}
