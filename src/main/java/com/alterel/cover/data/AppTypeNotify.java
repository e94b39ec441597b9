package com.alterel.cover.data;

import android.app.PendingIntent;
import android.os.Parcel;
import android.text.TextUtils;

/**
 * The pending notification shown with an app on the cover: its kind, title, text and time, and the
 * intent that opens it. Written into CoverAppModel's parcel.
 */
public class AppTypeNotify {

    private int type;
    private String title;
    private String text;
    private String description;
    private long time;
    private PendingIntent contentIntent;

    public AppTypeNotify() {
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setContentIntent(PendingIntent contentIntent) {
        this.contentIntent = contentIntent;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return text;
    }

    public long getTime() {
        return time;
    }

    /**
     * The summary line under the content, e.g. the count of unread messages.
     */
    public String getSubText() {
        return description;
    }

    /**
     * The one-line text of the notification: title and content.
     */
    public String getTicker() {
        if (TextUtils.isEmpty(title)) {
            return text;
        }
        return TextUtils.isEmpty(text) ? title : title + ": " + text;
    }

    /**
     * The package whose content intent opens the notification, null without one.
     */
    public String getScheme() {
        return contentIntent == null ? null : contentIntent.getCreatorPackage();
    }

    public PendingIntent getContentIntent() {
        return contentIntent;
    }

    /**
     * The kind of the notification ranks it: a higher type comes first.
     */
    public int getPriority() {
        return type;
    }

    /**
     * Same kind, title, text and time.
     */
    public boolean isSameAs(AppTypeNotify other) {
        if (other == null) {
            return false;
        }
        return type == other.type && time == other.time
                && TextUtils.equals(title, other.title)
                && TextUtils.equals(text, other.text)
                && TextUtils.equals(description, other.description);
    }

    /**
     * Reads what writeTo wrote: a presence flag, then the fields; null when none was written.
     */
    public static AppTypeNotify readFrom(Parcel in) {
        if (in.readInt() == 0) {
            return null;
        }
        AppTypeNotify notify = new AppTypeNotify();
        notify.type = in.readInt();
        notify.title = in.readString();
        notify.text = in.readString();
        notify.description = in.readString();
        notify.time = in.readLong();
        if (in.readInt() != 0) {
            notify.contentIntent = PendingIntent.readPendingIntentOrNullFromParcel(in);
        }
        return notify;
    }

    public static void writeTo(AppTypeNotify notify, Parcel dest) {
        if (notify == null) {
            dest.writeInt(0);
            return;
        }
        dest.writeInt(1);
        dest.writeInt(notify.type);
        dest.writeString(notify.title);
        dest.writeString(notify.text);
        dest.writeString(notify.description);
        dest.writeLong(notify.time);
        if (notify.contentIntent != null) {
            dest.writeInt(1);
            PendingIntent.writePendingIntentOrNullToParcel(notify.contentIntent, dest);
        } else {
            dest.writeInt(0);
        }
    }
}
