/*
 * Base for toolbox toggles and launchers. A controller keeps two parallel arrays, statuses and
 * backgroundIds, where index i in one matches index i in the other. Subclasses report the current
 * status, and this class maps it to an icon or steps to the next status in the cycle. It also
 * builds activity intents from an action string, checks whether one resolves, and shows a single
 * reused custom toast.
 */
package com.alterel.ui.cover.toolbox;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alterel.launcher.DisplayUtils;
import com.alterel.locker.R;

public abstract class AbstractToolboxController {
	public static final int INVALID_ID = -1;
	protected Drawable icon;
	protected String label;
	protected Context context;
	private int[] statuses;
	private int[] backgroundIds;
	private View toastView;
	private Toast toast;
	private TextView toastText;
	public static final String TAG = AbstractToolboxController.class.getSimpleName();

	private void validateIds(int[] ids) {
		if (ids != null) {
			for (int i = 0; i < ids.length; i++) {
				if (i < 0) {
					throw new RuntimeException("AbsController argument exception!");
				}
			}
		}
	}

	/**
	 * @param context
	 * @param status
	 *            状态值，功能的多个状态用整数表示，比如有开关的用1，0表示。
	 * @param backgroundId
	 *            不同状态切换时respective的图标
	 */
	public AbstractToolboxController(Context context, int[] status, int[] backgroundId) {
		this.context = context;

		// Lengths must match only when both arrays are given; either one may be null.
		if (status != null && (backgroundId != null && status.length != backgroundId.length)) {
			throw new RuntimeException("AbsController statues != bgIds ");
		}
		validateIds(status);
		validateIds(backgroundId);

		statuses = status;
		this.backgroundIds = backgroundId;
	}

	/**
	 * Linear search: with statuses {0, 1} and backgroundIds {a, b}, status 1 is found at index 1,
	 * so b is returned.
	 */
	public int getBackgroundId(int status) {
		if (statuses != null) {
			for (int i = 0; i < statuses.length; i++) {
				if (status == statuses[i]) {
					return backgroundIds[i];
				}
			}
		}
		return INVALID_ID;
	}

	public int getNextBackgroundId(int status) {
		if (statuses != null) {
			for (int i = 0; i < statuses.length; i++) {
				if (status == statuses[i]) {
					// Wraps to the start: with statuses {0, 1}, status 1 gives index (1 + 1) % 2 =
					// 0, so 0 is returned; the value comes from statuses.
					return statuses[(i + 1) % statuses.length];
				}
			}
		}
		return INVALID_ID;
	}

	public Drawable launch() {
		return icon;
	}

	public String createIntent() {
		return label;
	}

	protected void startAction(String action) {
		boolean containFlag_activity_clear_task = true;
		int constValue = 0;
		try {
			// The flag is read by reflection so it is added only where Intent declares the field;
			// if the lookup throws, the intent carries only FLAG_ACTIVITY_NEW_TASK.
			constValue = Intent.class.getField("FLAG_ACTIVITY_CLEAR_TASK").getInt(null);
		} catch (Exception e) {
			containFlag_activity_clear_task = false;
			e.printStackTrace();
		}

		Intent intent = new Intent();
		intent.setAction(action);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (containFlag_activity_clear_task) {
			intent.addFlags(constValue);
		}

		context.startActivity(intent);
	}

	protected boolean canResolveAction(String action) {
		boolean canResolve = false;

		// A null or empty action returns false without a check; otherwise the same intent as
		// startAction is built and counts as resolvable only when DisplayUtils.checkIntent returns
		// 0.
		if (!TextUtils.isEmpty(action)) {
			boolean containFlag_activity_clear_task = true;
			int constValue = 0;
			try {
				constValue = Intent.class.getField("FLAG_ACTIVITY_CLEAR_TASK").getInt(null);
			} catch (Exception e) {
				containFlag_activity_clear_task = false;
				e.printStackTrace();
			}

			Intent intent = new Intent();
			intent.setAction(action);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (containFlag_activity_clear_task) {
				intent.addFlags(constValue);
			}

			if (DisplayUtils.checkIntent(context, intent) == 0) {
				canResolve = true;
			}
		}

		return canResolve;
	}

	protected void showToast(CharSequence text) {
		// The view, text and toast are created on first use and then reused, so later calls only
		// replace the text and show the same toast 100 dp below the top.
		if (toastView == null) {
			toastView = View.inflate(context, R.layout.cover_toast, null);
			toastText = (TextView) toastView.findViewById(R.id.toast_text);
		}
		if (toast == null) {
			toast = new Toast(context);
			toast.setView(toastView);
			toast.setGravity(Gravity.TOP, 0, DisplayUtils.dipToPx(context, 100.0F));
			toast.setDuration(Toast.LENGTH_SHORT);
		}

		toastText.setText(text);
		toast.show();
	}

	public abstract boolean isActive(int fixedId);

	public abstract Intent onLaunchFailed();

	public abstract boolean supportsLongPress();

	public abstract void init();

	public abstract int getCurrentStatus();

	public abstract void refresh();
}
