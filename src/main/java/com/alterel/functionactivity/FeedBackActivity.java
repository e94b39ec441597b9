/*
 * Hosts the feedback fragment as the single page of a ViewPager with a tab strip, and closes when
 * that fragment reports it has finished. UI events that reach the activity are passed on to the
 * fragment. The EXTRA_FROM_COVER flag set by launch is read twice: onFeedbackFinished uses it to
 * delay the finish, and onDestroy uses it to show the cover again.
 */
package com.alterel.functionactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.alterel.functionfragment.BaseFragment;
import com.alterel.functionfragment.FeedbackFinishCallback;
import com.alterel.functionfragment.FeedbackFragment;
import com.alterel.locker.R;
import com.alterel.ui.cover.LockerService;
import com.alterel.ui.widget.PagerSlidingTabStrip;

import java.util.ArrayList;

import event.bus.EventCenter;
import event.bus.model.Event;

public class FeedBackActivity extends BaseFragmentActivity implements FeedbackFinishCallback {
	/**
	 * Kept apart from the list so onUiEvent can forward events to it directly.
	 */
	private FeedbackFragment feedbackFragment;
    private ViewPager viewPager;
    /**
     * The list order is the page order. MyPagerAdapter reads it directly, so setupPager fills it
     * before the adapter is attached.
     */
    ArrayList fragments = new ArrayList();
    private boolean started = false;
    private PagerSlidingTabStrip tabStrip;
    public static final String EXTRA_FROM_COVER = "extra_from_cover";
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is set, so this call comes ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
	    super.onCreate(savedInstanceState);   
	    setContentView(R.layout.activity_feedback);
	    setupViews();
	    setupPager();
	}


    private void setupViews() {

	}
    
    private void setupPager() {

        // The fragment is added to the list before the adapter is set, so the pager sees one page
        // from the start.
        feedbackFragment = FeedbackFragment.newInstance();
        fragments.add(feedbackFragment);
        
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pst_indicator);
        viewPager = (ViewPager) findViewById(R.id.vPager);
        MyPagerAdapter adapter = new MyPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // The strip is bound only after the pager has its adapter, so it can read the page count
        // and titles.
        tabStrip.setViewPager(viewPager);
        tabStrip.setShouldExpand(true);
        // An underline height of 0 hides the underline, and expand stretches the tabs to fill the
        // strip's width.
        tabStrip.setUnderlineHeight(0);
        tabStrip.setOnPageChangeListener(new PageChangeListener(this));
    }

    
    @Override
    protected void onPause() {
        super.onPause();
        // Stops "ui" events reaching this activity while it is paused.
        EventCenter.getInstance().unregister("ui", this);
    }
    
    @Override
    protected void onUiEvent(Event event) {
        super.onUiEvent(event);
        // Events that arrive before setupPager has created the fragment are dropped.
        if(feedbackFragment != null){
        	feedbackFragment.handleEvent(event);
        }
    }
    
	/**
	 * Has no NEW_TASK flag, so it suits callers that already are activities. Use launch from other
	 * contexts.
	 */
	public static Intent createIntent(Context context) {
		Intent intent = new Intent();	
		intent.setClass(context, FeedBackActivity.class);		
		return intent;
	}
	
	 /**
	  * Only the back button is handled. The keyboard is hidden before finishing so it does not
	  * stay up over the next screen.
	  */
	 public void onClick(View v) {
	        switch (v.getId()) {
	        case R.id.btn_back_main:
	        	hideKeyboard();
	            super.finish();
	            break;
	        }
	    }
	 
	public void hideKeyboard(){    	

		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);     
		// Does nothing unless an input method is active and a focused view exists that has a
		// window token.
		if(imm.isActive()&& this.getCurrentFocus() != null ){
			
			if (this.getCurrentFocus().getWindowToken() != null) {    
				imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);    
	        }   
	    }
	}
	
	public static void launch(Context context, String source) {
		Intent intent = new Intent();
		// NEW_TASK allows starting from a non-Activity context. Opened from the cover, the cover
		// is shown again on exit.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(context, FeedBackActivity.class);
		// The flag is true only for the exact source "cover". Calling equals on the literal makes
		// a null source safe and gives false.
		intent.putExtra(EXTRA_FROM_COVER, "cover".equals(source));
		context.startActivity(intent);
	}
	
    @Override
    public void onDestroy() {
        super.onDestroy();
        Intent intent = getIntent();
        // Runs on every exit path, so a screen opened from the cover always brings the cover back
        // when it is destroyed.
        boolean fromCover = intent.getBooleanExtra(EXTRA_FROM_COVER, false);
        if (fromCover) {
            LockerService.forceShowCover(this);
        }
        
    }

	@Override
	public void onFeedbackFinished() {
		Intent intent = getIntent();
		boolean fromCover = intent.getBooleanExtra(EXTRA_FROM_COVER, false);
		if (fromCover) {
			// From the cover, finishing waits 2000 ms. The handler posts to the looper of the
			// thread that calls this method, which must therefore have one.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					finish();
				}
			}, 2000);
		} else finish();
	}

    /**
     * One page per fragment in the activity's list; a page's tab shows its fragment's title
     * resource.
     */
    static class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * Kept so the adapter can read the activity's fragment list.
         */
        final FeedBackActivity activity;

        MyPagerAdapter(FeedBackActivity feedBackActivity, FragmentManager fm) {
            super(fm);
            activity = feedBackActivity;
        }

        @Override
        public Fragment getItem(int position) {
            // The list must hold only Fragment instances, or this cast throws.
            return (Fragment) activity.fragments.get(position);
        }

        @Override
        public int getCount() {
            return activity.fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            Object page = activity.fragments.get(position);
            // Pages that are not BaseFragment, or whose title resource is 0, get an empty tab
            // title.
            if (page instanceof BaseFragment && ((BaseFragment) page).getTitleRes() != 0) {
                return activity.getString(((BaseFragment) page).getTitleRes());
            }
            return "";
        }
    }
}
