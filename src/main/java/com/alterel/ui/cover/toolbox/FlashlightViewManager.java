/*
 * Manages a flashlight overlay added to a parent view. The overlay is inflated and attached once,
 * in the constructor. show makes it visible, brings it to the front, shows a hint toast and
 * notifies the listener. A click anywhere on the overlay calls hide, which notifies the listener
 * again through onHide.
 */
package com.alterel.ui.cover.toolbox;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alterel.launcher.DisplayUtils;
import com.alterel.locker.R;

public class FlashlightViewManager implements View.OnClickListener {
	private Context context;
	private View parentView;
	private View flashlightView;
	private View contentView;
	private Toast toast;
	private TextView textView;
	private ActionCallback listener;

	public FlashlightViewManager(Context context, View parent, boolean appFlashlight) {
		this.context = context;
		flashlightView = View.inflate(context, R.layout.activity_flashlight, null);
		flashlightView.setOnClickListener(this);
		parentView = parent;
		((ViewGroup) parentView).addView(flashlightView);
		setupToast(appFlashlight);
	}

	private void setupToast(boolean appFlashlight) {
		contentView = View.inflate(context, R.layout.cover_toast, null);
		textView = (TextView) contentView.findViewById(R.id.toast_text);
		toast = new Toast(context);
		toast.setView(contentView);
		// Gravity.CENTER with a y offset of -30 dp places the toast 30 dp above the center.
		toast.setGravity(Gravity.CENTER, 0, DisplayUtils.dipToPx(context, -30.0F));
		toast.setDuration(Toast.LENGTH_SHORT);
		// The hint text depends on the appFlashlight flag given to the constructor.
		if (appFlashlight) {
			textView.setText(R.string.toast_open_flashlight_activity);
		} else {
			textView.setText(R.string.toast_open_no_flashlight_activity);
		}
		textView.setTextColor(context.getResources().getColor(R.color.black));
	}

	public void setStateListener(ActionCallback listener) {
		this.listener = listener;
	}

	private void showToast() {
		toast.show();
	}

	@Override
	public void onClick(View v) {
		hide();
	}

	public void show() {
		// The visibility checks make show and hide do nothing when the overlay is already in that
		// state, so the toast and listener callbacks don't repeat.
		if (flashlightView.getVisibility() == View.GONE) {
			showToast();
			flashlightView.setVisibility(View.VISIBLE);
			flashlightView.bringToFront();
			if (listener != null)
				listener.onShow();
		}
	}

	public void hide() {
		if (flashlightView.getVisibility() == View.VISIBLE) {
			flashlightView.setVisibility(View.GONE);
			if (listener != null)
				listener.onHide();
		}
	}
}
