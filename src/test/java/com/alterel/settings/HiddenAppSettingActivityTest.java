package com.alterel.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.dao.DaoFactory;
import com.alterel.locker.R;
import com.alterel.ui.cover.LockerService;
import com.ixvatra.security.util.MyAlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HiddenAppSettingActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        SettingsTestHost.install("com.example.zebra", "Zebra Mail");
        SettingsTestHost.install("com.example.alpha", "Alpha Chat");
        SettingsTestHost.install("com.example.mango", "Mango News");
    }

    private ActivityController<HiddenAppSettingActivity> controller;

    private HiddenAppSettingActivity open(Intent intent) throws Exception {
        controller = Robolectric.buildActivity(HiddenAppSettingActivity.class, intent).setup();
        HiddenAppSettingActivity activity = controller.get();
        SettingsTestHost.idleUntil(() -> activity.adapterHolder != null);
        return activity;
    }

    private static View cell(GridView grid, int position) {
        return grid.getAdapter().getView(position, null, grid);
    }

    private static String name(View cell) {
        return ((TextView) cell.findViewById(R.id.app_name)).getText().toString();
    }

    private static boolean hidden(String pkg) {
        return DaoFactory.getAppFilterManager(RuntimeEnvironment.getApplication()).queryModel(pkg).isHidden();
    }

    @Test
    public void appsPickedInTheDialogAreHiddenAndACancelTapUnhidesOne() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.setting_filter_list_layout).performClick();
        HiddenAppSettingActivity activity = open(shadowOf(settings).getNextStartedActivity());
        GridView grid = activity.findViewById(R.id.hidden_app_gridview);
        // Nothing hidden yet: only the add cell.
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(activity.getString(R.string.setting_hidden_app_box_add_btn_desc), name(cell(grid, 0)));

        cell(grid, 0).findViewById(R.id.app_icon).performClick();
        MyAlertDialog picker = (MyAlertDialog) ShadowDialog.getLatestDialog();
        ListView list = picker.findViewById(R.id.list);
        // The picker lists the apps by label.
        assertEquals(3, list.getAdapter().getCount());
        String[] labels = new String[3];
        for (int i = 0; i < 3; i++) {
            View row = list.getAdapter().getView(i, null, list);
            labels[i] = ((TextView) row.findViewById(R.id.textview_title)).getText().toString();
        }
        assertEquals("Alpha Chat", labels[0]);
        assertEquals("Mango News", labels[1]);
        assertEquals("Zebra Mail", labels[2]);
        shadowOf(list).performItemClick(0);
        shadowOf(list).performItemClick(2);
        shadowOf(list).performItemClick(1);
        shadowOf(list).performItemClick(1);
        assertEquals(View.VISIBLE, list.getAdapter().getView(2, null, list).findViewById(R.id.checked).getVisibility());
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.checked).getVisibility());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("Alpha Chat", name(cell(grid, 0)));
        assertEquals("Zebra Mail", name(cell(grid, 1)));
        assertTrue(hidden("com.example.alpha"));
        assertTrue(hidden("com.example.zebra"));

        cell(grid, 0).findViewById(R.id.app_cancel).performClick();
        assertFalse(hidden("com.example.alpha"));
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Zebra Mail", name(cell(grid, 0)));

        // Leaving tells the cover; a new screen loads the stored state.
        activity.findViewById(R.id.btn_back_main).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(SettingsTestHost.broadcast("com.alterel.ui.cover.gamebox.changed"));
        HiddenAppSettingActivity.start(app);
        GridView again = open(shadowOf(app).getNextStartedActivity()).findViewById(R.id.hidden_app_gridview);
        assertEquals(2, again.getAdapter().getCount());
        assertEquals("Zebra Mail", name(cell(again, 0)));
    }

    @Test
    public void openedFromTheLockerLeavingShowsTheCoverAgain() throws Exception {
        HiddenAppSettingActivity.start(app, HiddenAppSettingActivity.TYPE_FROM_SERVICE);
        HiddenAppSettingActivity activity = open(shadowOf(app).getNextStartedActivity());
        shadowOf(app).clearStartedServices();
        // Any pause ends the screen.
        controller.pause();
        assertTrue(activity.isFinishing());
        Intent cover = shadowOf(app).getNextStartedService();
        assertEquals(LockerService.class.getName(), cover.getComponent().getClassName());
        assertTrue(cover.getBooleanExtra(LockerService.EXTRA_FORCE_SHOW_COVER, false));
    }
}
