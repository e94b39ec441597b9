/*
 * Compound tab button that inflates a layout holding an icon, a title and an extra image, then
 * styles those views from XML attributes. init first reads the title and icon from the
 * MainTabButton styleable and inflates getLayoutResId into this frame. It then looks up the three
 * child views and reads text size and color through textAttrs. applyAttributes runs last, because
 * it needs the child views to exist.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.ids.StyleableIds;
import com.alterel.locker.R;

public class MainTabButton extends FrameLayout {
	
	protected int layoutResId = R.layout.widget_main_tab;
	private int textSize = 0;
	private String title = "";
	
	protected ImageView iconView;
	protected TextView titleView;
    protected ImageView extraView;
	

	private int iconResId;
	private Drawable iconDrawable;
	private ColorStateList textColor;
	private LayoutInflater inflater;
	private int backgroundResId = R.drawable.main_btn_background_selector;

	/**
	 * This constructor runs init without attributes, so the layout is inflated with default
	 * styling.
	 */
	public MainTabButton(Context context) {
		super(context);
		init(context, null);
	}

	public MainTabButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public MainTabButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs,
				StyleableIds.MainTabButton, 0, 0);
		// Indices 0 and 1 are positions in the StyleableIds.MainTabButton array. A missing title
		// gives null, and a missing icon keeps iconResId, which starts at 0.
		title = a.getString(0);
		iconResId = a.getResourceId(1, iconResId);
		setClickable(true);
		
		a.recycle();
		
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// getLayoutResId is called during construction, so a subclass that supplies another layout
		// must still include iv_icon and tv_title, which applyAttributes uses without null checks.
		inflater.inflate(getLayoutResId(), this, true);
		
		iconView = (ImageView)findViewById(R.id.iv_icon);
		titleView = (TextView)findViewById(R.id.tv_title);
        extraView =(ImageView)findViewById(R.id.extra_view) ;
		
		a = context.obtainStyledAttributes(attrs, textAttrs);
		// Indices follow the order of textAttrs. A missing textSize leaves the field at 0, and a
		// missing textColor gives null.
		textSize = a.getDimensionPixelSize(0, textSize);
		textColor = a.getColorStateList(1);
		a.recycle();

		applyAttributes();
	}

    public ImageView getExtraView(){
        return extraView;
    }
	
	/**
	 * A size of zero, a null color or a null title each leave what the inflated layout set. The
	 * size is applied in raw pixels, because getDimensionPixelSize has already converted it.
	 */
	private void applyAttributes(){
		if (textColor != null) {
			titleView.setTextColor(textColor);
        }
        
        if (textSize != 0) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        
        if (title != null) {
        	titleView.setText(title);

		}
        
        if (iconDrawable == null) {
        	iconView.setImageResource(iconResId);
		} else {
			iconView.setImageDrawable(iconDrawable);
		}
        
        setBackgroundResource(backgroundResId);
	}
	
	public void setTitle(CharSequence title){
		titleView.setText(title);
	}
	
	public void setTitle(int id){
		titleView.setText(id);
	}
	
	public void setIcon(Drawable icon){
		iconView.setImageDrawable(icon);
	}
	
	/**
	 * Clears iconDrawable and records the id, so that iconResId and the displayed icon stay in
	 * step.
	 */
	public void setIcon(int id){
		iconDrawable = null;
		iconResId = id;
		iconView.setImageResource(id);
	}
	
	private static final int[] textAttrs = new int[] {
        /* 0 */ android.R.attr.textSize,
        /* 1 */ android.R.attr.textColor
    };

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		
		super.onDraw(canvas);
	}

	protected int getLayoutResId() {
		return layoutResId;
	}

}
