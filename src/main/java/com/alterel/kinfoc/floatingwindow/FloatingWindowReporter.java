/*
 * Formats floating-window usage data as ampersand-joined key=value strings, with one static method
 * per report type taking the matching info object. Each method returns early on a null argument
 * and builds its string in a StringBuilder. It then writes that string to Log.e only while
 * debugEnabled is true.
 */
package com.alterel.kinfoc.floatingwindow;

import android.util.Log;

public class FloatingWindowReporter {

    /**
     * Gates the Log.e call in every report method; it starts false.
     */
    private static boolean debugEnabled = false;

    /**
     * Builds output only when both snapshots exist and at least one of the four flags differs, so
     * an unchanged pair of settings is skipped.
     */
    public static void reportSet(SetReportInfo before, SetReportInfo after) {
        if (before == null || after == null) {
            return;
        }
        if (before.isSameAs(after)) {
            return;
        }
        StringBuilder builder = new StringBuilder(128);
        // Values come from the after snapshot; before serves only in the comparison.
        builder.append("cm_use=").append(after.use)
                .append("&cm_magic=").append(after.magic)
                .append("&cm_voice=").append(after.voice)
                .append("&cm_desktop=").append(after.desktop);

        String content = builder.toString();
        if (debugEnabled) {
            Log.e("AlteRel", "[FloatingWindowReporter]-[reportSet]:" + content);
        }
    }

    public static void reportPop(PopReportInfo info) {
        if (info == null) {
            return;
        }
        // 200 is only the initial capacity; the builder grows if the twenty fields need more.
        StringBuilder builder = new StringBuilder(200);
        // Keys are emitted exactly as written here and in this order, so renaming one changes the
        // output.
        builder.append("cm_buttion=").append(info.button)
                .append("&cm_left=").append(info.left)
                .append("&cm_right=").append(info.right)
                .append("&cm_gotop=").append(info.goTop)
                .append("&cm_gounderlock=").append(info.goUnderLock)
                .append("&cm_gounderunlock=").append(info.goUnderUnlock)
                .append("&cm_iconshort=").append(info.iconShort)
                .append("&cm_tipslock=").append(info.tipsLock)
                .append("&cm_tipsunlock=").append(info.tipsUnlock)
                .append("&cm_tipsdelete=").append(info.tipsDelete)
                .append("&cm_iconlong=").append(info.iconLong)
                .append("&appnumber=").append(info.appNumber)
                .append("&aftercleannum=").append(info.afterCleanNum)
                .append("&beforeclean=").append(info.beforeClean)
                .append("&afterclean=").append(info.afterClean)
                .append("&scantime=").append(info.scanTime)
                .append("&cm_enterapp=").append(info.enterApp)
                .append("&isclicktab=").append(info.clickTab)
                .append("&issliptab=").append(info.slipTab)
                .append("&isuseswitch=").append(info.useSwitch);

        String content = builder.toString();
        if (debugEnabled) {
            Log.e("AlteRel", "[FloatingWindowReporter]-[reportPop]:" + content);
        }
    }

    public static void reportMagic(MagicReportInfo info) {
        if (info == null) {
            return;
        }
        // This changes the caller's object: a nonzero magicSweep forces besom to 1, so magicSweep
        // 3 with besom 0 reports cm_besom=1&cm_magicsweep=3.
        if (info.magicSweep != 0) {
            info.besom = 1;
        }
        StringBuilder builder = new StringBuilder(128);
        builder.append("cm_besom=").append(info.besom)
                .append("&cm_magicsweep=").append(info.magicSweep)
                .append("&beforeclean=").append(info.beforeClean)
                .append("&afterclean=").append(info.afterClean)
                .append("&appnumber=").append(info.appNumber)
                .append("&aftercleannum=").append(info.afterCleanNum);

        String content = builder.toString();
        if (debugEnabled) {
            Log.e("AlteRel", "[FloatingWindowReporter]-[reportMagic]:" + content);
        }
    }

    public static void reportLocation(LocationReportInfo info) {
        if (info == null) {
            return;
        }
        StringBuilder builder = new StringBuilder(128);
        builder.append("cm_location=").append(info.location);

        String content = builder.toString();
        if (debugEnabled) {
            Log.e("AlteRel", "[FloatingWindowReporter]-[reportLocation]:" + content);
        }
    }

    public static void reportGuide(GuideReportInfo info) {
        if (info == null) {
            return;
        }
        StringBuilder builder = new StringBuilder(128);
        // The shown field is emitted under the key isshowed.
        builder.append("isshowed=").append(info.shown)
                .append("&operation=").append(info.operation);

        String content = builder.toString();
        if (debugEnabled) {
            Log.e("AlteRel", "[FloatingWindowReporter]-[reportGuide]:" + content);
        }
    }
}
