/*
 * A link drawn in the app's blue link color. A click sets protocolClicked on the notification
 * guide activity and calls LocalWebActivity.startWithLaunch with code 2.
 */
package com.alterel.ui.cover.guide;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alterel.locker.R;
import com.alterel.settings.LocalWebActivity;
import com.ixvatra.security.MoSecurityApplication;

public class NotificationLinkSpan extends ClickableSpan{
    final NotificationSettingsGuideActivity activity;
    private Context context;

    NotificationLinkSpan(NotificationSettingsGuideActivity activity, String url, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void updateDrawState(TextPaint ds) { //定义超链接的颜色
        // Set before super, which applies ds.linkColor as the text color and underlines the link.
        ds.linkColor = MoSecurityApplication.getInstance().getResources().getColor(R.color.yongchao_blue);
        super.updateDrawState(ds);
    }

    @Override
    public void onClick(View widget) {
        activity.protocolClicked = true;
        LocalWebActivity.startWithLaunch(context, 2, false);
    }

}
