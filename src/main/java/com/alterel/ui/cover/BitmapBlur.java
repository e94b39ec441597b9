/*
 * Blurs a bitmap with repeated box-blur passes, converts drawables to bitmaps, and estimates
 * brightness from a sparse pixel grid. blur passes pixel arrays back and forth between two
 * buffers. Every pass writes its result transposed, so two passes with width and height swapped
 * cover both axes and restore row-major order. clamp handles the edges by repeating border pixels.
 */
package com.alterel.ui.cover;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class BitmapBlur {
	private static float blurBitmap = 20f;
	private static float radiusY = 20f;
	/**
	 * Five horizontal-plus-vertical box blurs approximate a Gaussian blur.
	 */
	private static int iterations = 5;

	public static Bitmap blur(Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();

		int[] inPixels = new int[w * h];
		int[] outPixels = new int[w * h];
		Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.getPixels(inPixels, 0, w, 0, 0, w, h);

		for (int i = 0; i < iterations; i++) {
			blurPass(inPixels, outPixels, w, h, blurBitmap);
			blurPass(outPixels, inPixels, h, w, radiusY);
		}

		// With both radii at 20f the fractional weight is zero, so these two calls only transpose
		// the data twice, leaving the result row-major in inPixels for setPixels.
		blurPassVertical(inPixels, outPixels, w, h, blurBitmap);
		blurPassVertical(outPixels, inPixels, h, w, radiusY);

		output.setPixels(inPixels, 0, w, 0, 0, w, h);
		return output;
	}

	public static void blurPass(int[] input, int[] output, int widthInner,
			int heightOuter, float radius) {
		int highInner = widthInner - 1;
		int r = (int) radius;
		int tableSize = 2 * r + 1;
		// Division table: divide[s] is the average for a channel sum s. With r = 20 the window
		// holds 41 pixels, the largest sum is 255 * 41 = 10455, and the table has 256 * 41 = 10496
		// entries.
		int divide[] = new int[256 * tableSize];

		for (int index = 0; index < 256 * tableSize; index++) {
			divide[index] = index / tableSize;
		}

		int yi = 0;

		for (int y = 0; y < heightOuter; y++) {
			int as = 0, rs = 0, gs = 0, bs = 0;

			// Pre-calculate sum for the first block
			for (int x = -r; x <= r; x++) {
				// Out-of-range positions repeat the edge pixel, so for r = 20 the first window
				// counts pixel 0 twenty-one times.
				int rgb = input[yi + clamp(x, 0, widthInner - 1)];
				as += (rgb >> 24) & 0xff;
				rs += (rgb >> 16) & 0xff;
				gs += (rgb >> 8) & 0xff;
				bs += rgb & 0xff;
			}

			int outputIndex = y;

			for (int x = 0; x < widthInner; x++) {

				// Assign value and divide by the kernel size
				output[outputIndex] = (divide[as] << 24) | (divide[rs] << 16)
						| (divide[gs] << 8) | divide[bs];

				// Continue with next block
				int nextX = x + r + 1;
				if (nextX > highInner) {
					nextX = highInner;
				}
				int prevX = x - r;
				if (prevX < 0) {
					prevX = 0;
				}
				int rgb1 = input[yi + nextX];
				int rgb2 = input[yi + prevX];

				as += ((rgb1 >> 24) & 0xff) - ((rgb2 >> 24) & 0xff);
				rs += (((rgb1 & 0xff0000) - (rgb2 & 0xff0000)) >> 16);
				gs += (((rgb1 & 0xff00) - (rgb2 & 0xff00)) >> 8);
				bs += (rgb1 & 0xff) - (rgb2 & 0xff);
				// Stepping by heightOuter moves down an output column, so pixel x of line y lands
				// at x * heightOuter + y.
				outputIndex += heightOuter;
			}
			yi += widthInner;
		}
	}

	/**
	 * Blends each pixel with its neighbours, weighted by the fractional part of radius, and writes
	 * the result transposed like blurPass; with radius 20.5, fr and m are both 0.5.
	 */
	public static void blurPassVertical(int[] inPixels, int[] outPixels,
			int w, int h, float radius) {
		int r = (int) radius;
		float fr = radius - r;
		float m = 1.0f / (1.0f + fr * 2);
		int yi = 0;
		for (int y = 0; y < h; y++) {
			int outputIndex = y;
			for (int x = 0; x < w; x++) {
				int start = yi + x;
				int left = inPixels[clamp(start - 1, 0, w - 1)];
				int value = inPixels[start];
				int right = inPixels[clamp(start - 1, 0, w - 1)];
				int a = (int) (((int) ((((left >> 24) & 0xff) + ((right >> 24) & 0xff))
						* fr) + ((value >> 24) & 0xff)) * m);
				int r1 = (int) (((int) ((((left >> 16) & 0xff) + ((right >> 16) & 0xff))
						* fr) + ((value >> 16) & 0xff)) * m);
				int g = (int) (((int) ((((left >> 8) & 0xff) + ((right >> 8) & 0xff))
						* fr) + ((value >> 8) & 0xff)) * m);
				int b = (int) (((int) (((left & 0xff) + (right & 0xff)) * fr) + (value & 0xff)) * m);
				outPixels[outputIndex] = a << 24 | r1 << 16 | g << 8 | b;
				outputIndex += h;
			}
			yi += w;
		}
	}

	public static int clamp(int x, int a, int b) {
		return (x < a) ? a : (x > b) ? b : x;
	}

	/**
	 * Uses RGB_565 for drawables that report themselves opaque, since no alpha is needed, and
	 * ARGB_8888 otherwise.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap = null;
		bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight(),
				drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
						: Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * Averages Rec. 601 luma (0 to 255) over a 9 by 9 grid taken at each eighth of the width and
	 * height plus the last row and column; images under 8 pixels on a side return 0. For h = 80
	 * the sampled rows are 0, 10, ..., 70 and 79.
	 */
	public static float averageLuminance(Bitmap loadedImage) {
		float l = 0f;
		int w = loadedImage.getWidth();
		int h = loadedImage.getHeight();
		int mult = 1;
		if (h >= 8 && w >= 8) {
			int[] rows = new int[] { 0, h / 8, h * 2 / 8,
					h * 3 / 8, h * 4 / 8, h * 5 / 8, h * 6 / 8, h * 7 / 8,
					h - 1, };
			// Both sample grids have the same length, so h * h is the sample count
			h = rows.length;
			int x1 = w / 8;
			int x2 = w * 2 / 8;
			int x3 = w * 3 / 8;
			int x4 = w * 4 / 8;
			int x5 = w * 5 / 8;
			int x6 = w * 6 / 8;
			int x7 = w * 7 / 8;
			int xLast = w - 1;
			int[] columns = new int[] { 0, x1, x2, x3, x4, x5, x6, x7, xLast};

			for (int col = 0; col < columns.length; col++) {
				int x = columns[col];

				for (int row = 0; row < rows.length; row++) {
					int y = rows[row];
					Integer pixel = loadedImage.getPixel(x, y);
					int r = pixel.intValue() >> 16 & 255;
					int g = (pixel.intValue() >> 8) & 0xff;
					int b = pixel.intValue() & 0xff;
					l = l + 0.299f * (float) r + (float) g * 0.587f + 0.114f
							* (float) b;

				}
			}
			l = l / (float) (h * h * mult);
		}
		return l;
	}
}
