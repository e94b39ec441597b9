package com.alterel.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.cover.data.CoverAppModel;
import com.alterel.cover.data.GamePackageManager;
import com.alterel.locker.R;
import com.alterel.settings2.PrefsManager;
import com.alterel.synipc.SyncIpcManager;
import com.alterel.ui.cover.LockerService;
import com.ixvatra.security.update.UpdateConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GameBoxSettingActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<GameBoxSettingActivity> controller;

    @Before
    public void setUp() {
        SettingsTestHost.install("com.example.zebra", "Zebra Mail");
        SettingsTestHost.install("com.example.alpha", "Alpha Chat");
        SettingsTestHost.install("com.example.mango", "Mango News");
    }

    private GameBoxSettingActivity open(Intent intent) throws Exception {
        controller = Robolectric.buildActivity(GameBoxSettingActivity.class, intent).setup();
        GameBoxSettingActivity activity = controller.get();
        SettingsTestHost.idleUntil(() -> activity.adapter != null);
        return activity;
    }

    private static View cell(GridView grid, int position) {
        return grid.getAdapter().getView(position, null, grid);
    }

    private static String name(GridView grid, int position) {
        return ((TextView) cell(grid, position).findViewById(R.id.app_name)).getText().toString();
    }

    private static int check(View cell) {
        return shadowOf(((ImageView) cell.findViewById(R.id.app_check)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void gamesAreAddedAndRemovedThroughTheServiceAndListedFirst() throws Exception {
        GamePackageManager games = GamePackageManager.getInstance(app);
        // The site box, placed on the cover as the site box settings do, is no app of the grid.
        SyncIpcManager.getInstance().getService().updateCustomApp(CoverAppModel.SITE_NAVIGATION_PACKAGE, false, false, false);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.setting_game_box_layout).performClick();
        GameBoxSettingActivity activity = open(shadowOf(settings).getNextStartedActivity());
        GridView grid = activity.findViewById(R.id.games_gridview);
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("Alpha Chat", name(grid, 0));
        assertEquals("Mango News", name(grid, 1));
        assertEquals("Zebra Mail", name(grid, 2));

        View zebra = cell(grid, 2);
        grid.performItemClick(zebra, 2, 2);
        assertTrue(games.isGame("com.example.zebra"));
        assertEquals(R.drawable.game_checked, check(zebra));
        View mango = cell(grid, 1);
        grid.performItemClick(mango, 1, 1);
        grid.performItemClick(mango, 1, 1);
        assertFalse(games.isGame("com.example.mango"));
        assertEquals(R.drawable.game_unchecked, check(mango));

        controller.pause();
        assertTrue(activity.isFinishing());
        assertTrue(SettingsTestHost.broadcast("com.alterel.ui.cover.gamebox.changed"));

        // Games come first, checked, in a new screen.
        GameBoxSettingActivity.start(app);
        GridView again = open(shadowOf(app).getNextStartedActivity()).findViewById(R.id.games_gridview);
        assertEquals("Zebra Mail", name(again, 0));
        assertEquals(R.drawable.game_checked, check(cell(again, 0)));
        assertEquals("Alpha Chat", name(again, 1));
        assertEquals(R.drawable.game_unchecked, check(cell(again, 1)));
    }

    /** A game that the game table names, unticked and ticked again, stays a game in a new process. */
    @Test
    public void aGameOfTheTableTickedAgainStaysAGameAfterARestart() throws Exception {
        SQLiteDatabase table = SQLiteDatabase.openDatabase(UpdateConfig.getGameDbPath(), null, 0);
        table.execSQL("INSERT INTO TAB_GAME (pkgname) VALUES (?)", new Object[]{"com.example.mango".hashCode() + ""});
        table.close();
        restart();
        GameBoxSettingActivity.start(app);
        GridView grid = open(shadowOf(app).getNextStartedActivity()).findViewById(R.id.games_gridview);
        assertEquals("Mango News", name(grid, 0));
        View mango = cell(grid, 0);
        grid.performItemClick(mango, 0, 0);
        grid.performItemClick(mango, 0, 0);

        restart();
        assertTrue(GamePackageManager.getInstance(app).isGame("com.example.mango"));
        GameBoxSettingActivity.start(app);
        GridView again = open(shadowOf(app).getNextStartedActivity()).findViewById(R.id.games_gridview);
        assertEquals("Mango News", name(again, 0));
        assertEquals(R.drawable.game_checked, check(cell(again, 0)));
    }

    /** The game set as a new process reads it: from the game table and the stored choices. */
    private static void restart() {
        ReflectionHelpers.setStaticField(GamePackageManager.class, "instance", null);
    }

    @Test
    public void theGamePassSwitchPersistsAndTheLockerOpenerGetsTheCoverBack() throws Exception {
        PrefsManager prefs = PrefsManager.getInstance(app);
        prefs.setLockerGameboxDisableKeyguard(false);
        GameBoxSettingActivity.start(app, GameBoxSettingActivity.TYPE_FROM_SERVICE);
        GameBoxSettingActivity activity = open(shadowOf(app).getNextStartedActivity());
        // The switch's row shows its own title and description.
        ViewGroup texts = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.setting_disable_game_pass_layout)).getChildAt(0);
        assertEquals(app.getString(R.string.setting_disable_game_pass_txt), ((TextView) texts.getChildAt(0)).getText().toString());
        assertEquals(app.getString(R.string.setting_disable_game_pass_txt_desc),
                ((TextView) texts.getChildAt(1)).getText().toString());
        ImageView pass = activity.findViewById(R.id.setting_disable_game_pass_img);
        pass.performClick();
        assertTrue(prefs.isLockerGameboxDisableKeyguard());
        assertEquals(R.drawable.setting_on, shadowOf(pass.getDrawable()).getCreatedFromResId());

        shadowOf(app).clearStartedServices();
        activity.findViewById(R.id.btn_back_main).performClick();
        Intent cover = shadowOf(app).getNextStartedService();
        assertEquals(LockerService.class.getName(), cover.getComponent().getClassName());
        assertTrue(cover.getBooleanExtra(LockerService.EXTRA_FORCE_SHOW_COVER, false));
    }
}
