package com.alterel.ui.cover;

/**
 * 锁屏上缓存的一条通知记录。
 */
public final class CoverNotification {
    String pkg;
    String text;
    String title;
    long time;
    String tag;
    int count;

    public String getKey() {
        return  pkg
                + title
                + time
                + text
                + tag
                + count
                        ;
    }
}
