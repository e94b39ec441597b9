/*
 * Shows a shield image over a matching backdrop image, both from the inflated shield layout, in a
 * blue or red scheme chosen by setType. startPulseAnimation makes the backdrop visible and scales
 * it endlessly between 80% and 114% about its centre; stopPulseAnimation clears that animation and
 * hides the backdrop.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alterel.locker.R;

public class ShieldView extends FrameLayout {

	private ImageView shieldView, shieldBackView;
	/**
	 * getType reports TYPE_BLUE until setType is called, whatever drawables the layout starts
	 * with.
	 */
	private int type = 0;
	public static final int TYPE_BLUE = 0;
	public static final int TYPE_RED = 1;
	public ShieldView(Context context) {
		this(context, null);
	}
	public ShieldView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater mInflater = LayoutInflater.from(context);
		mInflater.inflate(R.layout.shield_layout, this);
		shieldView = (ImageView) findViewById(R.id.shield);
		shieldBackView = (ImageView) findViewById(R.id.shield_back);
	}

	//设置当前ShieldView的类型，来显示相应的红盾或者蓝盾。
	public void setType(int type){

		switch (type) {
		case TYPE_BLUE:
			this.type = TYPE_BLUE;
			shieldView.setBackgroundResource(R.drawable.shield_blue);
			shieldBackView.setBackgroundResource(R.drawable.shield_blue_bj);
			break;
		case TYPE_RED:
			this.type = TYPE_RED;
			shieldView.setBackgroundResource(R.drawable.shield_red);
			shieldBackView.setBackgroundResource(R.drawable.shield_red_bj);
			break;

		// Any other value leaves both images and the stored type unchanged.
		default:
			break;
		}

	}
	public int getType(){
		return type;
	}

	public void startPulseAnimation(){
		ScaleAnimation animation = new ScaleAnimation(0.8f, 1.14f, 0.8f, 1.14f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		// Each half-cycle lasts 500 ms, and REVERSE with INFINITE repeats makes the backdrop grow
		// and shrink until clearAnimation runs.
		animation.setDuration(500);
		animation.setRepeatMode(Animation.REVERSE);
		animation.setRepeatCount(Animation.INFINITE);
		shieldBackView.startAnimation(animation);
		shieldBackView.setVisibility(View.VISIBLE);

	}
	public void stopPulseAnimation(){

		shieldBackView.clearAnimation();
		shieldBackView.setVisibility(View.GONE);
	}

}
