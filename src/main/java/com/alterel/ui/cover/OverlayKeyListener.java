package com.alterel.ui.cover;

import android.view.KeyEvent;
import android.view.View;

class OverlayKeyListener implements View.OnKeyListener {

    final OverlayWindow overlay;

    OverlayKeyListener(OverlayWindow overlayWindow) {
        this.overlay = overlayWindow;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getRepeatCount() <= 1 && overlay.service.coverContainer != null) {
                overlay.service.coverContainer.onPause();
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getRepeatCount() <= 1 && overlay.service.coverContainer != null) {
                overlay.service.coverContainer.onResume();
                return true;
            }
        }
        return false;
    }

}
