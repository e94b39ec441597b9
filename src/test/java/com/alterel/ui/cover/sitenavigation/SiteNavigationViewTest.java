package com.alterel.ui.cover.sitenavigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alterel.cover.data.SiteNavigationModel;
import com.alterel.locker.R;
import com.alterel.settings.SiteBoxSettingActivity;
import com.alterel.ui.cover.CoverTestBase;
import com.alterel.ui.cover.CoverViewContainer;
import com.alterel.ui.cover.LockerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The site navigation box of the cover: the sites the service lists, a tap opens one in the
 * browser, the add slot opens the site box settings.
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
        assertTrue(opened.getDataString(), opened.getDataString().contains(first.getUrl2()));
    }

    @Test
    public void aSiteWhoseAppIsInstalledOpensInThatApp() throws Exception {
        install("com.facebook.katana");
        ComponentName main = new ComponentName("com.facebook.katana", "com.facebook.katana.Main");
        SiteNavigationView box = showSiteBox();
        int position = -1;
        for (int i = 0; i < box.loadItems().size() && position < 0; i++) {
            if (((SiteNavigationModel) box.loadItems().get(i)).getUrl2().contains("facebook")) {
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
}
