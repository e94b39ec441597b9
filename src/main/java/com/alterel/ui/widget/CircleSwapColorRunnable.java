/*
 * Pulses the CircleSwapView paint's alpha three times over a fixed colour, resetting the shared
 * ratio after each pass and posting a redraw every 20 ms. It writes the same ratio field as
 * CircleSwapAnimRunnable, so the two must not run at once.
 */
package com.alterel.ui.widget;

import android.graphics.Color;
import android.util.Log;

class CircleSwapColorRunnable implements Runnable {
	final CircleSwapView circleSwapView;
	
	CircleSwapColorRunnable(CircleSwapView circleSwapView){
		this.circleSwapView = circleSwapView;
	}
	
	@Override
	public void run() {
		circleSwapView.ratio = 0;
		int count = 3;
		while (count > 0) {
			if(circleSwapView.ratio >= 1.0f){
				circleSwapView.ratio = 0;
				count--;
			}
			float value = circleSwapView.interpolator.getInterpolation(circleSwapView.ratio);
			// Alpha falls linearly from 255 at value 0 to 125 at 0.5, then climbs back to 255 at
			// 1. For example, value 0.25 gives 255 - 65 = 190.
			int alpha = value <= 0.5f ? (int)(255 + value * -130/0.5) :(int) (125 + 130 * (value - 0.5)/0.5) ;
			int argb = Color.argb(alpha, 125, 210, 255);
			Log.d("show", "alpha = " + alpha);
			circleSwapView.paint.setColor(argb);
			circleSwapView.ratio += 0.03f;
			circleSwapView.handler.sendEmptyMessage(CircleSwapHandler.MSG_REFRESH);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
	}

}
