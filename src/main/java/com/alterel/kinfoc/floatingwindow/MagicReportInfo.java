/*
 * Counters read by reportMagic, which forces besom to 1 for any nonzero magicSweep.
 */
package com.alterel.kinfoc.floatingwindow;

public class MagicReportInfo {
    public int besom = 0, magicSweep = 0;

    public int beforeClean = 0;
    public int afterClean = 0;
    public int appNumber = 0;
    public int afterCleanNum = 0;
}
