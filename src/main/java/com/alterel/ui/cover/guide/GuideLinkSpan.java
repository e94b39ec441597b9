/*
 * A clickable link drawn in the app's blue link color. A click with url "1" calls
 * LocalWebActivity.startWithLaunch with code 2, and url "2" calls it with code 1. Any other url
 * does nothing.
 */
package com.alterel.ui.cover.guide;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alterel.locker.R;
import com.alterel.settings.LocalWebActivity;
import com.ixvatra.security.MoSecurityApplication;

class GuideLinkSpan extends ClickableSpan {
    private String url;
    private Context context;
    final CoverGuideActivity activity;

    GuideLinkSpan(CoverGuideActivity activity, String url, Context context) {
        this.activity = activity;
        this.url = url;
        this.context = context;
    }

    @Override
    public void updateDrawState(TextPaint ds) { //定义超链接的颜色
        // Set before super because ClickableSpan.updateDrawState uses ds.linkColor as the text
        // color and adds the underline.
        ds.linkColor = MoSecurityApplication.getInstance().getResources().getColor(R.color.yongchao_blue);
        super.updateDrawState(ds);

    }

    @Override
    public void onClick(View widget) {
        if ("1".equals(url)) {//启动打开本地相关页面
            LocalWebActivity.startWithLaunch(context, 2, false);
        } else if ("2".equals(url)) {
            LocalWebActivity.startWithLaunch(context, 1, false);
        }
    }

}
