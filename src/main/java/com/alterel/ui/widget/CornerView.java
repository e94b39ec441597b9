/*
 * Fills its measured area with the paint colour, rounding only the left-hand corners. Nothing of
 * its own is drawn until setColor has created the paint and the draw filter.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CornerView extends View {
    private PaintFlagsDrawFilter drawFilter;
    private float cornerRadius = 0.0F;
    private Paint paint;
    private RectF rect = new RectF();

    public CornerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCornerRadius(float r) {
        // Takes effect on the next draw, because this setter does not invalidate.
        this.cornerRadius = r;
    }

    public void setColor(int color) {
        if (this.paint == null) {
            this.paint = new Paint();
            this.paint.setAntiAlias(true);
            this.paint.setDither(false);
            this.drawFilter = new PaintFlagsDrawFilter(0, 7);
        }
        this.paint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.drawFilter != null && this.paint != null) {
            canvas.setDrawFilter(this.drawFilter);
            this.rect.set(0.0f, 0.0f, (float) getMeasuredWidth(), (float) getMeasuredHeight());
            canvas.drawRoundRect(this.rect, this.cornerRadius, this.cornerRadius, this.paint);
            // Drawing a square rectangle from x = cornerRadius to the right edge covers the
            // right-hand rounded corners. With width 100 and radius 10 the rectangle spans 10 to
            // 100, so only the two left corners stay round.
            canvas.drawRect(this.cornerRadius, 0.0f, this.rect.right, this.rect.height(), this.paint);
        }
        super.onDraw(canvas);
    }
}
