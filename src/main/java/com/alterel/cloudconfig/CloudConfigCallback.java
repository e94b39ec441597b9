/*
 * Callback with completion, success with a version string, and failure with a message.
 */
package com.alterel.cloudconfig;

public interface CloudConfigCallback {
	void onComplete();

	void onSuccess(String version);

	void onFailure(String message);
}
