package com.alterel.ui.cover.rate;

import android.view.View;

/**
 * A tap on the rate icon.
 */
class RateClickListener implements View.OnClickListener {
    final RateControl control;

    RateClickListener(RateControl control) {
        this.control = control;
    }

    @Override
    public void onClick(View view) {
        control.onRateClicked();
    }
}
