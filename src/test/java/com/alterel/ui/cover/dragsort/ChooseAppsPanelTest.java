package com.alterel.ui.cover.dragsort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.alterel.locker.R;
import com.alterel.ui.cover.CoverTestBase;
import com.alterel.ui.cover.CoverViewContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Choosing the app of a cover icon: a long press on the icon, "edit" in its menu, and the panel
 * lists the other apps; a pick replaces the icon's app.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseAppsPanelTest extends CoverTestBase {

    private static final String[] APPS = {"com.example.mail", "com.example.chat", "com.example.news",
            "com.example.maps"};

    private CoverViewContainer showCoverWithApps(int shown) throws Exception {
        installRecentApps(APPS);
        return awaitApp(forceShowServedByPermanentService(), APPS[shown]);
    }

    private static java.util.List<String> offered(ListView list) {
        java.util.List<String> offered = new java.util.ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            offered.add(((AppSortItem) list.getAdapter().getItem(i)).appModel.getPackageName());
        }
        return offered;
    }

    private static Object field(CoverViewContainer cover, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field field = CoverViewContainer.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(cover);
    }

    @Test
    public void editInTheIconMenuListsTheOtherAppsByUseOrNameAndAPickReplacesTheIcon() throws Exception {
        CoverViewContainer cover = showCoverWithApps(0);
        int index = cover.findAppIndex(APPS[0]);
        assertTrue(index >= 0);
        CoverViewContainer.AppIcon icon = (CoverViewContainer.AppIcon) cover.getAppIcons().get(index);
        MotionEvent press = press(icon);
        float x = press.getX();
        float y = press.getY();
        long down = press.getDownTime();
        advance(700);
        overlay().dispatchTouchEvent(MotionEvent.obtain(down, down + 700, MotionEvent.ACTION_UP, x, y, 0));
        advance(500);
        // "Change" in the held icon's menu shows the panel for that icon.
        ChooseAppsPanel panel = (ChooseAppsPanel) field(cover, "chooseAppsPanel");
        overlay().findViewById(R.id.edit_mode).performClick();
        advance(500);

        ListView list = (ListView) overlay().findViewById(R.id.listview);
        assertNotNull(list);
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline && (list.getAdapter() == null || list.getChildCount() == 0)) {
            Thread.sleep(20);
            advance(20);
        }
        // The icon's own app is not offered; the others come by use (chat, news, maps), and by
        // name once the sort menu says so; the site box stays first.
        java.util.List<String> offered = offered(list);
        assertTrue(offered.toString(), !offered.contains(APPS[0]));
        assertEquals(java.util.Arrays.asList(APPS[1], APPS[2], APPS[3]), offered.subList(1, 4));
        View root = panel.rootView;
        root.findViewById(R.id.choose_app_sort).performClick();
        advance(500);
        root.findViewById(R.id.choose_app_sort_by_name).performClick();
        advance(500);
        offered = offered(list);
        assertEquals(java.util.Arrays.asList(APPS[1], APPS[3], APPS[2]), offered.subList(1, 4));
        int pick = offered.indexOf(APPS[3]);
        assertTrue(offered.toString(), pick >= 0);
        list.performItemClick(list.getChildAt(pick - list.getFirstVisiblePosition()), pick, pick);
        advance(1000);
        assertEquals(APPS[3], ((CoverViewContainer.AppIcon) cover.getAppIcons().get(index)).getPackageName());
    }
}
