/*
 * End points of the four guide steps, plus a timeout, passed to GuideTimerStats.markStep.
 */
package com.alterel.ui.cover.guide;

enum GuideTimeStep {
    time1, time2, time3, time4, timeout
}
