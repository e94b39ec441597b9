package com.alterel.settings;

import android.os.Bundle;
import android.view.View;

import com.alterel.base.AppUtils;
import com.alterel.functionactivity.event.ResultEvent;
import com.alterel.functionactivity.event.RetryEvent;
import com.alterel.locker.R;
import com.alterel.processcleaner.EventBasedTitleActivity;
import com.alterel.util.UnrootWaitView;
import com.ixvatra.security.util.AlertDialogBuilder;
import com.ixvatra.security.util.MyAlertDialog;

import java.util.ArrayList;

import event.bus.model.Event;

public class UnRootAlertDialogActivity extends EventBasedTitleActivity {
	private MyAlertDialog dialog;
	private UnrootWaitView waitView;
	private ArrayList entries = new ArrayList();

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The flow starts with a confirm dialog, and results arrive later as events.
        showConfirmDialog();
	}

	@Override
	protected void onEvent(Event event) {
		super.onEvent(event);

		if (event instanceof ResultEvent) {
			ResultEvent e = (ResultEvent) event;

			addResult(e);
		} else if (event instanceof RetryEvent) {
			// A RetryEvent sorts everything collected so far into the summary dialogs.
			updateResults();
		}
	}
	
	private void showConfirmDialog() {
		dialog = new AlertDialogBuilder(this)
			.setTitle(R.string.app_name)
			.setMessage(getString(R.string.cm_reroot_confirm_msg))
			.setPositiveButton(getString(R.string.cm_btn_grant), new GrantClickListener(this))
			.setNegativeButton(getString(R.string.btn_cancel), new CancelClickListener(this))
			.setOnCancelListener(new CancelListener(this))
			.create();
		dialog.show();
	}
	
	final void showWaitDialog() {
		// Dismiss the current dialog first so only one dialog is on screen.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}

		waitView = new UnrootWaitView(this);
		// Shows "..." until the first ResultEvent supplies an app name.
		waitView.getWaitMessage().setText(getString(R.string.creating_mount, "..."));
		dialog = new AlertDialogBuilder(this)
			.setTitle(R.string.app_name)
			.setView(waitView)
			.setOnCancelListener(new WaitCancelListener(this))
			.create();
		dialog.show();
	}

	private void showRetryDialog () {
		// Does not dismiss the previous dialog; every caller dismisses it before calling.
		dialog = new AlertDialogBuilder(this)
			.setTitle(R.string.app_name)
			.setMessage(getString(R.string.cm_reroot_retry_confirm_msg))
			.setOnCancelListener(new RetryCancelListener(this))
			.setPositiveButton(getString(R.string.cm_btn_retry), new RetryClickListener(this))
			.setNegativeButton(getString(R.string.btn_cancel), new RetryNegativeListener(this))
			.create();
		dialog.show();
	}

	// Show all the results.
    private void updateResults() {
		ArrayList successes = new ArrayList();
		ArrayList fails = new ArrayList();

		// Entries hold only FestResultEntry objects added by addResult.
		for (FestResultEntry entry : (ArrayList<FestResultEntry>) entries) {
			if (entry.success) {
				successes.add(entry);
			} else {
				fails.add(entry);
			}
		}

		// Results matter only while the wait dialog (after Grant) is up; the "ui" channel is shared.
		if (waitView == null) {
			return;
		}
		waitView.getProgressBar().setVisibility(View.GONE);
		// No successes, including no entries at all, leads to the retry dialog; the next check
		// needs at least one success, so the two checks never both fire.
		if (successes.size() == 0) {
			// all fails.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}

			showRetryDialog();
		} 
		if (fails.size() == 0 && successes.size() != 0) {
			// all succeeds.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}

			showSuccessDialog();
		} else if (fails.size() != 0 && successes.size() != 0) {
			// Partially succeeds.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}

			showRetryDialog();
		}
	}
	
	private void showSuccessDialog() {
		// Like showRetryDialog, this relies on the caller to dismiss the previous dialog.
		dialog = new AlertDialogBuilder(this)
			.setTitle(R.string.app_name)
			.setMessage(getString(R.string.cm_reroot_mount_success))
			.setOnCancelListener(new SuccessCancelListener(this))
			.setPositiveButton(getString(R.string.btn_ok), new OkClickListener(this))
			.create();
		dialog.show();
	}

	// Add result of different apps.
	private void addResult(ResultEvent e) {
		FestResultEntry entry = new FestResultEntry(this);
		entry.path = e.getPath();
		entry.success = e.isSuccess();

		// A newer result for a path replaces its earlier one, so a retry summary counts each app
		// once.
		for (int i = entries.size() - 1; i >= 0; i--) {
			if (entry.path != null && entry.path.equals(((FestResultEntry) entries.get(i)).path)) {
				entries.remove(i);
			}
		}
		entries.add(entry);

		// The wait message names the app for the path just reported.
		if (waitView != null) waitView.getWaitMessage().setText(getString(R.string.creating_mount, AppUtils.getAppName(this, e.getPath())));
	}
}
