/*
 * Trims or rejects input so the text's measured width at text size 13 stays within a limit given
 * as a count of reference characters.
 */
package com.alterel.ui.widget;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextPaint;

public class WidthLimitInputFilter implements InputFilter {
    private float maxWidth;
    private TextPaint paint = new TextPaint();

    public WidthLimitInputFilter(int maxWidth) {
        paint.setTextSize(13);
        // The reference width is truncated to an int before it is multiplied by the count.
        this.maxWidth = ((int) paint.measureText("中")) * maxWidth;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
            Spanned dest, int dstart, int dend) {
        // Counts the text before the insertion point, the new text and the text after dend.
        float limit = paint.measureText(dest, 0, dstart) + paint.measureText(source, start, end)
                + paint.measureText(dest, dend, dest.length());
        limit = maxWidth - limit;
        
        // Example: limit 100, existing text 90 and inserted "abc" at 5 each give an overflow of 5.
        // The last character alone covers it, so "ab" is kept. Returning "" drops the insertion,
        // and returning null accepts it unchanged.
        if (limit < 0) {
            limit = Math.abs(limit);
            int result = 0;
            int offset = end - 1;
            
            while (offset >= start) {
                float m = paint.measureText(source, offset, end);
                if (m >= limit) {
                    result = offset;
                    break;
                }
                offset--;
            }

            return result == start ? "" : source.subSequence(start, result);
        }
        return null;
    }
}
