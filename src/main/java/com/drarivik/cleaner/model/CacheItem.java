/*
 * Describes one cache entry of an app: its path, file count, sizes, kind and type, plus display
 * strings that are localized lazily. The first time the name, description or alert getter is
 * called with non-null text and a stringId other than -1, it looks the text up through
 * LocalStringDBUtil. The lookup uses a tag chosen from the kind, and the getter stores the result
 * and sets a flag so later calls return the stored text. Items with no files sort first; the rest
 * sort by descending totalSize.
 */
package com.drarivik.cleaner.model;

import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.alterel.func.cache.LocalStringDBUtil;
import com.drarivik.cleaner.sync.CacheKinds;

public class CacheItem extends BaseItem {
    public static final int MODE_0 = 0;
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;

    private ApplicationInfo appInfo;
    private String itemName;
    private String path;
    private int fileCount;
    private String description;
    private String alertInfo;
    private int priority = 1;
    private int type;
    /**
     * Kept apart from the inherited totalSize; compareWith orders on totalSize, not on this field.
     */
    private long size = 0;
    private byte kind = 0;
    private int subType = 0;
    private int flags = 0;
    /**
     * -1 means no localized strings, so each getter returns the stored text unchanged.
     */
    private int stringId = -1;
    private int level = 0;
    /**
     * Each localized flag is set once per text and never cleared. A setter called after the
     * matching getter has run stores text that is then returned as is, with no new lookup.
     */
    private boolean descLocalized = false;
    private boolean alertLocalized = false;
    private boolean nameLocalized = false;
    private boolean scanned = false;

    /**
     * Type codes 2, 3, 4, 9, 13 and 15 count as cleanable; any other code, including the default
     * 0, does not.
     */
    public boolean isCleanable() {
        return type == 2 ||
                type == 3 ||
                type == 4 ||
                type == 9 ||
                type == 13 ||
                type == 15;
    }

    public boolean isRisky() {
        return (type == 12);
    }

    public CacheItem() {
        super(BaseItem.LEVEL_1);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return this.level;
    }

    public void setSize(long sz) {
        this.size = sz;
    }

    public long getSize() {
        return this.size;
    }

    public void setStringId(int id) {
        this.stringId = id;
    }

    public void setDescription(String desc) {
        this.description = desc;
    }

    /**
     * Maps the kind to the lookup tag. A kind matching none of the three constants leaves the tag
     * empty.
     */
    private String getCacheTag() {
        String tag = "";
        if (getKind() == CacheKinds.KIND_CACHE1)
            tag = "cache1";
        else if (getKind() == CacheKinds.KIND_CACHE2)
            tag = "cache2";
        else if (getKind() == CacheKinds.KIND_SYSCACHE)
            tag = "syscache";
        return tag;
    }

    public String getDescription() {
        if (this.description != null && this.stringId != -1 && !this.descLocalized) {
            String tag = getCacheTag();
            // Unlike getItemName, the description and alert texts are trimmed before being passed
            // as the fallback argument.
            this.description = LocalStringDBUtil.getInstance().queryLocalStringWithFallback(tag, "desc", this.stringId, this.description.trim());
            this.setDescription(description);
            descLocalized = true;
        }
        return this.description;
    }

    public void setAlertInfo(String alert) {
        this.alertInfo = alert;
    }

    public String getAlertInfo() {
        if (this.alertInfo != null && this.stringId != -1
                && !this.alertLocalized) {
            String tag = getCacheTag();
            String alert = LocalStringDBUtil.getInstance().queryLocalStringWithFallback(tag, "alertinfo", this.stringId, this.alertInfo.trim());
            this.alertLocalized = true;
            this.setAlertInfo(alert);
        }
        return this.alertInfo;
    }

    /**
     * Tests the stored alert without running the localizing lookup, so it can be called before
     * getAlertInfo.
     */
    public boolean hasAlertInfo() {
        return !TextUtils.isEmpty(this.alertInfo);
    }

    public void setPath(String p) {
        this.path = p;
    }

    public String getPath() {
        return this.path;
    }

    public int getFileCount() {
        return fileCount;
    }

    public long getTotalSize() {
        return super.getTotalSize();
    }

    public void setFileCount(int count) {
        this.fileCount = count;
    }

    public ApplicationInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(ApplicationInfo info) {
        this.appInfo = info;
    }

    public String getPackageName() {
        return appInfo == null ? null : appInfo.packageName;
    }

    public String getItemName() {
        if (this.itemName != null && this.stringId != -1 && !this.nameLocalized) {
            String tag = getCacheTag();
            String itemName = LocalStringDBUtil.getInstance().queryLocalStringWithFallback(tag, "itemname", this.stringId, this.itemName);
            this.setItemName(itemName);
            this.nameLocalized = true;
        }
        return this.itemName;
    }

    public String getTitle() {
        return this.getItemName();
    }

    public void setItemName(String name) {
        this.itemName = name;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int p) {
        this.priority = p;
    }

    public void setKind(byte kind, int subType) {
        this.kind = kind;
        this.subType = subType;
    }

    public byte getKind() {
        return this.kind;
    }

    public int getSubType() {
        return this.subType;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public int getFlags() {
        return this.flags;
    }

    @Override
    public int compareWith(BaseItem that) {
        // A null other item compares as equal. If this item has no files it sorts first, even
        // against another item with no files; otherwise an other item with no files sorts first.
        // Example: this at 500 and that at 200 give Long.compare(200, 500) = -1, so the 500 item
        // comes first. An argument that is not a CacheItem throws ClassCastException.
        if (that == null) {
            return 0;
        } else if (this.getFileCount() == 0) {
            return -1;
        } else if (((CacheItem) that).getFileCount() == 0) {
            return 1;
        } else {
            return Long.compare(((CacheItem) that).totalSize, totalSize);
        }
    }

    public boolean isScanned() {
        return this.scanned;
    }

    public void markScanned() {
        this.scanned = true;
    }

}
