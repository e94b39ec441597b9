/*
 * Orders drawer entries first by section letter. Within a letter, pinned entries come first, and
 * the rest are ordered by the controller's collator on sort keys of their trimmed labels. The
 * first constructor resolves a label and its section letter from the package name. The second
 * builds a heading entry that carries only a letter and a pinned flag.
 */
package com.alterel.ui.cover.appdrawer;

import com.alterel.func.cache.LabelNameCache;
import com.alterel.launcher.DisplayUtils;

class SortableAppItem implements Comparable {
    final AppDrawerController controller;

    String packageName;
    String label;
    char initial;
    boolean pinned;

    public SortableAppItem(AppDrawerController controller, String packageName) {
        this.controller = controller;
        this.packageName = packageName;
        this.label = LabelNameCache.getInstance().getLabelAuto(packageName, null);
        this.initial = controller.getSectionChar(label);
    }

    /**
     * 构造一个数据项, 只携带了首字母，作为段首使用
     */
    public SortableAppItem(AppDrawerController controller, String startLetter, boolean pinned) {
        this.controller = controller;
        // Only the first char of startLetter is kept, and label stays null for heading entries.
        this.initial = startLetter.charAt(0);
        this.pinned = pinned;
    }

    @Override
    public int compareTo(Object another) {
        SortableAppItem target = (SortableAppItem) another;

        return compareWith(target);
    }

    public int compareWith(SortableAppItem another) {
        int result = -1;

        // With equal letters a pinned receiver sorts first. If both entries are pinned the result
        // is still -1.
        if (initial == another.initial) {
            if (pinned) {
                result = -1;
            } else if (another.pinned) {
                result = 1;
            } else {
                String key1 = another.label.trim();
                String key2 = label.trim();

                key1 = DisplayUtils.toSortKey(key1);
                key2 = DisplayUtils.toSortKey(key2);

                result = controller.collator.compare(key2, key1);
            }
        } else if (initial > another.initial) {
            result = 1;
        }

        return result;
    }
}
