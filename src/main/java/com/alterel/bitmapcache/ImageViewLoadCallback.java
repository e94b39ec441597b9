/*
 * A BitmapTarget tied to one AppIconImageView, holding the url and request type captured when
 * loading began. onLoaded routes through setImageById, which ignores the bitmap once the view has
 * moved to another url. getTag returns the view, so ConvertImageEngine groups queued requests for
 * the same view.
 */
package com.alterel.bitmapcache;

import android.text.TextUtils;

public class ImageViewLoadCallback implements BitmapTarget {
	private AppIconImageView target = null;
	private String url;
	private int requestType = -1;

	final AppIconImageView view;

	public ImageViewLoadCallback(AppIconImageView imageView,
			AppIconImageView target, String url, int requestType) {
		this.view = imageView;
		this.target = target;
		this.url = url;
		this.requestType = requestType;
	}

	@Override
	public void onLoaded(CachedBitmap bm) {
		if (bm != null) {
			this.target.setImageById(this.url, bm, this.requestType);
		}
	}

	@Override
	public Object getTag() {
		return this.target;
	}

	// true while the target view still shows this url
	@Override
	public boolean isCancelled() {
		if (!TextUtils.isEmpty(this.target.getUrl())
				&& this.target.getUrl().equals(this.url)) {
			return true;
		} else {
			return false;
		}
	}

}
