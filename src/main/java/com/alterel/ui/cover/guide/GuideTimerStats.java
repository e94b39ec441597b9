/*
 * Times the guide. start() records a wall-clock origin, each markStep stores whole seconds, and
 * report() sends the four step durations and a timeout flag once. Each step is total elapsed
 * seconds minus the earlier steps, so marks should come in order after start().
 */
package com.alterel.ui.cover.guide;

import com.alterel.functionactivity.report.EventReport;

class GuideTimerStats {
    /**
     * Makes report() send at most once per instance.
     */
    private boolean reported = false;
    private long startTime;
    private EventReport reporter;
    private int step1Seconds;
    private int step2Seconds;
    private int step3Seconds;
    private int step4Seconds;
    private boolean timedOut;

    /**
     * The report object is created on first use.
     */
    private EventReport getReporter() {
        if (reporter == null) {
            reporter = new EventReport("locker_userguide");
        }
        return reporter;
    }

    public GuideTimerStats() {
    }

    public void start() {
        // Must be called first; otherwise startTime is 0 and every step is measured from the
        // epoch.
        startTime = System.currentTimeMillis();
    }

    public void markStep(GuideTimeStep stepEnd) {
        long currentMs = System.currentTimeMillis();
        switch (stepEnd) {
            case time1: {
                long step1Ms = currentMs - startTime;
                // Truncated to whole seconds, so 2,900 ms gives 2.
                step1Seconds = (int) (step1Ms / 1000);
                break;
            }
            case time2: {
                long step2Ms = currentMs - startTime;
                // For example, 7,300 ms total gives 7 − 2 = 5. If time1 was never marked, step 2
                // takes the whole elapsed time.
                step2Seconds = (int) (step2Ms / 1000) - step1Seconds;
                break;
            }
            case time3: {
                long step3Ms = currentMs - startTime;
                step3Seconds = (int) (step3Ms / 1000) - step1Seconds - step2Seconds;
                break;
            }
            case time4: {
                long step4Ms = currentMs - startTime;
                // Because each step subtracts the earlier ones, the four values add up to the
                // truncated total at time4 when all four are marked in order.
                step4Seconds = (int) (step4Ms / 1000) - step1Seconds - step2Seconds - step3Seconds;
                break;
            }
            case timeout: {
                // Only sets the flag; steps already marked keep their values.
                timedOut = true;
                break;
            }
        }
    }

    public void report() {
        if (reported) {
            return;
        }
        reported = true;
        getReporter()
                .putBoolean("guidetimer", timedOut)
                .putInt("timeguide1", step1Seconds)
                .putInt("timeguide2", step2Seconds)
                .putInt("timeguide3", step3Seconds)
                .putInt("timeguide4", step4Seconds)
                .report(true);
    }
}
