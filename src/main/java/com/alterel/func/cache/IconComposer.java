/*
 * Composes up to four name-addressed icons onto a square bitmap drawn over a background image.
 * compose sets the gap and cell sizes that cellRect reads, then drawIcons paints the background
 * and each bitmap that loadIcon returns into its cell. The base loadIcon returns null, so only a
 * subclass gets icons drawn. getKey derives a cache key from the names.
 */
package com.alterel.func.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

import com.alterel.locker.R;

public class IconComposer {
	private String[] names;
	private Paint paint;

	private float textSizeOuter = 0;

	private float textSizeInner = 0;

	private int size = 0;

	public IconComposer(String[] names, int size) {
		this.names = names;
		this.size = size;
		paint = new Paint();
		paint.setStrokeWidth(20);
	}

	/**
	 * 返回由各名称哈希值之和组成的键
	 */
	public String getKey() {
		// Sums each name's hash code with int wrap-around, so name order does not matter:
		// {"a","b"} and {"b","a"} both give "195". Names must be non-null.
		int totalHexcode = 0;
		if (names == null || names.length == 0) {
			return "" + this.hashCode();
		}

		for (int i = 0; i < names.length; i++) {
			totalHexcode += names[i].hashCode();
		}

		return "" + totalHexcode;
	}

	/**
	 * 最多合成前4个图标
	 */
	public Bitmap compose(Context context) {
		if (names == null || names.length == 0) {
			return null;
		}
		String[] iconGroup = new String[names.length <= 4 ? names.length : 4];

		for (int i = 0; i < iconGroup.length; i++) {
			iconGroup[i] = names[i];
		}

		// Integer division: size 150 gives a gap of 10, and with two or more icons a cell side of
		// (150 - 30) / 2 = 60.
		textSizeInner = size / 15;
		if (iconGroup.length == 1) {
			textSizeOuter = size;
		} else {
			textSizeOuter = (size - textSizeInner * 3) / 2;
		}
		return drawIcons(context, iconGroup);
	}

	/**
	 * 读取图标，默认返回null，子类可以override此方法来控制图标的查找方式。
	 */
	public Bitmap loadIcon(String name) {
		return null;
	}

	// ////////////////////////////////////////////////////////////////

	/**
	 * 计算第index个图标的位置，4个图标时的布局：
	 * 
	 * <pre>
	 * 此时textSizeOuter = (size - 3*textSizeInner) / 2
	 * 
	 * (x,y)
	 * textSizeInner+ (index%2) * (textSizeOuter + textSizeInner)
	 * textSizeInner+ (index/2) * (textSizeOuter + textSizeInner)
	 * 
	 * 　　　(size - 3*textSizeInner) / 2 = textSizeOuter
	 * </pre>
	 */
	private RectF cellRect(int index, int count) {
		RectF rect = null;
		if (count == 1) {
			rect = new RectF(0, 0, size, size);
		} else if (count == 2) {
			// Two icons sit side by side and are centred vertically: for size 150, the lefts are
			// 10 and 80 and the top is 45.
			float left = textSizeInner + index * (textSizeOuter + textSizeInner);
			float top = (size - textSizeOuter) / 2;
			rect = new RectF(left, top, left + textSizeOuter, top + textSizeOuter);
		} else if (count == 3) {
			if (index == 0) {
				// Three icons: the first is centred on top (left 45, top 10 for size 150), and the
				// others share a row at top 80.
				float left = (size - textSizeOuter) / 2;
				float top = textSizeInner;
				rect = new RectF(left, top, left + textSizeOuter, top + textSizeOuter);
			} else {
				float left = textSizeInner + (index - 1) * (textSizeOuter + textSizeInner);
				float top = textSizeInner + textSizeOuter + textSizeInner;
				rect = new RectF(left, top, left + textSizeOuter, top + textSizeOuter);
			}
		} else {
			// Four icons: index % 2 picks the column and index / 2 the row.
			float left = textSizeInner + (index % 2) * (textSizeOuter + textSizeInner);
			float top = textSizeInner + (index / 2) * (textSizeOuter + textSizeInner);
			rect = new RectF(left, top, left + textSizeOuter, top + textSizeOuter);
		}
		return rect;
	}

	private Rect fullRect() {
		return new Rect(0, 0, size, size);
	}

	private Rect bitmapRect(Bitmap bitmap) {
		return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
	}

	private Bitmap drawIcons(Context context, String[] arrNames) {
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// The background resource must be a bitmap drawable, since it is cast, and it is stretched
		// to the full square.
		BitmapDrawable bd = (BitmapDrawable) context.getResources().getDrawable(R.drawable.icon_view_background);
		canvas.drawBitmap(bd.getBitmap(), bitmapRect(bd.getBitmap()), fullRect(), null);
		for (int i = 0; i < arrNames.length; i++) {
			Bitmap cellBitmap = loadIcon(arrNames[i]);
			if (cellBitmap != null) {
				canvas.drawBitmap(cellBitmap, bitmapRect(cellBitmap), cellRect(i, arrNames.length), null);
				// Each drawn icon is recycled here, so a loadIcon override must return a bitmap
				// that nothing else still uses.
				cellBitmap.recycle();
			}
		}

		return bitmap;
	}

}
