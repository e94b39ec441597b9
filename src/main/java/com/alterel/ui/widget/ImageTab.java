/*
 * Draws one indicator strip sized to one tab's share of the display width, and slides it sideways
 * between tab positions with a translate animation. setCount must run before slideTo, because
 * setCount builds the indicator and computes tabWidth. slideTo multiplies tabWidth by the old and
 * new index to get the animation's start and end offsets.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alterel.locker.R;

/**
 * 
 * 图片切换，如同我们系统switch控件 
 */
public class ImageTab extends LinearLayout {
	/**
	 * 选中的索引
	 */
	private int selectedIndex = 0;
	/**
	 * 切换的总的个数
	 */
	private int tabCount = 0;
	private int containerWidth = 0;
	/**
	 * 每个选项卡的宽度
	 */
	private int tabWidth = 0;
	private ImageView indicator;

	private Context context;
	
	/**
	 * 获得选中的索引
	 */
	public int getSelectedIndex(){
		return this.selectedIndex;
	}

	public ImageTab(Context context) {

		this(context, null);

	}

	public ImageTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * The view is rebuilt only when the count changes, so setCount(0) on a fresh view does
	 * nothing. A call that gets through stores 0 as 1, so the division in createIndicator never
	 * divides by zero.
	 */
	public void setCount(int i) {
		if (i != tabCount) {
			removeAllViews();
			tabCount = i == 0 ? 1 : i;
			createIndicator();
		}

	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		containerWidth = getWidth();
	}

	private void createIndicator() {
		indicator = new ImageView(context);
		indicator.setBackgroundResource(R.drawable.floatingwindown_blueline_progressbar);
		WindowManager systemService = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// The width comes from the display, not from this view, so a 1080-pixel-wide screen with 3
		// tabs gives a tabWidth of 360.
		containerWidth = systemService.getDefaultDisplay().getWidth();
		tabWidth = containerWidth / tabCount;
		Matrix localMatrix = new Matrix();
		localMatrix.postTranslate(0, 0);
		indicator.setImageMatrix(localMatrix);
		addView(indicator, new android.widget.LinearLayout.LayoutParams(tabWidth, ViewGroup.LayoutParams.MATCH_PARENT));

	}

	/**
	 * 将指示条滑动到指定的选项卡
	 * @param paramInt 目标选项卡的索引
	 */
	public void slideTo(int paramInt) {
		// Offsets are measured from the left edge, so moving from tab 1 to tab 2 with tabWidth 360
		// animates from x 360 to 720. selectedIndex is updated before the animation starts, so the
		// next slide begins at this target.
		int i = selectedIndex * tabWidth;
		int j = paramInt * tabWidth;
		TranslateAnimation localTranslateAnimation = new TranslateAnimation(i, j, 0.0F, 0.0F);
		selectedIndex = paramInt;
		localTranslateAnimation.setFillAfter(true);
		localTranslateAnimation.setDuration(300L);
		indicator.startAnimation(localTranslateAnimation);

	}

}
