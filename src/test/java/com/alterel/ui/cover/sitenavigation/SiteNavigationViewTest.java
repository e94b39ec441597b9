package com.alterel.ui.cover.sitenavigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.alterel.cover.data.CoverAppModel;
import com.alterel.cover.data.SiteNavigationModel;
import com.alterel.locker.R;
import com.alterel.settings.SettingsActivity;
import com.alterel.settings.SiteBoxSettingActivity;
import com.alterel.settings2.PrefsManager;
import com.alterel.ui.cover.CoverTestBase;
import com.alterel.ui.cover.CoverViewContainer;
import com.alterel.ui.cover.LockerService;
import com.ixvatra.security.util.MyAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The site navigation box of the cover: the sites the service lists, a tap opens one in the
 * browser, the add slot opens the site box settings, whose switch takes the box off the cover.
 */
@RunWith(RobolectricTestRunner.class)
public class SiteNavigationViewTest extends CoverTestBase {

    private SiteNavigationView showSiteBox() throws Exception {
        CoverViewContainer cover = forceShowServedByPermanentService();
        SiteNavigationView box = cover.getToolboxPage();
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline && !box.hasIcon()) {
            Thread.sleep(20);
            idle();
        }
        box.show(100, cover.getRootView(), 0);
        advance(300);
        return box;
    }

    private void tapItem(int position) {
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) LockerService.getCoverContainer()
                .getRootView().findViewById(R.id.game_list);
        // Swipes the track left until the item is on screen.
        for (int i = 0; i < 30 && list.getLastVisiblePosition() < position; i++) {
            float y = list.getHeight() / 2f;
            drag(list, list.getWidth() - 10, y, list.getWidth() - 210, y, 200);
            advance(1000);
        }
        View child = list.getChildAt(position - list.getFirstVisiblePosition());
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        advance(50);
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        advance(2000);
    }

    @Test
    public void theBoxShowsTheSitesAndATapOpensTheSiteInTheBrowser() throws Exception {
        SiteNavigationView box = showSiteBox();
        assertTrue(box.isShowing());
        int sites = box.loadItems().size();
        assertTrue(sites > 0);
        SiteNavigationModel first = (SiteNavigationModel) box.loadItems().get(0);

        shadowOf(app).clearNextStartedActivities();
        tapItem(0);
        Intent opened = null;
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (Intent.ACTION_VIEW.equals(next.getAction())) {
                opened = next;
            }
        }
        assertNotNull(opened);
        assertTrue(opened.getDataString(), opened.getDataString().contains(first.getSiteUrl()));
    }

    @Test
    public void aSiteWhoseAppIsInstalledOpensInThatApp() throws Exception {
        install("com.facebook.katana");
        ComponentName main = new ComponentName("com.facebook.katana", "com.facebook.katana.Main");
        SiteNavigationView box = showSiteBox();
        int position = -1;
        for (int i = 0; i < box.loadItems().size() && position < 0; i++) {
            if (((SiteNavigationModel) box.loadItems().get(i)).getSiteUrl().contains("facebook")) {
                position = i;
            }
        }
        assertTrue(position >= 0);
        shadowOf(app).clearNextStartedActivities();
        tapItem(position);
        Intent next;
        boolean opened = false;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            opened |= next.getComponent() != null && main.equals(next.getComponent());
        }
        assertTrue(opened);
    }

    @Test
    public void theAddSlotOpensTheSiteBoxSettings() throws Exception {
        SiteNavigationView box = showSiteBox();
        tapItem(box.loadItems().size());
        assertNotNull(nextActivity(SiteBoxSettingActivity.class));
    }

    /** Settings → Site box: turns the switch as the user does (each way asks first), then leaves. */
    private void turnSiteBoxInSettings(boolean on) throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.setting_site_nav_layout).performClick();
        SiteBoxSettingActivity screen = Robolectric.buildActivity(SiteBoxSettingActivity.class,
                nextActivity(SiteBoxSettingActivity.class)).setup().get();
        GridView grid = screen.findViewById(R.id.gridview);
        assertTrue(await(() -> grid.getAdapter() != null));
        // Off on entry, the screen asks to turn it on.
        if (!on) {
            screen.findViewById(R.id.setting_enable_img).performClick();
        }
        ((MyAlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        screen.findViewById(R.id.btn_back_main).performClick();
    }

    @Test
    public void theSwitchInSettingsTakesTheBoxOffTheCoverAndBringsItBack() throws Exception {
        String site = CoverAppModel.SITE_NAVIGATION_PACKAGE;
        PrefsManager.getInstance(app).setLockerEnableSiteBox(true);
        // Six apps, so the box stands among them: the cover keeps a list that only lost its end.
        installRecentApps("com.example.mail", "com.example.chat", "com.example.news", "com.example.maps",
                "com.example.notes", "com.example.music");
        CoverViewContainer cover = awaitApp(forceShowServedByPermanentService(), site);
        assertTrue(cover.findAppIndex(site) >= 0);
        cover.hideCover(2);
        turnSiteBoxInSettings(false);
        // The service's new list reaches the hidden cover before it shows again: a list that lands
        // during the show's fade is not bound (ScrollStateTask binds at full opacity only).
        assertTrue(await(() -> cover.findAppIndex(site) < 0));
        forceShowAgain();
        assertTrue(cover.findAppIndex(site) < 0);
        cover.hideCover(2);
        turnSiteBoxInSettings(true);
        assertTrue(await(() -> cover.findAppIndex(site) >= 0));
        forceShowAgain();
        assertTrue(cover.findAppIndex(site) >= 0);
    }
}
