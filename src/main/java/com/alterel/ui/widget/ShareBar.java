/*
 * Inflates the share bar layout into itself and binds up to three or four image buttons to
 * ShareManager's share items, hiding the whole bar when there are none. Each bound button shows
 * its item's icon, gets pressed-alpha feedback and a ShareItemClickListener tied to this bar and
 * that item; buttons with no item are left as the layout defines them. A tips text view is picked
 * by item count and filled only through setShareTips. The callback from
 * setOnShareBarItemClickListener is stored in a package-visible field.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.locker.R;
import com.alterel.ui.floatwindow.AlphaImageView;
import com.alterel.util.ShareManager;
import com.alterel.util.ShareItem;

import java.util.ArrayList;
import java.util.List;

public class ShareBar extends LinearLayout {

    private Context context;

    private TextView tipsView;

    ShareBarItemClickListener itemClickListener;

    public ShareBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        setupButtons();
    }

    public ShareBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        setupButtons();
    }

    public ShareBar(Context context) {
        super(context);
        this.context = context;

        setupButtons();
    }

    /**
     * 加载布局，并根据ShareItem设置分享按钮
     *
     */
    private void setupButtons() {

        LayoutInflater flater = LayoutInflater.from(context);
        flater.inflate(R.layout.share_bar_layout, this);

        // 1. 获得所有的ShareItem
        ShareManager.init();
        List<ShareItem> shareItems = ShareManager.getShareItems();

        // An empty list hides the bar and leaves tipsView null, so setShareTips then does nothing.
        if (shareItems.size() == 0) {
            setVisibility(View.GONE);

        } else {
            // 根据按钮的数目，选择tips位置
            if (shareItems.size() <= 2) {
                // One or two items use the share_tips2 view; three or more use share_tips.
                tipsView = (TextView) findViewById(R.id.share_tips2);
            } else {
                tipsView = (TextView) findViewById(R.id.share_tips);
            }

            List<Integer> buttonIds = new ArrayList<Integer>();
            buttonIds.add(R.id.share_button1);
            buttonIds.add(R.id.share_button2);
            buttonIds.add(R.id.share_button3);

            if (ShareManager.hasFourthButton()) {
                buttonIds.add(R.id.share_button4);
            }

            // 2. 根据ShareItem的数目，进行功能设置
            for (int i = 0; (i < shareItems.size()) && (i < buttonIds.size()); ++i) {
                ShareItem item = shareItems.get(i);
                AlphaImageView button = (AlphaImageView) findViewById(buttonIds.get(i));
                if (button != null) {
                    button.setImageResource(item.iconResId);
                    button.setEnablePressed(true);
                    // Alpha values are on the 0 to 255 scale, 160 and 255.
                    button.setPerformAlpha(160, 255);
                    button.setOnClickListener(new ShareItemClickListener(ShareBar.this, item));
                    button.setClickable(true);
                    button.setVisibility(View.VISIBLE);

                }
            }
        }
    }

    /**
     * 显示tips，tips的位置根据按钮的数目而不同
     * @param tips 要显示的tips
     *
     */
    public void setShareTips(String tips) {

        if (tipsView != null) {
            // Text is neither shown nor stored while the bar is GONE or INVISIBLE, so making the
            // bar visible later does not bring it back.
            if (this.getVisibility() == View.VISIBLE) {
                tipsView.setVisibility(View.VISIBLE);
                tipsView.setText(tips);
            }
        }
    }

    /**
     *  设置点击分享按钮时的回调
     */
    public void setOnShareBarItemClickListener(ShareBarItemClickListener listener) {
        itemClickListener = listener;
    }

}
