/*
 * Shows a small bubble popup with HTML-formatted text just below an anchor view, and can change
 * that text later while the popup stays on screen. showBubblePopup builds and shows the window and
 * returns it. The caller keeps that PopupWindow and passes it back to updateBubblePopup, which
 * rewrites the same TextView in the inflated layout.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alterel.launcher.DisplayUtils;
import com.alterel.locker.R;
import com.ixvatra.security.MoSecurityApplication;

public class BubblePopupUtil {
    public static PopupWindow showBubblePopup(View anchor, String text) {
        final Context context = MoSecurityApplication.getInstance().getApplicationContext();
        // Null or empty text returns null before anything is inflated, so callers must handle a
        // null popup.
        if (text == null || text.length() == 0) {
            return null;
        }
        View contentView = LayoutInflater.from(context).inflate(R.layout.bubble_popup_layout, null);
        TextView textview = (TextView) contentView.findViewById(R.id.content);
        textview.setText(Html.fromHtml(text));
        PopupWindow popup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ViewGroup bubbleView = (ViewGroup) contentView.findViewById(R.id.content_layout);
        popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // Touch and focus are turned off after construction, so taps pass through the bubble and
        // it never takes focus. update() then applies these flag changes.
        popup.setTouchable(false);
        popup.setFocusable(false);
        bubbleView.setClickable(false);
        popup.update();
        int fixBottomGap = DisplayUtils.dpToPx(context, 13.0F);
        // The negative 13dp offset moves the bubble up so it overlaps the anchor's bottom edge.
        popup.showAsDropDown(anchor, 0, -fixBottomGap);
        return popup;
    }

    public static boolean updateBubblePopup(PopupWindow popup, String text) {
        // The method returns false when the popup is null, the text is empty or the content view
        // has no R.id.content child. The text changes only on a true result.
        if (popup == null || TextUtils.isEmpty(text)) {
            return false;
        }
        View view = popup.getContentView().findViewById(R.id.content);
        if (view != null) {
            TextView textview = (TextView) view;
            textview.setText(Html.fromHtml(text));
            return true;
        }
        return false;
    }
}
