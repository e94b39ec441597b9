/*
 * Inflates the uninstall item layout into a RelativeLayout and lets callers show or hide its
 * des_flag view; hiding uses GONE, so the flag also gives up its layout space.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.alterel.locker.R;

public class UninstallItem extends RelativeLayout {
    
    public UninstallItem(Context context) {
        super(context);
        LayoutInflater flater = LayoutInflater.from(context);
        flater.inflate(R.layout.app_uninstall_item_info, this);
    }
    public void showDescFlag() {
        findViewById(R.id.des_flag).setVisibility(View.VISIBLE);
    }
    public void hideDescFlag() {
        findViewById(R.id.des_flag).setVisibility(View.GONE);
    }
}
