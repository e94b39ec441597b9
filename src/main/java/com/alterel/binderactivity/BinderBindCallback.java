/*
 * Adapter that forwards the BinderCallback event onActivityEvent to the activity's onBindSuccess.
 */
package com.alterel.binderactivity;

import com.alterel.sync.binder.BinderCallback;

class BinderBindCallback implements BinderCallback{

	final BaseBinderActivity activity;
	BinderBindCallback(BaseBinderActivity baseBinderActivity) {
		this.activity = baseBinderActivity;
	}

	@Override
	public void onActivityEvent() {
		this.activity.onBindSuccess();
	}

}
