package com.alterel.commonactivity;

import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.alterel.locker.R;

public class BaseTitleActivity extends GATrackedBaseActivity {
    protected void initTitledView(Bundle savedInstanceState, int layoutRes, int titleRes) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, because Android rejects window
        // features once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutRes);
        // The layout passed in must contain custom_title_txt, or the next line fails on a null
        // view.
        TextView customTitle = (TextView) this.findViewById(R.id.custom_title_txt);
        customTitle.setText(titleRes);
    }

    protected void initTitledView(Bundle savedInstanceState, int layoutRes) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutRes);
        TextView customTitle = (TextView) this.findViewById(R.id.custom_title_txt);
        // Falls back to the activity's own title when no title resource is given.
        customTitle.setText(super.getTitle());
    }
}
