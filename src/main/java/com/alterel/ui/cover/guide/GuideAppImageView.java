/*
 * Image view whose layout size and vertical margins shrink with a scale factor. The first usable
 * setScale records the measured size and the margins as originals; later calls size the layout
 * params from them. onDraw scales the canvas by the same factor and offsets it by half the space
 * that scaling frees. It can also remember its grandparent's top and later move its parent to that
 * y.
 */
package com.alterel.ui.cover.guide;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class GuideAppImageView extends ImageView {

	private float scale = 1f;
	private int originalHeight;
    private int originalWidth;
    private boolean hasAppItemBg = false;
    public GuideAppImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads the unnamespaced appitembg attribute from the layout XML, false when it is absent.
        hasAppItemBg = attrs.getAttributeBooleanValue(null, "appitembg", false);
    }
    
    public void setScale( float f ) {
		applyScale(f);
		this.scale = f;
	}
    
    private void applyScale(float scalePercent) {
		// Originals are kept only while still zero, so they come from the first nonzero
		// measurement, and a zero measurement is tried again on the next call.
		if (originalHeight == 0) {
			originalHeight= getMeasuredHeight();
		}

		if (originalWidth == 0) {
			originalWidth = getMeasuredWidth();
			// With appitembg the height gains 20% together with the width capture, for example 50
			// px becomes 60 px.
			if (hasAppItemBg) {
			    originalHeight *= 1.2;
			}
		}

		// The size factor grows 1.18 times faster than the scale and is capped at 1: scale 0.5
		// gives 0.59, so 100 px becomes 59 px, and any scale above about 0.85 keeps full size.
		float persentResize = scalePercent * 1.18f;
		if (persentResize > 1) {
			persentResize = 1;
		}

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)getLayoutParams();

		params.height = (int) (originalHeight * persentResize);
		params.width = (int) (originalWidth * persentResize);
		
		if (originalBottomMargin == 0) {
			originalBottomMargin = params.bottomMargin;
		}
		
		if (originalTopMargin == 0) {
			originalTopMargin = params.topMargin;
		}
		params.bottomMargin = (int) (originalBottomMargin * persentResize);
		params.topMargin = (int) (originalTopMargin * persentResize);

		
		setLayoutParams(params);
	}
    
    @Override
	protected void onDraw(Canvas canvas) {

		canvas.save();
		canvas.scale(this.scale, this.scale);
		// Each offset is half the space freed by scaling: scale 0.8 on an original width of 100 px
		// gives dx 10.
		float dxr  = (1f - this.scale) * originalWidth / 2f;
		float dyr = (1f - this.scale) * originalHeight / 2f;
		canvas.translate(dxr, dyr);
		super.onDraw(canvas);
		canvas.restore();
	}
    private float parentTop;
    public void saveParentTop(){
    	View parent = (View) getParent().getParent();
    	parentTop = parent.getTop();
    }
    public void restoreParentY() {
    	((View) getParent()).setY(parentTop);
    }
    
    public float getParentTop() {
    	return parentTop;
    }
    private int originalBottomMargin ;
    private int originalTopMargin ;
}
