/*
 * Runnable wrapper that runs an ImageCache request when ImageLoader's executor schedules it.
 */
package com.alterel.func.cache;

class ImageLoadTask implements Runnable {
	final ImageLoader imageLoader;
	final ImageCache request;

	ImageLoadTask(ImageLoader imageLoader, ImageCache request) {
		this.imageLoader = imageLoader;
		this.request = request;
	}

	@Override
	public void run() {
		request.run();
	}

}
