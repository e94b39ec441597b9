package com.alterel.functionfragment;

import android.support.v4.app.Fragment;

/**
 * A page of a tabbed activity. Each page names the string resource that its tab shows.
 */
public class BaseFragment extends Fragment {
    private int titleRes = 0;

    public BaseFragment() {
        super();
    }

    protected void setTitleRes(int titleRes) {
        this.titleRes = titleRes;
    }

    /**
     * 0 until the page sets a title.
     */
    public int getTitleRes() {
        return titleRes;
    }
}
