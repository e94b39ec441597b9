package com.alterel.ui.cover.guide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alterel.settings2.PrefsManager;
import com.alterel.locker.R;
import com.alterel.settings.LanguageItem;

/**
 * Draws the phone bitmap centered at the bottom and fits the guide apps and unlock text to it.
 * currentState picks which screen bitmaps are drawn over the phone.
 */
public class GuidePhoneLayout extends RelativeLayout  {
	
	private static final int STATE_A = 0;
	
	private static final int STATE_B= 1;
	
	private static final int STATE_C = 2;
	
	private static final int STATE_D= 3;
	

	private float scale = 0;
	
	private Paint paint = new Paint();
	
	private Matrix matrix = new Matrix();
	
	private Bitmap phoneBkgBitmap;
	
	private Bitmap cmBkgBitmap;
	
	private Bitmap weatherBitmap;
	
	private Bitmap phoneBitmap; 
	
	private Bitmap highlightBitmap;
	
	private BitmapFactory.Options decodeOptions;
	
	LinearLayout appsLayout;
	
	private GuideUnLockTextView unlockView;
	
	int currentState = STATE_A;
	
	private boolean isChineseLocale = false;
	
	private int phoneHeight;
	
	private int phoneWidth;
	
	ScreenSwitchCallback screenChangeListener;
	
	private int screenAlpha = 255;

	private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, 
			Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

	
	/** True if the layout needs to be realigned in the next draw call.*/
	private boolean needsLayout = true;

	
	public GuidePhoneLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// The language is read once here, so the locale-specific weather bitmap does not follow
		// later language changes.
		isChineseLocale = checkChineseLocale();
		loadBitmaps();
	}

	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		// Children are looked up on each measure because they do not exist yet in the constructor.
		appsLayout = (LinearLayout) findViewById(R.id.apps_layout);
		unlockView = (GuideUnLockTextView) findViewById(R.id.guide_slide_unlock_view);
		
		
	}

	private boolean checkChineseLocale() {
		LanguageItem item = PrefsManager.getInstance(getContext()).getLanguageItem(getContext());
		return LanguageItem.LANG_ZH.equalsIgnoreCase(item.getLanguageCode());
	}

	private void loadBitmaps() {
		paint.setAntiAlias(true);
		if (decodeOptions == null) {
			decodeOptions = new BitmapFactory.Options();
		}

		if (phoneBitmap == null) {
			phoneBitmap = BitmapFactory.decodeResource(getResources(), 
					R.drawable.lockscreen_guide_phone, decodeOptions);
			// The phone size is cached as ints from the decoded bitmap, so the getters still work
			// after the bitmap is recycled.
			phoneHeight = phoneBitmap.getHeight();
			phoneWidth = phoneBitmap.getWidth();
		}

		if (phoneBkgBitmap == null) {
			phoneBkgBitmap = BitmapFactory.decodeResource(getResources(), 
					R.drawable.lockscreen_guide_phone_phonebkg, decodeOptions);
		}
		

		if (highlightBitmap == null) {
			highlightBitmap = BitmapFactory.decodeResource(getResources(), 
					R.drawable.lockscreen_guide_phone_highlight, decodeOptions);
		}

		if (weatherBitmap == null) {
			if (isChineseLocale) {
				weatherBitmap = BitmapFactory.decodeResource(getResources(), 
						R.drawable.lockscreen_guide_phone_weather, decodeOptions);
			} else {
				weatherBitmap = BitmapFactory.decodeResource(getResources(), 
						R.drawable.lockscreen_guide_phone_weather_en, decodeOptions);
			}
		}

		if (cmBkgBitmap == null) {
			if (isChineseLocale) {
				cmBkgBitmap = BitmapFactory.decodeResource(getResources(), 
						R.drawable.lockscreen_guide_phone_cmbkg, decodeOptions);
			} else {
				cmBkgBitmap = BitmapFactory.decodeResource(getResources(), 
						R.drawable.lockscreen_guide_phone_cmbkg, decodeOptions);
			}
		}
	}

	private float computeScale(int width, int height, int measuredWidth,
			int measuredHeight) throws Exception {
		float scale = 1;
		// A zero size would divide by zero. onDraw catches this exception and skips drawing.
		if (width == 0  || height == 0) {
			throw new Exception("bitmap width or height == 0");
		}

		// Only shrinks, never enlarges: height is fitted first, then width. A 400x800 bitmap in
		// 300x600 gives 0.75; in 200x600 the width check gives 0.5.
		if (height > measuredHeight) {
			scale = ((float)measuredHeight) / height;
		}

		if (width * scale > measuredWidth) {
			scale = measuredWidth / ((float)width);
		}
		return scale;
	}

	/**
	 * This method is static: it will explicitly set offsets on the list of apps.
	 * Note that this will only set guide apps.
	 * @param target the view the apps are part of.
	 * @param persentResize the scale percentage to apply.
	 * @param left the left position the apps will now start in.
	 * @param top the top position the apps will now start in.
	 */
	public static void setAppsLayout(ViewGroup target, float persentResize, int left, int top) {
		if ( null == target ) return;
		
		// The target's params must be MarginLayoutParams, or this cast fails.
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)target.getLayoutParams();
		params.leftMargin = left;
		params.topMargin = top;
		target.setLayoutParams(params);
		applyScaleToApps(target, persentResize);
	}
	
	/**
	 * Return the view that represents the app with the specified index.
	 * @param index
	 * @return the view located in that spot, or null
	 */
	public View getAppView(int index) {
		if (null == appsLayout) {
			return null;
		}
		return (ViewGroup)appsLayout.getChildAt(index);

	}

	/**
	 * This method is static: it will explicitly set the scale on the list of apps.
	 * Note that this will only set guide apps.
	 * @param target the view the apps are part of.
	 * @param persentResize the scale percentage to apply.
	 */
	private static void applyScaleToApps(ViewGroup target, float persentResize) {
		if (null == target) return;
		
		int childNum = target.getChildCount();
		for(int i = 0; i < childNum; i++) {
			// Every child must be a ViewGroup holding both an app_icon and an app_drag_bg
			// GuideAppImageView.
			ViewGroup root = (ViewGroup) target.getChildAt(i);
			GuideAppImageView img=(GuideAppImageView) root.findViewById(R.id.app_icon);
			GuideAppImageView rootBg=(GuideAppImageView) root.findViewById(R.id.app_drag_bg);
			rootBg.setScale(persentResize);
			img.setScale(persentResize);
		}
	}
	
	/**
	 * Get the current scale of the image.
	 * @return the scale percentage.
	 */
	public float getScale() {
		return scale;
	}
	
	/**
	 * The cached width of the image.
	 * @return the width of the phone image.
	 */
	public int getPhoneWidth() {
		return phoneWidth;
	}
	
	/**
	 * The cached height of the image.
	 * @return the height of the phone image.
	 */
	public int getPhoneHeight() {
		return phoneHeight;
	}
	
	/**
	 * Determine the offset that the apps are put in.
	 * @return the left (horizontal) shift the apps should be drawn at.
	 */
	public float getPhoneX() {
		// Matches the left margin set in onDraw: the phone centered horizontally, plus 7% of its
		// scaled width.
		return ((getMeasuredWidth() - scale * phoneWidth) / 2) + scale * phoneWidth * .07f;
		
	}
	
	/**
	 * Determine the offset that the apps are put in.
	 * @return the top (vertical) shift the apps should be drawn at.
	 */
	public float getPhoneY() {
		// Matches the top margin set in onDraw: 80% of the scaled phone height above the bottom
		// edge.
		return getMeasuredHeight() - scale * phoneHeight * .80f;
		
	}
	
	/**
	 * Adjust the alpha for the rendering of the phone background
	 * @param alpha the alpha of the phone background, anywhere between 0 and 255.
	 */
	public void setScreenAlpha(int alpha) {
		this.screenAlpha = alpha;
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		loadBitmaps();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// Each bitmap is recycled and nulled before the detach is passed on; loadBitmaps reloads
		// them on the next attach.
		if (null != phoneBkgBitmap) {
			phoneBkgBitmap.recycle();
			phoneBkgBitmap = null;
		}
		if (null != cmBkgBitmap) {
			cmBkgBitmap.recycle();
			cmBkgBitmap = null;
		}
		if (null != phoneBitmap) {
			phoneBitmap.recycle();
			phoneBitmap = null;
		}
		if (null != highlightBitmap) {
			highlightBitmap.recycle();
			highlightBitmap = null;
		}
		if (null != weatherBitmap) {
			weatherBitmap.recycle();
			weatherBitmap = null;
		}
		super.onDetachedFromWindow();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		int measuredHeight = getMeasuredHeight();
		int measuredWidth = getMeasuredWidth();
		try {
			float scale = computeScale( phoneWidth, 
					phoneHeight, 
					measuredWidth, 
					measuredHeight);
			paint.setAlpha(255);
			canvas.setDrawFilter(drawFilter);
			
			// left is the whole spare width and is halved when translating, which centers the
			// phone. top places the phone flush with the bottom edge.
			float left = measuredWidth - (phoneWidth * scale); 
			float top = measuredHeight - phoneHeight * scale;
			// Apps and unlock text are fitted only once, on the first draw that reaches here;
			// later size changes do not refit them.
			if (needsLayout) {
				setAppsLayout(appsLayout, 
						scale, 
						(int)((left / 2f) + ((scale * phoneWidth )* .07f)), 
						(int)(measuredHeight - scale * phoneHeight * .80f));

				// Posted so it runs after this draw pass, once the new margins are set.
				post(new GuideLayoutShowRunnable(this));
				unlockView.setScale(scale);
				needsLayout = false;
			}
			
			canvas.translate(left / 2f, top);
			matrix.setScale(scale, scale);
			canvas.drawBitmap(phoneBitmap, matrix, paint);
			
			// A shows the full screen. D is the same with the weather layer at screenAlpha. B
			// shows only the phone background. C cross-fades the two backgrounds at screenAlpha
			// and 255 - screenAlpha.
			if ( currentState == STATE_A) {
				canvas.drawBitmap(cmBkgBitmap, matrix, paint); 
				canvas.drawBitmap(weatherBitmap, matrix, paint); 
				canvas.drawBitmap(highlightBitmap, matrix, paint);
			} else if ( currentState == STATE_D) {
				canvas.drawBitmap(cmBkgBitmap, matrix, paint); 
				paint.setAlpha(screenAlpha);
				canvas.drawBitmap(weatherBitmap, matrix, paint); 
				paint.setAlpha(255);
				canvas.drawBitmap(highlightBitmap, matrix, paint);
			} else if ( currentState == STATE_B) {					
				canvas.drawBitmap(phoneBkgBitmap, matrix, paint);
			} else if ( currentState == STATE_C ) {
				paint.setAlpha(screenAlpha);
				canvas.drawBitmap(cmBkgBitmap, matrix, paint); 
				paint.setAlpha(255 - screenAlpha);
				canvas.drawBitmap(phoneBkgBitmap, matrix, paint);
			}
			
			// Stored only after a successful draw, so getScale returns 0 until then.
			this.scale = scale;		
		} catch (Exception e) {
			e.printStackTrace();
		}
		canvas.restore();
		
	}
	
	/**
	 * Set the callback notified when the screen changes.
	 * @param listener the listener.
	 */
	public void setChangeScreenListener(
			ScreenSwitchCallback listener) {
		screenChangeListener = listener;
	}

	
	/**
	 * Animate the screen to state A or B.
	 * @param state true for state A, false for state B.
	 */
	public void animateToState(boolean state) {
		Animation animation = new GuideScreenAnimation(this, 
				this, 
				state ? STATE_A : STATE_B);
		startAnimation(animation);
	}
	
	/**
	 * Animate the screen to state D or C.
	 * @param state true for state D, false for state C.
	 */
	public void animateToStateAlt(boolean state) {
		Animation animation = new GuideScreenAnimation(this, 
			this, 
			state ? STATE_D : STATE_C);
		startAnimation(animation);
	}
	
}
