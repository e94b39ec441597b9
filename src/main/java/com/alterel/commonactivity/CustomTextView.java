package com.alterel.commonactivity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alterel.locker.R;

import java.util.Vector;

/**
 * Draws text wrapped character by character to the measured width and sizes its height to the
 * number of wrapped lines. onMeasure fixes the width first, storing it in viewWidth, then
 * calculateHeight runs the same wrapping loop to get the height. onDraw repeats that loop to split
 * the text into lines and draws each line one line pitch lower than the last. Any change to the
 * wrapping rule has to be made in both loops, or the drawn lines and the measured height will
 * disagree.
 */
public class CustomTextView extends View {

    private Paint paint = null;
    /**
     * Set only by measureWidth; while it is 0, each line holds one character, because the second
     * character on a line always exceeds it.
     */
    public int viewWidth;
    /**
     * Height from the last wrapping pass: line count times line pitch plus 2 pixels, so empty text
     * yields 2.
     */
    public int totalHeight;
    private String text = "";
    private float padding = 0.0f;

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        Resources r = this.getResources();
        // Scaled density multiplies both the 18-unit text size and the padding, e.g. 2.0 gives a
        // 36 px font and 6 px extra line spacing.
        float textSize = r.getDisplayMetrics().scaledDensity;
        int color = r.getColor(R.color.textColorPrimaryDark);
        final int txtSize = 18;
        padding = 3 * textSize;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setTextSize(txtSize * textSize);
        paint.setTypeface(Typeface.DEFAULT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int lines = 0;

        Vector<String> vectors = new Vector<String>();
        int totalWidth = 0;
        int hStart = 0;
        int vHeight = 0;
        int iWidth = 0;

        Paint.FontMetrics fm = paint.getFontMetrics();
        iWidth = (int) Math.ceil(fm.descent - fm.top);
        // Line pitch is the glyph height from top to descent plus the padding.
        int vSpace = iWidth + (int) padding;

        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            String fontString = String.valueOf(c);
            float[] w = new float[1];
            paint.getTextWidths(fontString, w);
            iWidth = (int) Math.ceil(w[0]);
            totalWidth += iWidth;
            // Wraps once the running width exceeds viewWidth, unless this character alone caused
            // it: with viewWidth 100 and 30 px glyphs the totals run 30, 60, 90, 120, so the line
            // ends after three characters; a lone glyph wider than the view still gets its own
            // line.
            if (totalWidth > viewWidth && totalWidth > iWidth) {
                vectors.addElement(text.substring(hStart, i));
                hStart = i;
                totalWidth = 0;
                // Stepping back makes the loop re-measure the same character as the first one on
                // the new line.
                --i;
                lines++;
            } else if (i == text.length() - 1) {
                vectors.addElement(text.substring(hStart, text.length()));
                lines++;
            }
        }

        vHeight = (int) Math.ceil(fm.descent - fm.top);
        totalHeight = lines * vSpace + 2;
        // The first baseline sits one glyph height minus the padding below the top.
        vHeight -= (int) padding;
        hStart = vHeight;
        for (int i = 0; i < lines; i++) {
            canvas.drawText(vectors.elementAt(i), 2, hStart, paint);
            hStart += vSpace;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width must be measured first because it sets viewWidth, which calculateHeight wraps
        // against.
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
        ViewGroup.LayoutParams params = getLayoutParams();
        // When the computed size differs from the layout params, they are rewritten and set again
        // so the parent lays the view out at that size.
        if (params != null && (params.width != width || params.height != height)) {
            params.width = width;
            params.height = height;
            setLayoutParams(params);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int measureHeight(int measureSpec) {
        calculateHeight();
        return totalHeight;
    }
    /**
     * Must use the same wrapping rule as onDraw so the height matches the lines that are drawn.
     */
    private void calculateHeight() {
        totalHeight = 0;
        int totalWidth = 0;
        int iWidth = 0;
        Paint.FontMetrics fm = paint.getFontMetrics();
        iWidth = (int) Math.ceil(fm.descent - fm.top);
        int vSpace = iWidth + (int)padding;
        int lines = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            String fontString = String.valueOf(c);
            float[] w = new float[1];
            paint.getTextWidths(fontString, w);
            iWidth = (int) Math.ceil(w[0]);
            totalWidth += iWidth;
            if (totalWidth > viewWidth && totalWidth > iWidth) {
                totalWidth = 0;
                --i;
                lines++;
            } else if (i == text.length() - 1) {
                lines++;
            }
        }
        totalHeight = lines * vSpace + 2;
    }
    private int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // An exact or at-most spec gives its full size; an unspecified spec falls back to 500
        // pixels.
        if (specMode == MeasureSpec.EXACTLY || specMode == MeasureSpec.AT_MOST) {
            result = specSize;
        } else {
            result = 500;
        }
        viewWidth = result;
        return result;
    }

    /**
     * Requests a new layout as well as a redraw because the wrapped height depends on the text.
     */
    public void setText(String text) { this.text = text; requestLayout(); invalidate(); }
}
