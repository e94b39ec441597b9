package com.alterel.kinfoc.floatingwindow;

/**
 * Counters of one floating-window pop-up session, written out by FloatingWindowReporter.reportPop.
 */
public class PopReportInfo {
    public int button = 0;
    public int left = 0;
    public int right = 0;
    public int goTop = 0;
    public int goUnderLock = 0;
    public int goUnderUnlock = 0;
    public int iconShort = 0;
    public int tipsLock = 0;
    public int tipsUnlock = 0;
    public int tipsDelete = 0;
    public int iconLong = 0;
    public int appNumber = 0;
    public int afterCleanNum = 0;
    public int beforeClean = 0;
    public int afterClean = 0;
    public int scanTime = 0;
    public int enterApp = 0;
    public int clickTab = 0;
    public int slipTab = 0;
    public int useSwitch = 0;
}
