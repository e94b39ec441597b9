/*
 * Places a phone call for a number taken from a clicked view. It dismisses the icon's expanded
 * content, starts a CALL intent for a tel: URI in a new task, and reports a locker_message_op
 * event with optype 3.
 */
package com.alterel.ui.cover;

import android.content.Intent;
import android.net.Uri;

import com.alterel.launcher.DisplayUtils;
import com.alterel.functionactivity.report.EventReport;

class DialTask implements Runnable {

    final IconClickListener listener;
    final String number;

    DialTask(IconClickListener listener, String number) {
        this.listener = listener;
        this.number = number;
    }

    @Override
    public void run() {
        listener.icon.dismissAll();
        // The number is appended as given; Uri.parse does not encode it.
        Uri uri = Uri.parse("tel:" + this.number);
        Intent intent = new Intent("android.intent.action.CALL", uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        DisplayUtils.startActivity(listener.icon.container.context, intent);

        new EventReport("locker_message_op")
                .putString("appid", listener.icon.getPackageName())
                .putInt("optype", 3)
                .report();
    }
}
