/*
 * A view that draws one icon bitmap stretched over its measured bounds, with an optional badge on
 * top. setImageInfo stores the url, badge, request type and disk cache flag, then calls loadImage,
 * which asks BitmapCacheManager for a CachedBitmap and passes it an ImageViewLoadCallback. A cache
 * hit goes straight to setImageById. A miss shows a default icon instead. setImageById accepts a
 * bitmap only while the view still holds the same url. This lets a late delivery for a reused view
 * be dropped. Three resource bitmaps are decoded once per process and shared by all instances as
 * fallbacks and badges.
 */
package com.alterel.bitmapcache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.alterel.locker.R;
import com.ixvatra.security.MoSecurityApplication;

public class AppIconImageView extends View {
	private final String logTag = AppIconImageView.class.getSimpleName();
	private String url = null;
	private int badgeType = 0;
	private int requestType;
	private boolean useDiskCache;
	private Bitmap bitmap = null;
	private Bitmap defaultBitmap = null;
	private Rect bounds = null;
	private Paint paint = null;
	private static Bitmap defaultBitmaps[] = null;

	/**
	 * Runs when the class loads. Index 0 is the fallback icon, and indexes 1 and 2 are the badge
	 * images that onDraw uses for badgeType 1 and 2. Unlike setDefaultImageResource, this block
	 * does not check getInstance() for null.
	 */
	static
	{
		defaultBitmaps = new Bitmap[3];
		defaultBitmaps[0] = BitmapFactory.decodeResource(MoSecurityApplication
                .getInstance().getResources(),
                R.drawable.default_icon);
		
		defaultBitmaps[1] = BitmapFactory.decodeResource(MoSecurityApplication
                .getInstance().getResources(),
                R.drawable.app_hot);
		
		defaultBitmaps[2] = BitmapFactory.decodeResource(MoSecurityApplication
                .getInstance().getResources(),
                R.drawable.app_new);
	}
	

	public AppIconImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AppIconImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AppIconImageView(Context context) {
		super(context);
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Ignores a bitmap whose url is empty or differs from the view's current url, so a delivery
	 * for an old url cannot replace the icon of a view that has moved on. Being synchronized,
	 * concurrent deliveries to one view run one at a time.
	 */
	public synchronized void setImageById(String url, CachedBitmap bm,
			int requestId) {
		if (bm != null && !TextUtils.isEmpty(url) && url.equals(this.url)) {
			if (bm != null && !bm.isRecycled()) {
				bm.displayInto(this, requestId);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The spec size, not the measured size, sets the drawing rectangle. For example, a 48 px
		// AT_MOST spec gives bounds 0,0,48,48.
		int width = measureDimension(widthMeasureSpec);
		int height = measureDimension(heightMeasureSpec);
		this.bounds = new Rect(0, 0, width, height);
	}

	private int measureDimension(int measureSpec) {
		// UNSPECIFIED, the only other mode, throws instead of returning a size.
		if ((MeasureSpec.EXACTLY != MeasureSpec.getMode(measureSpec)) && (MeasureSpec.AT_MOST != MeasureSpec
                .getMode(measureSpec))) {
			throw new RuntimeException(
					"AppIconImageView need fit width and height");
		}
		
		return MeasureSpec.getSize(measureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The paint is created on the first draw and reused afterwards.
		if (paint == null) {
			initPaint();
		}
		// Nothing is drawn until onMeasure has set bounds.
		if (bounds != null && paint != null) {
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
					Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			Bitmap drawIcon = null;
			// The loaded bitmap wins, then the per-view default, then the shared fallback icon.
			// Whichever is chosen is stretched to fill bounds.
			if (bitmap != null) {
				drawIcon = bitmap;
			} else if (defaultBitmap != null) {
				drawIcon = defaultBitmap;
			}
			if (drawIcon != null) {
				canvas.drawBitmap(drawIcon, null, bounds, paint);
			} else {
				canvas.drawBitmap(defaultBitmaps[0], null, bounds, paint);
			}
			
			// badge overlay: 1 = hot, 2 = new
			if (badgeType > 0 ){
				// A badge is drawn only over a loaded bitmap, never over a default, at its natural
				// size in the top-left corner.
				if(null != bitmap){					
					switch (badgeType) {
					case 1:
						canvas.drawBitmap(defaultBitmaps[1], 0, 0, paint);
						break;
					case 2:
						canvas.drawBitmap(defaultBitmaps[2], 0, 0, paint);
						break;
					default:
						break;
					}
				}
			}
		}
	}

	/**
	 * Recycles the default bitmap this view decoded before dropping it. The passed bitmap is
	 * stored as given.
	 */
	public void setImageBitmap(Bitmap bmp) {
		if (defaultBitmap != null && !defaultBitmap.isRecycled()) {
			defaultBitmap.recycle();
		}
		defaultBitmap = null;
		bitmap = bmp;
		invalidate();
	}

	public Bitmap getImage() {
		if (bitmap != null) {
			return bitmap;
		} else if (defaultBitmap != null) {
			return defaultBitmap;
		} else {
			return null;
		}
	}

	/**
	 * The standard default_icon id is not decoded per view: defaultBitmap is set to null, so
	 * onDraw falls back to the shared static copy. Any other id recycles the old default and
	 * decodes a fresh one. It stays unset if the application instance is null. In both cases the
	 * loaded bitmap is cleared.
	 */
	public void setDefaultImageResource(int resId) {
		if (R.drawable.default_icon != resId) {
			if (defaultBitmap != null && !defaultBitmap.isRecycled()) {
				defaultBitmap.recycle();
			}
			if (MoSecurityApplication
                    .getInstance() != null) {
				defaultBitmap = BitmapFactory.decodeResource(MoSecurityApplication
                        .getInstance().getResources(),
						resId);
			}
		} else {
			defaultBitmap = null;
		}
		bitmap = null;
		invalidate();
	}

	private void initPaint() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * Reloads only when no bitmap is shown and a url is known. It reuses the badge, request type
	 * and disk cache flag from the last setImageInfo.
	 */
	public void loadIfEmpty() {
		if (bitmap == null && !TextUtils.isEmpty(url)) {
			loadImage();
		}
	}

	public void setImageInfo(String url, int badgeType, Boolean useDiskCache, int requestType) {
		this.url = url;
		this.badgeType = badgeType;
		this.requestType = requestType;
		// Unboxing throws NullPointerException when useDiskCache is null.
		this.useDiskCache = useDiskCache;
		loadImage();
	}

	/**
	 * Each call makes a new callback that captures the current url and request type. On a miss,
	 * the default icon is set only if no custom default is already present.
	 */
	private void loadImage() {
		ImageViewLoadCallback callback = new ImageViewLoadCallback(this, this,
				this.url, this.requestType);
		CachedBitmap cache = BitmapCacheManager.getInstance().loadBitmap(
				this.requestType, this.url, callback, this.useDiskCache);
		if (cache != null) {
			setImageById(this.url, cache, this.requestType);
		} else {
			if (defaultBitmap == null) {
				setDefaultImageResource(R.drawable.default_icon);
			}
		}
	}

}
