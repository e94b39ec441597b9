/*
 * Mutable holder for one cleanable entry: name, path, launch intent, type, checked state, size in
 * bytes and an optional child list, with group defaulting to -4. Its helpers convert the size to
 * megabytes and to a percentage of the total memory reported by MemoryInfo.
 */
package com.alterel.dao;

import android.content.Intent;

import com.alterel.func.process.MemoryInfo;

import java.util.ArrayList;

public class CleanItem {
    String name;
    String path;
    Intent intent;
    int type;
    boolean checked; // 是否已经被勾选
    long size;

    public void setChildren(ArrayList children) {
        this.children = children;
    }

    public ArrayList getChildren() {
        return children;
    }

    ArrayList children;

    public CleanItem(){

    }

    public int group = -4;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public float getSizeMb() {
        // The divisions are integer divisions done before the cast, so fractions are dropped. For
        // example, 1,572,864 bytes becomes 1536 and then 1, giving 1.0f.
        return (float) ((size / 1024) / 1024);
    }

    public float getPercent() {
        // The size is compared in bytes against total memory in KB times 1024. For example,
        // 536,870,912 bytes against 4,194,304 KB (4,294,967,296 bytes) gives 12.5. If total memory
        // is 0, the float division yields Infinity or NaN.
        float percent = 100.0f * size
                / (MemoryInfo.getTotalMemoryKb() * 1024);
        return percent;
    }
}
