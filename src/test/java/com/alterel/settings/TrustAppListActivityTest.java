package com.alterel.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.alterel.locker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrustAppListActivityTest {

    @Test
    public void theEmptyListShowsItsHintAndTheTitleCloses() {
        // Its starter adds no task flag: an activity starts it.
        SettingsActivity from = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        TrustAppListActivity.start(from);
        TrustAppListActivity activity = Robolectric.buildActivity(TrustAppListActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        TextView hint = activity.findViewById(R.id.no_whitelist_item_tv);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals(activity.getString(R.string.settings_security_no_trustapp), hint.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.processWhiteList).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btn_rotate_main).getVisibility());
        TextView title = activity.findViewById(R.id.custom_title_txt);
        assertEquals(activity.getString(R.string.settings_security_trustapp_list), title.getText().toString());
        title.performClick();
        assertTrue(activity.isFinishing());
    }
}
