package com.alterel.commonactivity;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

import com.alterel.launcher.DisplayUtils;
import com.ixvatra.security.MoSecurityApplication;

/**
 * Text view that shrinks its font one pixel at a time until the text fits the view's width, ending
 * with an ellipsis at a minimum size. It does this only on screens narrower than three inches; on
 * wider screens it caps its width at 200dp instead. Fitting runs when the text changes and when
 * the width changes, using a separate paint so trial sizes leave the view's own paint unchanged
 * until the final size is applied.
 */
public class FontFitTextView extends TextView {

    // Minimum text size for this text view
    private float minTextSize;
    /**
     * Decided once in init from the physical screen width.
     */
    private boolean fitToWidth = true;
    private Context context = null;

    public FontFitTextView(Context context) {
        super(context);
        init(context);
    }

    public FontFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    private void init(Context context) {
        this.context = context;
        // A copy of the view's paint, used only to measure trial sizes.
        mTextPaint = new TextPaint();
        mTextPaint.set(this.getPaint());
        this.minTextSize = DisplayUtils.spToPx(this.context, 10);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float screenWidthInches = metrics.widthPixels / metrics.xdpi;
        // Physical width is pixels over horizontal dpi, e.g. 480 px at 240 dpi is 2 inches, which
        // turns fitting on.
        this.fitToWidth = screenWidthInches < 3; //only do this fitting before 3 inches screen
        if (!this.fitToWidth) {//control the text max width to 200dp
            this.setMaxWidth(DisplayUtils.dpToPx(this.context, 200));
        }
    }

    private TextPaint mTextPaint;

    /**
     * Set while a fit is running so that a nested call made during the fit returns at once.
     */
    private boolean fitting = false;

    private void fitTextToWidth(String text, int viewWidth) {
        // A width of 0 or less means the view has not been sized yet, so the fit waits for
        // onSizeChanged.
        if (!this.fitToWidth || viewWidth <= 0 || fitting) {
            return;
        }
        fitting = true;

        int availableWidth = viewWidth - this.getCompoundPaddingLeft() - this.getCompoundPaddingRight();
        float trySize = this.getTextSize();
        mTextPaint.setTextSize(trySize);
        // Clears an ellipsis left by an earlier fit so text that now fits is shown whole.
        super.setEllipsize(null);
        // Steps down by 1 px while the text is at least as wide as the space inside the compound
        // padding; reaching minTextSize stops the loop there and enables end ellipsizing.
        while (trySize > this.minTextSize && mTextPaint.measureText(text) >= availableWidth) {
            trySize--;
            if (trySize <= this.minTextSize) {
                trySize = this.minTextSize;
                super.setEllipsize(TextUtils.TruncateAt.END);
                break;
            }
            mTextPaint.setTextSize(trySize);
        }

        // The chosen pixel size is turned back into sp because setTextSize is given sp units.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, DisplayUtils.pxToSp(MoSecurityApplication.getInstance(), trySize));
        fitting = false;
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
        fitTextToWidth(text.toString(), getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w != oldw) {
            fitTextToWidth(getText().toString(), w);
        }
    }

    public float getMinTextSize() {
        return minTextSize;
    }

    /**
     * The value is compared against pixel sizes, like the default that spToPx produces.
     */
    public void setMinTextSize(int minTextSize) {
        this.minTextSize = minTextSize;
    }

}
