/*
 * Overlays a dialog-style panel inside an existing RelativeLayout instead of a separate window.
 * The constructor inflates the layout, attaches it hidden and full-size over the parent, and
 * routes the three buttons and the backdrop to this object's onClick. Callers then fill in the
 * message and buttons and call show() to fade the panel in; onClick runs the chosen button's
 * listener and hides the panel. The root view's visibility is the state every show and hide method
 * checks, mShowing is kept in step with it, and dismiss() also detaches the panel from its parent.
 */
package com.alterel.ui.cover;

import android.content.Context;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.locker.R;

public class CoverDialog implements View.OnClickListener {

    private RelativeLayout mRootView;
    private Button mPositiveButton;
    private Button mNegativeButton;
    private Button mNeutralButton;
    private View.OnClickListener mPositiveClickListener;
    private View.OnClickListener mNegativeClickListener;
    private View.OnClickListener mNeutralClickListener;
    private View mContentView;
    private Context mContext;
    /**
     * Only affects taps on the backdrop; button clicks hide the panel whatever this is set to.
     */
    private boolean mCancelable = false;
    private CoverDialogListener mListener;
    /**
     * Reflects whether show() or one of the hiding methods ran last; it is not updated if the
     * root's visibility is changed from outside this class.
     */
    private boolean mShowing = false;

    public CoverDialog(Context context, View parentView) {
        this(context, null, parentView);
    }

    /**
     * Throws RuntimeException when parentView is not a RelativeLayout, because the panel is
     * attached with RelativeLayout rules. A non-null view replaces the built-in message view: it
     * is appended to the content layout and the default view is hidden, so the setMessage methods
     * then only have an effect if the supplied view is itself a TextView.
     */
    public CoverDialog(Context context, View view, View parentView) {
        mContext = context;
        if (parentView instanceof RelativeLayout) {
            mRootView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.dialog_locker, null);

            if (view != null) {
                mContentView = view;
                ((ViewGroup)mRootView.findViewById(R.id.dialog_content_view_layout)).addView(view);
                ((ViewGroup)mRootView.findViewById(R.id.dialog_content_view_layout)).findViewById(R.id.dialog_content_view).setVisibility(View.GONE);
            } else {
                mContentView = (
                        (ViewGroup)mRootView.findViewById(R.id.dialog_content_view_layout)
                        ).findViewById(R.id.dialog_content_view);
            }

            // Starts hidden, so nothing appears until show() is called.
            mRootView.setVisibility(View.GONE);
            mRootView.setOnClickListener(this);
            // The main panel gets this listener too so taps inside it are consumed here: its id
            // matches no case in onClick, so they neither cancel the dialog nor fall through to
            // the backdrop.
            mRootView.findViewById(R.id.main).setOnClickListener(this);
            if (mNegativeButton == null) {
                mNegativeButton = (Button) mRootView.findViewById(R.id.dialog_negative_btn);
                mNegativeButton.setOnClickListener(this);
            }
            if (mNeutralButton == null) {
                mNeutralButton = (Button) mRootView.findViewById(R.id.dialog_neutral_btn);
                mNeutralButton.setOnClickListener(this);
            }
            if (mPositiveButton == null) {
                mPositiveButton = (Button) mRootView.findViewById(R.id.dialog_positive_btn);
                mPositiveButton.setOnClickListener(this);
            }
            // Match-parent and centred so the panel covers the whole parent as an overlay.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            ((RelativeLayout) parentView).addView(mRootView, params);
        } else {
            throw new RuntimeException("root is not a RelativeLayout");
        }
    }

    public void setMainBackground(int resid) {
        View view = mRootView.findViewById(R.id.main);
        view.setBackgroundResource(resid);
    }

    public void setCancelable(boolean flag) {
        mCancelable = flag;
    }

    /**
     * Does nothing while the panel is already visible, so repeated calls do not restart the 350 ms
     * fade-in. The callback, if set, is notified before the animation starts.
     */
    public void show() {
        if (mRootView != null && mRootView.getVisibility() != View.VISIBLE) {
            CoverDialogListener listener = mListener;
            if (listener != null) {
                listener.onCoverHidden();
            }
            AlphaAnimation alphaanimation = new AlphaAnimation(0.0F, 1.0F);
            alphaanimation.setDuration(350L);
            mRootView.startAnimation(alphaanimation);
            mRootView.setVisibility(View.VISIBLE);
            mShowing = true;
        }
    }

    /**
     * Hides without animation and only when currently visible, so the callback is not notified
     * again for a panel that is already hidden.
     */
    public void hide() {
        if (mRootView != null && mRootView.getVisibility() == View.VISIBLE) {
            CoverDialogListener listener = mListener;
            if (listener != null) {
                listener.onCoverShown();
            }
            mRootView.setVisibility(View.GONE);
            mShowing = false;
        }
    }

    public boolean isShowing() {
        return mShowing;
    }

    /**
     * Same as hide() except for which callback method is invoked; the neutral and positive buttons
     * go through this path.
     */
    public void hideWithCancel() {
        if (mRootView != null && mRootView.getVisibility() == View.VISIBLE) {
            CoverDialogListener listener = mListener;
            if (listener != null) {
                listener.onCoverRefresh();
            }
            mRootView.setVisibility(View.GONE);
            mShowing = false;
        }
    }

    /**
     * Hides like hideWithCancel() and then removes the panel from its parent, so after this the
     * instance is no longer attached to any view and show() has nothing on screen to reveal.
     */
    public void dismiss() {
        if (mRootView != null && mRootView.getVisibility() == View.VISIBLE) {
            CoverDialogListener listener = mListener;
            if (listener != null) {
                listener.onCoverRefresh();
            }
            mRootView.setVisibility(View.GONE);
            mShowing = false;
        }
        if (mRootView != null && mRootView.getParent() != null) {
            ((ViewGroup)mRootView.getParent()).removeView(mRootView);
        }
    }

    /**
     * Each setMessage method silently does nothing when the content view is not a TextView.
     */
    public void setMessageSpanned(Spanned spanned) {
        if (mContentView instanceof TextView) {
            TextView tv = (TextView) mContentView;
            tv.setText(spanned);
        }
    }

    public void setMessageResId(int i) {
        if (mContentView instanceof TextView) {
            TextView tv = (TextView) mContentView;
            tv.setText(mContext.getString(i));
        }
    }

    public void setMessageText(String s) {
        if (mContentView instanceof TextView) {
            TextView tv = (TextView) mContentView;
            tv.setText(s);
        }
    }

    /**
     * Each button setter reveals the shared button bar and the specific button, stores the
     * listener that onClick consults, and returns this so calls can be chained; the label is a
     * string resource id.
     */
    public CoverDialog setNegativeButton(int i, android.view.View.OnClickListener onclicklistener) {
        mRootView.findViewById(R.id.dialog_btn_layout).setVisibility(View.VISIBLE);
        mNegativeClickListener = onclicklistener;
        mNegativeButton.setText(mContext.getString(i));
        mNegativeButton.setVisibility(View.VISIBLE);
        return this;
    }

    public CoverDialog setNeutralButton(int i, android.view.View.OnClickListener onclicklistener) {
        mRootView.findViewById(R.id.dialog_btn_layout).setVisibility(View.VISIBLE);
        mNeutralClickListener = onclicklistener;
        mNeutralButton.setText(mContext.getString(i));
        mNeutralButton.setVisibility(View.VISIBLE);
        return this;
    }

    public CoverDialog setPositiveButton(int i, android.view.View.OnClickListener onclicklistener) {
        mRootView.findViewById(R.id.dialog_btn_layout).setVisibility(View.VISIBLE);
        mPositiveClickListener = onclicklistener;
        mPositiveButton.setText(mContext.getString(i));
        mPositiveButton.setVisibility(View.VISIBLE);
        return this;
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id: the negative button closes via hide(), the neutral and positive
        // buttons via hideWithCancel(), and the backdrop closes the panel only when it is
        // cancelable.
        switch (view.getId()) {
            case R.id.dialog_negative_btn:
                notifyButtonClick(view, mNegativeClickListener, true);
                return;
            case R.id.dialog_neutral_btn:
                notifyButtonClick(view, mNeutralClickListener, false);
                return;
            case R.id.dialog_positive_btn:
                notifyButtonClick(view, mPositiveClickListener, false);
                return;
            case R.id.dialog_root_layout:
                if (mCancelable) {
                    hide();
                }
                return;
        }
    }

    /**
     * The caller's listener runs before the panel is hidden, so it still sees the dialog as
     * showing; a null listener just hides. flag selects hide() when true and hideWithCancel() when
     * false.
     */
    private void notifyButtonClick(View view, android.view.View.OnClickListener onclicklistener, boolean flag) {
        if (onclicklistener != null) {
            onclicklistener.onClick(view);
        }
        if (flag) {
            hide();
        } else {
            hideWithCancel();
        }
    }

    public void setCallback(CoverDialogListener listener) {
        mListener = listener;
    }
}
