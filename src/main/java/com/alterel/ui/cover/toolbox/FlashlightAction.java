/*
 * Toggles the device flashlight through LedLightManager and keeps the toolbox button icon in step.
 * It uses the one-argument base constructor, so no intent is created, and its own
 * FlashlightClickListener routes clicks to launch. Without flash hardware, launch shows a
 * FlashlightViewManager panel that is created lazily on the ToolboxPanel. With hardware, launch
 * toggles the light, guarded by busy until onPressReleased clears it.
 */
package com.alterel.ui.cover.toolbox;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import com.alterel.ledlight.LedLightManager;
import com.alterel.locker.R;
import com.alterel.ui.cover.toolbox.action.BaseAction;

/**
 * Panel action for flashlight.
 */
class FlashlightAction extends BaseAction {

    /**
     * True from a toggle request until onPressReleased runs; taps in that window do not toggle
     * again.
     */
    boolean busy = false;
    private LedLightManager flashlight;

    View button;

    private static final int STATE_UNAVAILABLE = -1;
    private static final int STATE_OFF = 0;
    private static final int STATE_ON = 1;

    final ToolboxPanel panel;

    public FlashlightAction(ToolboxPanel panel, Context context, View flashIconView, View btn) {
        super(context);

        this.panel = panel;
        view = flashIconView;
        button = btn;

        flashlight = LedLightManager.getInstance(panel.context);

        flashIconView.setOnClickListener(new FlashlightClickListener(this, panel));
    }

    @Override
    public Intent createIntent() {
        return null;
    }

    /**
     * Sets the button icon from the current state; unavailable and off both show the off icon.
     */
    public void init() {
        int state = getState();
        int imgRsrc = R.drawable.toolbox_icon_flashlight_off;

        switch (state) {
            case STATE_UNAVAILABLE:
                imgRsrc = R.drawable.toolbox_icon_flashlight_off;
                break;
            case STATE_OFF:
                imgRsrc = R.drawable.toolbox_icon_flashlight_off;
                break;
            case STATE_ON:
                imgRsrc = R.drawable.toolbox_icon_flashlight_on;
                break;
        }

        ((ImageButton)button).setImageResource(imgRsrc);
    }

    /**
     * Toggles only when the state reads on, so calling it when the light is off or there is no
     * hardware changes nothing.
     */
    public void turnOffIfOn() {
        if (getState() == STATE_ON) {
            turnOffFlashlight();
        }
    }

    public int getState() {
        return flashlight.hasFlashHardware()
                ? (flashlight.isOn() ? STATE_ON : STATE_OFF)
                : STATE_UNAVAILABLE;
    }

    /**
     * Toggles the flashlight.
     */
    public void turnOffFlashlight() {
        try {
            flashlight.toggle(new FlashlightCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears busy and the pressed look, then reports the action and shows the error toast.
     */
    final void onPressReleased() {
        busy = false;
        view.setPressed(false);

        panel.onActionLaunched(8, 1, 1);

        onLaunchFailed();
    }

    /**
     * The view manager is created once and cached on the panel, so later calls reuse it and its
     * state listener.
     */
    private void showFlashlightPanel() {
        if (panel.flashlightViewManager == null) {
            panel.flashlightViewManager = new FlashlightViewManager(panel.context, panel.container, flashlight.hasFlashHardware());
            panel.flashlightViewManager.setStateListener(new FlashlightToggleListener(this));
        }
        panel.flashlightViewManager.show();
    }

    @Override
    public void launch() {
        // The icon is flipped to the expected new state before the toggle, using the state read
        // now.
        if (flashlight.hasFlashHardware()) {
            if (flashlight.isOn()) {
                ((ImageButton)button).setImageResource(R.drawable.toolbox_icon_flashlight_off);
            } else {
                ((ImageButton)button).setImageResource(R.drawable.toolbox_icon_flashlight_on);
            }
        }

        final int state = getState();
        if (state == STATE_UNAVAILABLE) {
            showFlashlightPanel();

            panel.onActionLaunched(8, 0, 0);
        } else if (!busy){
            busy = true;
            view.setPressed(true);
            turnOffFlashlight();
        }
    }

    @Override
    public void onLaunchFailed() {
        showToast(panel.context.getString(R.string.toast_error_flashlight));
    }

}
