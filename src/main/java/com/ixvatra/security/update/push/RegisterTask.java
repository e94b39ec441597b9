/*
 * Background task that sends the reporter's stored registration id again as a TYPE_Reg report
 * through PushManager.registerDevice. The result is discarded, and onRegisterResult is an empty
 * hook.
 */
package com.ixvatra.security.update.push;

import android.os.AsyncTask;

class RegisterTask extends AsyncTask<Void, Void, Void> {
	final PushManager manager;

	RegisterTask(PushManager manager) {
		this.manager = manager;
	}

	@Override
	protected Void doInBackground(Void... params) {
		manager.registerDevice(ReportType.TYPE_Reg,
				manager.reporter.getRegId());
		return null;
	}

	protected void onPostExecute(Void result) {
		onRegisterResult(result);
	}

	protected void onRegisterResult(Void result) {
		// do nothing.
	}
}
