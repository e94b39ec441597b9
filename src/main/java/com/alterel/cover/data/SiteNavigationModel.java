/*
 * Parcelable navigation entry that is either an app (TYPE_APP) or a site (TYPE_SITE). It holds a
 * URL, a label, an icon resource id as a string, an intent URI, a position, a priority, and pinned
 * and enabled flags. As a NavigationEntry its title is the type and URL joined by '@', its icon
 * comes from the application resources, getUrl returns the label, and isSelected is true when
 * there is no intent URI.
 */
package com.alterel.cover.data;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ixvatra.security.MoSecurityApplication;

public class SiteNavigationModel implements Parcelable, NavigationEntry {
    public static final int TYPE_APP = 0;
    public static final int TYPE_SITE = 1;

    /**
     * -1 until set, matching neither TYPE_APP nor TYPE_SITE.
     */
    private int type = -1;
	private String url;
	private int position;
    /**
     * -1 until setPriority is called.
     */
    private int priority = -1;
	private String label;
	/**
	 * Kept as a string; getIcon parses it into a resource id on every call.
	 */
	private String iconResId;
	private String intentUri;
    private boolean pinned;
    /**
     * True unless changed by setEnabled or read as false from a parcel.
     */
    private boolean enabled = true;

	@Override
	public int describeContents() {
		return 0;
	}

	public void setEnabled(boolean b) {
		enabled = b;
	}

	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order must match readFromParcel exactly; each boolean is written as one byte.
		dest.writeInt(type);
		dest.writeString(url);
		dest.writeString(label);
		dest.writeInt(position);
		dest.writeInt(priority);
		dest.writeString(intentUri);
		dest.writeString(iconResId);
        dest.writeByte((byte)(pinned ? 1 : 0));
		dest.writeByte((byte)(enabled ? 1 : 0));
	}

	public void readFromParcel(Parcel in) {
		type = in.readInt();
		url = in.readString();
		label = in.readString();
		position = in.readInt();
		priority = in.readInt();
		intentUri = in.readString();
		iconResId = in.readString();
		pinned = in.readByte() != 0;
		enabled = in.readByte() != 0;
	}

	public static final Parcelable.Creator CREATOR = new SiteNavigationModelCreator();

	public SiteNavigationModel(Parcel in) {
		readFromParcel(in);
	}

	public SiteNavigationModel() {

	}

	/**
	 * Sets only url and position; type and priority stay -1 and enabled stays true.
	 */
	public SiteNavigationModel(String url, int position) {
		super();
		this.url = url;
		this.position = position;
	}

	public String getIconResId() {
		return iconResId;
	}

	public void setIconResId(String iconResId) {
		this.iconResId = iconResId;
	}

	public String getIntentUri() {
		return intentUri;
	}

	public void setIntentUri(String intentUri) {
		this.intentUri = intentUri;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Returns the stored URL; getUrl returns the label instead.
	 */
	public String getSiteUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

    public void setPinned(boolean isPinned) {
        pinned = isPinned;
    }

    public boolean isPinned() {
        return pinned;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

	@Override
	public String getTitle() {
		// Joins type and url: type 1 and url "a" give "1@a", and a null url becomes "null".
		return "" + type + "@" + url;
	}

	@Override
    public Bitmap getIcon() {
        // Any failure is caught and yields null, for example a null or non-numeric iconResId, a
        // missing resource, or a drawable that is not a BitmapDrawable.
        Bitmap iconBitmap = null;
        try {
            BitmapDrawable drawable = (BitmapDrawable) MoSecurityApplication.getInstance().getResources().getDrawable(Integer.parseInt(this.iconResId));
            iconBitmap = drawable.getBitmap();
        } catch (Exception e) {

        }
        return iconBitmap;
    }

	@Override
    public String getUrl() {
        // Returns the label, not the URL.
        return label;
    }

	@Override
	public boolean isSelected() {
		// True when intentUri is null or empty.
		return TextUtils.isEmpty(intentUri);
	}
}
