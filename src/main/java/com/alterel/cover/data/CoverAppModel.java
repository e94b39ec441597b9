/*
 * Parcelable record of one app shown on the cover, keyed by package name. equals and hashCode use
 * only packageName, and compareWith reports whether two records differ by package or by their
 * AppTypeNotify content. The NavigationEntry methods derive a title, icon and label from the
 * package through the shared caches. writeToParcel and readFromParcel must list fields in the same
 * order; lastRun is not written, so it comes back false after a round trip, and the intent travels
 * as a URI string.
 */
package com.alterel.cover.data;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alterel.func.cache.ImageLoader;
import com.alterel.func.cache.LabelNameCache;

import java.net.URISyntaxException;

public class CoverAppModel implements Parcelable, NavigationEntry{
    /**
     * The type values are powers of two. toString names only the four lowest, and only when the
     * type equals one of them exactly, so a combined value such as 3 prints no type name.
     */
    public static int TYPE_CRITICAL = 1;
    public static int TYPE_CM_RECENT = 2;
    public static int TYPE_CLOUD = 4;
    public static int TYPE_SYS_RECENT = 8;
    public static int TYPE_FLAG_16 = 16;
    public static int TYPE_FLAG_32 = 32;

    public static String GMAIL_PACKAGE = "com.google.android.gm";
    public static String PHONE_PACKAGE = "com.android.phone";
    public static String MMS_PACKAGE = "com.android.mms";
    /**
     * Package names cannot contain '*', so these two values never equal a real installed package.
     */
    public static String GAMEBOX_PACKAGE = "*com.alterel.locker.gamebox";
	public static String SITE_NAVIGATION_PACKAGE = "*com.alterel.locker.sitenavigation";

    private String packageName;

    private int type;

    private int usageCount = 0;
    private int weight = 0;
    private Intent intent;
    /**
     * -1 until a task id is set.
     */
    private int taskId = -1;

    private AppTypeNotify notify;
    private boolean hidden;
    private boolean pinned;
    private boolean ignoreLimit;
    private long createTime;

    /**
     * Starts at 0. The LRU comparator puts larger values first, so a record never given a time
     * sorts after those that were.
     */
    private long lruTime;

    private boolean lastRun;

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setIgnoreLimit(boolean ignoreLimit) {
        this.ignoreLimit = ignoreLimit;
    }

    public boolean isIgnoreLimit() {
        return ignoreLimit;
    }

    public long getLruTime() {
        return lruTime;
    }

    public void setLruTime(long lruTime) {
        this.lruTime = lruTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public boolean isLastRun() {
        return lastRun;
    }

    public void setLastRun(boolean lastRun) {
        this.lastRun = lastRun;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setNotify(AppTypeNotify notify) {
        this.notify = notify;
    }

    public AppTypeNotify getNotify() {
        return notify;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    /**
     * Null or empty input keeps the current intent; a malformed URI is swallowed and also leaves
     * it unchanged.
     */
    public void setIntentFromUri(String uri) {
        if (TextUtils.isEmpty(uri)) return;

        try {
            intent = Intent.parseUri(uri, 0);
        } catch (URISyntaxException e) {
        }
    }

    public void setTaskId(int id) {
        taskId = id;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setUsageCount(int usageCount) {
        this.usageCount = usageCount;
    }

    public int getUsageCount() {
        return usageCount;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getWeight() {
        return weight;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append("CoverAppModel INFO ");
        result.append(packageName).append("/");
        if(type == CoverAppModel.TYPE_CLOUD) {
            result.append("CLOUD");
        } else if(type == CoverAppModel.TYPE_CRITICAL) {
            result.append("CRITICAL");
        } else if(type == CoverAppModel.TYPE_CM_RECENT) {
            result.append("CM_RECENT");
        } else if(type == CoverAppModel.TYPE_SYS_RECENT) {
            result.append("SYS_RECENT");
        }

        // LRU is printed after integer division by 1000, so 1500 appears as 1.
        return result.append("(").append(usageCount).append(")")
                    .append("|WEI:").append(weight)
                    .append(" |Task:").append(taskId)
                    .append(" |LRU:").append(lruTime / 1000)
                    .append(" |lastRun:" + lastRun)
                    .append("\n").toString();
    }

    @Override
    public boolean equals(Object other) {
        // Records are equal when their package names match, whatever their type, counts or intent;
        // a null argument is not an instance and returns false.
        if (!(other instanceof CoverAppModel)) {
            return false;
        }

        return ((CoverAppModel)other).getPackageName().equals(packageName);
    }

    @Override
    public int hashCode() {
        // Matches equals: the same package gives the same hash, and a null package hashes to 0.
        return packageName == null ? 0 : packageName.hashCode();
    }

    /**
     * Checks in this order: a null argument gives UNKNOWN, a different package gives PKG_NAME,
     * differing notify gives MSG_CONTENT, and otherwise SAME. When only this record lacks a
     * notify, the other record's isSameAs is called with null; two records that both lack one
     * count as SAME.
     */
    public CoverMatchType compareWith(CoverAppModel model) {
        if (null == model) return CoverMatchType.UNKNOWN;
        if (!model.getPackageName().equals(packageName)) {
            return CoverMatchType.PKG_NAME;
        }
        if (null != notify) {
            if (!notify.isSameAs(model.notify)) {
                return CoverMatchType.MSG_CONTENT;
            }
        } else {
            if (null != model.notify) {
                if (!model.notify.isSameAs(notify)) {
                    return CoverMatchType.MSG_CONTENT;
                }
            }
        }

        return CoverMatchType.SAME;
    }

    @Override
    public int describeContents() {
        return 0;
    }

	/**
	 * Reads fields in exactly the order writeToParcel writes them; a change to one method must be
	 * matched in the other or every later field is misread.
	 */
	public void readFromParcel(Parcel in) {
        packageName = in.readString();

        type = in.readInt();

        createTime = in.readLong();

        // writeToParcel writes an empty string when there is no intent; a URI that fails to parse
        // is skipped, leaving the intent as it was.
        String data = in.readString();
        if (!TextUtils.isEmpty(data)) {
            try {
                intent = Intent.parseUri(data, 0);
            } catch (URISyntaxException e) {
            }
        }

        taskId = in.readInt();
        usageCount = in.readInt();
        weight = in.readInt();

        lruTime = in.readLong();
        // Booleans travel as single bytes, 1 for true and 0 for false.
        pinned = in.readByte() != 0;
        hidden = in.readByte() != 0;
        ignoreLimit = in.readByte() != 0;

        // The notify part is read by AppTypeNotify's own helper, matching the writeTo call at the
        // end of writeToParcel.
        notify = AppTypeNotify.readFrom(in);
    }

    /**
     * Creator the framework uses to rebuild records from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new CoverAppModelCreator();

	public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);

        dest.writeInt(type);

        dest.writeLong(createTime);

        if (null != intent) {
            // Pairs with Intent.parseUri(data, 0) in readFromParcel.
            dest.writeString(intent.toURI());
        } else {
            dest.writeString("");
        }

        dest.writeInt(taskId);
        dest.writeInt(usageCount);
        dest.writeInt(weight);

        dest.writeLong(lruTime);
        dest.writeByte((byte)(pinned ? 1 : 0));
        dest.writeByte((byte)(hidden ? 1 : 0));
        dest.writeByte((byte)(ignoreLimit ? 1 : 0));

        AppTypeNotify.writeTo(notify, dest);
    }

	/**
	 * Stamps createTime with the current wall-clock time in milliseconds; lruTime starts at 0.
	 */
	public CoverAppModel() {
        createTime = System.currentTimeMillis();
        lruTime = 0;
    }

    /**
     * createTime comes from the parcel here, not from the clock.
     */
    public CoverAppModel(Parcel in) {
        readFromParcel(in);
    }

	@Override
    public String getTitle() {
        // The title is the raw package name; the label from LabelNameCache is returned by getUrl
        // instead.
        return packageName;
    }

	@Override
    public Bitmap getIcon() {
        return ImageLoader.getInstance().loadAppIconByPackage(packageName);
    }

    @Override
    public String getUrl() {
        return LabelNameCache.getInstance().getLabelAuto(packageName, null);
    }

	@Override
    public boolean isSelected() {
        // Always false for app records, unlike SiteNavigationModel, where it depends on the intent
        // URI.
        return false;
    }
}
