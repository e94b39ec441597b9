/*
 * Receives flashlight state changes and reflects them in the toolbox. On each change it swaps the
 * button icon, shows an on or off toast built from a template with the flashlight label, and
 * reports usage type 8, with action 1 for on and 2 for off.
 */
package com.alterel.ui.cover.toolbox;

import android.text.Html;
import android.text.Spanned;
import android.widget.ImageButton;

import com.alterel.ledlight.LedLightCallback;
import com.alterel.locker.R;

class FlashlightCallback implements LedLightCallback {
	final FlashlightAction holder;

	FlashlightCallback(FlashlightAction holder) {
		this.holder = holder;
	}

	@Override
	public void onStateChanged(boolean on) {
		Spanned msg;
		if (on) {
			((ImageButton) holder.button).setImageResource(R.drawable.toolbox_icon_flashlight_on);
			msg = Html.fromHtml(holder.panel.context.getString(R.string.toast_template_on, holder.panel.context.getString(R.string.toolbox_shortcut_flashlight)));
			ToolboxPanel.reportUsage(holder.panel, 8, 1, 0);
		} else {
			((ImageButton) holder.button).setImageResource(R.drawable.toolbox_icon_flashlight_off);
			msg = Html.fromHtml(holder.panel.context.getString(R.string.toast_template_off, holder.panel.context.getString(R.string.toolbox_shortcut_flashlight)));
			ToolboxPanel.reportUsage(holder.panel, 8, 2, 0);
		}
		holder.showToast(msg);
		// Only a state report clears busy and the pressed state here; onError instead delegates to
		// onPressReleased.
		holder.busy = false;
		holder.view.setPressed(false);
	}

	@Override
	public void onError() {
		holder.onPressReleased();
	}
}
