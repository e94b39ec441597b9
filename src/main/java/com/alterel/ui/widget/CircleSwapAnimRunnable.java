/*
 * Animates a CircleSwapView's sweep angle step by step on the thread that runs it, sleeping 20 ms
 * between steps. Progress lives in the view's shared ratio field, shaped by the view's
 * interpolator and, when asked, by wave(). If a run's startValue differs from targetAngle, the
 * handler's MSG_NEXT_MOTION starts another eased run from the current sweep toward the target.
 * Otherwise the listener gets onFinish and started is cleared.
 */
package com.alterel.ui.widget;

class CircleSwapAnimRunnable implements Runnable {
    final CircleSwapView circleSwapView;
    final float startValue;
    final float endValue;
    final boolean useEasing;

    CircleSwapAnimRunnable(CircleSwapView circleSwapView,
            float startValue, float endValue, boolean useEasing) {
        this.circleSwapView = circleSwapView;
        this.startValue = startValue;
        this.endValue = endValue;
        this.useEasing = useEasing;
    }

    @Override
    public void run() {
        if(null != circleSwapView.countListener) {
            circleSwapView.countListener.onStart();
        }
        final boolean increase = (startValue >= endValue);
        circleSwapView.ratio = 0;
        // ratio climbs from 0 by 0.03 per step, giving about 34 steps (0, 0.03 … 0.99), roughly
        // 0.7 s plus messaging time.
        while (circleSwapView.ratio <= 1) {
            float value = circleSwapView.interpolator.getInterpolation(circleSwapView.ratio);
            if (useEasing) {
                value = circleSwapView.wave(value);
            }
            float delta = value * Math.abs(startValue - endValue);
            if (increase) {
                // increase
                circleSwapView.sweepAngle = endValue + delta;
            } else {
                // decrease
                circleSwapView.sweepAngle = endValue - delta;
            }
            // After ratio advances, MSG_REFRESH is posted. Drawing happens on the handler's
            // thread, while this thread only writes sweepAngle.
            circleSwapView.ratio += 0.03f;

            // refresh view
            circleSwapView.handler.sendEmptyMessage(CircleSwapHandler.MSG_REFRESH);
            if(null != circleSwapView.countListener) {
                circleSwapView.countListener.onUpdate(circleSwapView.sweepAngle);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Whether another motion is chained depends on startValue, not on the sweep angle just
        // reached.
        if (startValue != circleSwapView.targetAngle) {
            circleSwapView.handler.sendEmptyMessage(CircleSwapHandler.MSG_NEXT_MOTION);
        } else {
            if(null != circleSwapView.countListener) {
                circleSwapView.countListener.onFinish();
            }
            circleSwapView.started = false;
        }
    }

}
