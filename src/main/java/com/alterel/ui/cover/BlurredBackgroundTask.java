package com.alterel.ui.cover;

import android.graphics.Bitmap;

/**
 * Crops the part of a downscaled bitmap that lies behind moreWeatherLayout and shows it as
 * moreWeatherBg.
 */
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
        if (bitmap != null)
        {
            int int0 = bitmap.getWidth();
            // A bitmap with zero width or height is skipped.
            if(int0 != 0) {
                int0 = bitmap.getHeight();
                if (int0 != 0) {
                    int int1 = -1;
                    // -1 in either field means the window position has not been read yet. The
                    // position is read once and then reused.
                    if (layout.lastVisibility == int1 || layout.lastState == int1) {
                        int[] ints = new int[2];

                        // get the current position of moreWeatherLayout
                        layout.moreWeatherLayout.getLocationInWindow(ints);
                        layout.lastVisibility = ints[0];
                        layout.lastState = ints[1];
                    }
                    int int2 = layout.lastVisibility;
                    if (int2 != int1) {
                        int2 = layout.lastState;
                        if (int2 != int1) {
                            try {
                                int int3 = layout.lastVisibility;
                                // Window coordinates and sizes are divided by sampleSize to match
                                // the scaled bitmap. For example, x 540, width 1080 and sampleSize
                                // 4 give x 135, width 270.
                                int3 /= sampleSize;
                                int int4 = layout.lastState;
                                int4 /= sampleSize;
                                int int5 = layout.moreWeatherLayout.getWidth();
                                int5 /= sampleSize;
                                int int6 = layout.moreWeatherLayout.getHeight();
                                int6 /= sampleSize;
                                Bitmap bm1 = Bitmap.createBitmap(bitmap, int3, int4, int5, int6);
                                // crop the area behind moreWeatherLayout for moreWeatherBg
                                layout.moreWeatherBg.setImageBitmap(bm1);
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
