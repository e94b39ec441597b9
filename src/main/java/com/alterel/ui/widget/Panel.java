/*
 * Collapsible vertical panel whose content height follows vertical drags on a handle button. After
 * init, touches on the handle pass through a GestureDetector. onScroll tracks the drag and writes
 * currentHeight into the content's layout height, and onFling records the direction. On release,
 * onTouch either settles the panel directly or posts animationTask. The package-visible fields
 * currentHeight, maxHeight, state, forceAnimate and animationListener are shared with
 * PanelToggleRunnable, PanelAnimationListener and PanelPreDrawListener.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class Panel extends LinearLayout implements
                                            GestureDetector.OnGestureListener,
                                            View.OnTouchListener {
    private ImageButton handleButton;
    View content;
    private int contentId;
    private int handleButtonId;
    private GestureDetector gestureDetector;
    
    PanelSlideAnimation panelListener = null;
    Animation.AnimationListener animationListener = null;
    int maxHeight = 0;
    int currentHeight = 0;
    private boolean flingDown;
    private int scrollOffset;
    private float velocity;
    private boolean initialized = false;
    boolean forceAnimate = false;
    PanelState state = PanelState.READY;
    Runnable animationTask = new PanelToggleRunnable(this);
    private Drawable collapseDrawable;
	private Drawable expandDrawable;
	private int handleSize;
	private int handleOffset;

    public Panel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
	public void scheduleAnimation() {
        post(animationTask);
    }
    
    /**
     * Sets forceAnimate before posting the same task that scheduleAnimation posts.
     */
    public void forceAnimation() {
        forceAnimate = true;
        post(animationTask);
    }
    
    /**
     * Between the two ends, the handle drawable is left as it was.
     */
    final void updateHandleImage() {
        if (currentHeight == 0) {
            handleButton.setImageDrawable(expandDrawable);
        } else if (currentHeight == maxHeight) {
            handleButton.setImageDrawable(collapseDrawable);
        }
    }
    
    /**
     * Runs only once; later calls return at once. Removing and re-adding the handle makes it the
     * last child, so in the vertical layout it sits below the content.
     */
    public void init(final int handleId, final int contentId, final int collapseId,
    		final int expandId) {
        if (initialized) return;
        
        initialized = true;
        expandDrawable = getResources().getDrawable(expandId);
        collapseDrawable = getResources().getDrawable(collapseId);
        
        this.contentId = contentId;
        this.handleButtonId = handleId;
        handleButton = (ImageButton) findViewById(handleId);
		handleButton.bringToFront();
        content = findViewById(contentId);
        gestureDetector = new GestureDetector(this);
        handleButton.setOnTouchListener(this);
        gestureDetector.setIsLongpressEnabled(false);
        setBaselineAligned(false);
        setOrientation(VERTICAL);
   
        animationListener = new PanelAnimationListener(this);
        removeView(handleButton);
        addView(handleButton);
        content.getViewTreeObserver().addOnPreDrawListener(new PanelPreDrawListener(this));
    }
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
        // Touches are ignored while the panel is animating. Returning false lets the handle button
        // still handle the event itself.
        if(state != PanelState.ANIMATING) {
            final int action = event.getAction();
            final boolean wasFling = gestureDetector.onTouchEvent(event);
            
            // onFling returns false, so the detector never reports a fling and each up event
            // outside animation reaches this branch. A drag that ends fully open or fully closed
            // settles here; any other case goes to animationTask.
            if (!wasFling && action == MotionEvent.ACTION_UP) {
                if(state == PanelState.TRACKING &&
                	(currentHeight == 0 || currentHeight == maxHeight)) {
                	updateHandleImage();
                    state = PanelState.READY;
                } else {
                	post(animationTask);
                }
            }
       }
       return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		scrollOffset = 0;
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        // Only vertical speeds beyond 200 pixels per second change flingDown; slower flings keep
        // the previous direction.
        if(velocityY > 200) {
            flingDown = true;
        } else if(velocityY < -200) {
            flingDown = false;
        }
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        state = PanelState.TRACKING;
        // distanceY is positive while the finger moves up, so a positive total shrinks the content
        // and a negative total grows it. Example: with maxHeight 400, currentHeight 400 and a
        // total of 50, the height becomes 350. The min and max stop the height moving against the
        // drag, and totals past maxHeight clamp to 0 or maxHeight.
        scrollOffset += (int)distanceY;
        if (scrollOffset > 0) {
            if (scrollOffset > maxHeight) {
                currentHeight = 0;
            } else {
                currentHeight = Math.min(maxHeight - scrollOffset, currentHeight);
            }
        } else {
            if (scrollOffset < -maxHeight) {
                currentHeight = maxHeight;
            } else {
            	currentHeight = Math.max(-scrollOffset, currentHeight);
            }
        }

        LayoutParams layoutParams = (LayoutParams)content.getLayoutParams();
        layoutParams.height = currentHeight;
        content.setLayoutParams(layoutParams);
        
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
}
