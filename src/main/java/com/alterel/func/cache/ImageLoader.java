/*
 * Process-wide singleton that serves bitmaps from an in-memory LRU cache and shows them in image
 * views. displayImage runs on the main thread. It shows a cache hit at once. On a miss it records
 * a tag key for the view and hands an ImageCache request to the worker pool through ImageLoadTask.
 * loadAppIcon and loadAppIconByPackage instead fetch app icons synchronously from the package
 * manager, store them under the package name, and fall back to a shared default icon. The cache
 * and the view-tag map are each accessed only under a lock.
 */
package com.alterel.func.cache;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.widget.ImageView;

import com.ixvatra.security.MoSecurityApplication;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
	public static final String TAG = ImageLoader.class.getSimpleName();
	private static ImageLoader instance;
	private ObjectCache cache;
	private static ImageLoaderConfig config = new ImageLoaderConfig();
	private ExecutorService executor = Executors.newSingleThreadExecutor();
	private Object lock = new Object();
	private final ArrayMap viewTags = new ArrayMap();
	Context context;
	static {
		config.threadCount = 1;
		// One hundredth of the maximum heap: a limit of 268435456 gives 2684354.
		config.cacheSize = (int) (Runtime.getRuntime().maxMemory() / 100);
	}
	private static Bitmap defaultIcon;

	private ImageLoader(ImageLoaderConfig config) {
		// Replaces the single-thread executor from the field initializer with a pool of
		// config.threadCount threads.
		executor = Executors.newFixedThreadPool(config.threadCount);
		cache = new LruBitmapCache(config.cacheSize);
		context = MoSecurityApplication.getInstance();
		getDefaultIcon();
	}
	
	public Bitmap getDefaultIcon() {
		// The icon is shared across calls and rebuilt whenever it is missing or has been recycled.
		if(defaultIcon == null || defaultIcon.isRecycled()) {
			defaultIcon = BitmapFactory.decodeResource(context.getResources(), android.R.drawable.sym_def_app_icon);
			if (defaultIcon == null) {
				// From API 26 the platform's default icon is an adaptive icon, not a bitmap.
				defaultIcon = toBitmap(context.getResources().getDrawable(android.R.drawable.sym_def_app_icon, null));
			}
		}
		return defaultIcon;
	}

	/**
	 * A bitmap icon as it is; any other drawable (an adaptive icon from API 26) drawn into a
	 * bitmap of its own size.
	 */
	private static Bitmap toBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables without an intrinsic size report -1, and clamping to 1 keeps createBitmap from
		// rejecting the size.
		int width = Math.max(1, drawable.getIntrinsicWidth());
		int height = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * Synchronized, so concurrent first calls build a single instance.
	 */
	public synchronized static ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader(config);
		}
		return instance;
	}

	/**
	 * 注意：只能在UI线程调用！
	 */
	public void displayImage(ImageView view, String key, ImageCallback callback, Object extra) {
		assert !TextUtils.isEmpty(key);
		// On a thread with no Looper, myLooper() returns null, which also fails this check.
		if(Looper.myLooper() != Looper.getMainLooper()) {
			throw new RuntimeException("不可以在UI线程外调用loadDrawable方法");
		}
		view.setScaleType(ImageView.ScaleType.FIT_CENTER);

		// An empty key misses the cache and, with assertions off, reaches the default-icon branch
		// below.
		Bitmap b = getCachedBitmap(key);
		if (b != null && !b.isRecycled()) {
			view.setImageBitmap(b);
		} else {
			if(TextUtils.isEmpty(key)) {
				view.setImageBitmap(getDefaultIcon());
			} else {
				String tagKey = ImageKeyGenerator.generate(key, ImageSpec.getDefault());
				// The tag is recorded before the request is queued, and a later call for the same
				// view overwrites it.
				setTag(view, tagKey);
				ImageCache request = new ImageCache(view, instance, key, tagKey, callback, extra);
				submit(request);
			}
		}
	}

	/**
	 * 注意：只能在UI线程调用！
	 */
	public void displayImage(ImageView view, String key, ImageCallback callback) {
		displayImage(view, key, callback, null);
	}

	/**
	 * Shows the icon of an app (INSTALLED_APK: a package name or the APK of an installed app) or
	 * of an APK file (UNINSTLLED_APK). 注意：只能在UI线程调用！
	 */
	public void display(ImageView view, String path, ImageSource source) {
		displayImage(view, path, null, source);
	}

	void submit(ImageCache request) {

		ImageLoadTask task = new ImageLoadTask(this, request);
		executor.execute(task);

	}

	/**
	 * Tags are keyed by the view's hash code, so the map holds no reference to the view itself.
	 */
	String getTag(ImageView view) {
		synchronized (lock) {
			String str =  (String) viewTags.get(view.hashCode());
			return str;
		}
	}

	void setTag(ImageView view, String key) {
		synchronized (lock) {
			viewTags.put(view.hashCode(), key);
		}
	}

	void removeTag(ImageView view) {
		synchronized (lock) {
			viewTags.remove(view.hashCode());
		}
	}
	
	private void clearCache(String pkgName) {
	}

	/**
	 * 
	 * 只加载App的的图标，不处理其他图标
	 */
	public Bitmap loadAppIcon(ApplicationInfo info) {
		Bitmap bm = null;
		// A null info or an empty package name yields the default icon; otherwise a cached bitmap
		// wins over a fresh load.
		if (info == null || TextUtils.isEmpty(info.packageName)) {
			return getDefaultIcon();
		}

		bm = getCachedBitmap(info.packageName);

		if (bm == null) {
			bm = loadIconFromInfo(context, info);
		}

		return bm;

	}

	public Bitmap loadAppIconByPackage(String pkgName) {
		Bitmap ret = null;
		if (TextUtils.isEmpty(pkgName)) {
			ret = getDefaultIcon();
		} else {
			ret = getCachedBitmap(pkgName);
			if (ret == null) {
				try {
					ret = null;
					// A missing package throws NameNotFoundException here. The catch below turns
					// that into the default icon.
					ret = toBitmap(context.getPackageManager().getApplicationIcon(pkgName));
					// A loaded icon is cached under the package name, so later calls skip the
					// package manager.
					if (ret != null && !ret.isRecycled()) {
						cache.replace(pkgName, ret);
					} else {
						ret = getDefaultIcon();
					}
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					System.gc();
					ret = getDefaultIcon();
				} catch (Exception e) {
					e.printStackTrace();
					ret = getDefaultIcon();
				}
			}

		}
		return ret;
	}

	public Bitmap getCachedBitmap(String pkgName) {
		Bitmap ret = null;
		// Locks the cache object, which is the same monitor that LruBitmapCache's synchronized
		// methods use.
		synchronized (cache) {
			if(TextUtils.isEmpty(pkgName)) {
				return null;
			} else {
				ret = (Bitmap) cache.get(pkgName);
			}

			if(ret != null && ret.isRecycled()) {
				cache.remove(pkgName);
				ret = null;
			}
		}
		return ret;
	}
	
	public void putBitmap(String key, Bitmap bitmap) {
		synchronized (cache) {
			// replace overwrites any bitmap already stored under the key.
			cache.replace(key, bitmap);
		}
	}

	/**
	 * 从info中获取应用的图标.An exception could be occur.
	 */
	private Bitmap loadIconFromInfo(Context context, ApplicationInfo info) {
		Bitmap ret = null;
		try {
			ret = toBitmap(info.loadIcon(context.getPackageManager()));
			if (ret != null && !ret.isRecycled()) {
				cache.replace(info.packageName, ret);
			} else {
				ret = getDefaultIcon();
			}
		} catch (Exception e) {
			e.printStackTrace();
			ret = getDefaultIcon();

		}
		return ret;
	}
}
