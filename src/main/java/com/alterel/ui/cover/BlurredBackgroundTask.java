/*
 * Crops the part of a scaled-down background bitmap that lies behind moreWeatherLayout and sets it
 * on moreWeatherBg. The layout's window position is stored once in lastVisibility (x) and
 * lastState (y) and is reused on later runs. Every coordinate and size is divided by sampleSize so
 * that it matches the smaller bitmap.
 */
package com.alterel.ui.cover;

import android.graphics.Bitmap;

class BlurredBackgroundTask implements Runnable {
    final int sampleSize;
    final Bitmap bitmap;
    final CoverWeatherLayout layout;

    BlurredBackgroundTask(CoverWeatherLayout l, Bitmap b, int s) {
        layout = l;
        bitmap = b;
        sampleSize = s;
    }

    @Override
    public void run() {
        // A null bitmap, or one with zero width or height, makes the run do nothing.
        if (bitmap != null)
        {
            if(bitmap.getWidth() != 0) {
                if (bitmap.getHeight() != 0) {
                    if (layout.lastVisibility == -1 || layout.lastState == -1) {
                        int[] ints = new int[2];

                        // get the current position of moreWeatherLayout
                        layout.moreWeatherLayout.getLocationInWindow(ints);
                        layout.lastVisibility = ints[0];
                        layout.lastState = ints[1];
                    }
                    if (layout.lastVisibility != -1) {
                        if (layout.lastState != -1) {
                            try {
                                // Example: with sampleSize 4 and the layout at (40, 200) sized 400
                                // by 100, the crop starts at (10, 50) and is 100 by 25.
                                int x = layout.lastVisibility / sampleSize;
                                int y = layout.lastState / sampleSize;
                                int width = layout.moreWeatherLayout.getWidth() / sampleSize;
                                int height = layout.moreWeatherLayout.getHeight() / sampleSize;
                                // crop the area behind moreWeatherLayout for moreWeatherBg
                                layout.moreWeatherBg.setImageBitmap(Bitmap.createBitmap(bitmap, x, y, width, height));
                                layout.invalidate();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }
}
