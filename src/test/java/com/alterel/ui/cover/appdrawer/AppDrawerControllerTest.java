package com.alterel.ui.cover.appdrawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alterel.locker.R;
import com.alterel.ui.cover.CoverTestBase;
import com.alterel.ui.cover.CoverViewContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app drawer of the cover: opened by the bar, it lists the launcher apps by letter with a
 * section bar, launches a tapped app and closes on its back button or a swipe right.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDrawerControllerTest extends CoverTestBase {

    private void installLauncherApp(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.name = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        try {
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static AppDrawerController drawerOf(CoverViewContainer cover) {
        try {
            java.lang.reflect.Field field = CoverViewContainer.class.getDeclaredField("appDrawerController");
            field.setAccessible(true);
            return (AppDrawerController) field.get(cover);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the loading tasks finish on their threads and their results reach the list. */
    private static void waitForList(AppDrawerController drawer) throws InterruptedException {
        for (int i = 0; i < 100 && (drawer.adapter == null || drawer.listView.getChildCount() == 0); i++) {
            Thread.sleep(50);
            advance(50);
        }
    }

    private static View cellNamed(ViewGroup parent, String label) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof TextView && label.equals(((TextView) child).getText().toString())) {
                return (View) child.getParent();
            }
            if (child instanceof ViewGroup) {
                View found = cellNamed((ViewGroup) child, label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theBarOpensTheDrawerWhichListsAppsByLetterLaunchesOneAndClosesOnBack() throws Exception {
        installLauncherApp("com.example.zebra", "Zebra");
        installLauncherApp("com.example.apple", "apple");
        installLauncherApp("com.example.nine", "9 Lives");
        installLauncherApp("com.example.avocado", "Avocado");
        CoverViewContainer cover = forceShowFromLauncher();
        AppDrawerController drawer = drawerOf(cover);

        cover.getRootView().findViewById(R.id.app_drawer_touch_view).performClick();
        advance(500);
        assertTrue(drawer.isOpen());
        assertEquals(0f, drawer.getDragOffset(), 0.5f);
        waitForList(drawer);

        // Rows: A (apple, Avocado), Z (zebra), then '{' for the digit; each header has its letter.
        assertEquals(3, drawer.adapter.getCount());
        assertEquals('A', drawer.adapter.getLetters(0, 1).valueAt(0));
        assertEquals('Z', drawer.adapter.getLetters(1, 1).valueAt(0));
        assertEquals(2, drawer.adapter.findPositionForLetter(AppDrawerController.NUMBER_SECTION));
        assertEquals(-1, drawer.adapter.findPositionForLetter('Q'));
        // Within a letter the labels go in alphabetical order.
        View apple = cellNamed(drawer.listView, "apple");
        View avocado = cellNamed(drawer.listView, "Avocado");
        assertEquals(apple.getParent(), avocado.getParent());
        assertTrue(apple.getLeft() < avocado.getLeft());

        shadowOf(app).clearNextStartedActivities();
        View zebra = cellNamed(drawer.listView, "Zebra");
        assertNotNull(zebra);
        zebra.performClick();
        idle();
        Intent launched = shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.zebra", launched.getComponent().getPackageName());

        drawer.drawerView.findViewById(R.id.btn_back_main).performClick();
        advance(600);
        assertFalse(drawer.isOpen());
        assertEquals(cover.getRootView().getWidth(), drawer.getDragOffset(), 0.5f);
    }

    @Test
    public void aSwipeRightOverTheListOrTheMenuKeyClosesTheDrawer() throws Exception {
        installLauncherApp("com.example.apple", "apple");
        CoverViewContainer cover = forceShowFromLauncher();
        AppDrawerController drawer = drawerOf(cover);
        View root = cover.getRootView();
        root.findViewById(R.id.app_drawer_touch_view).performClick();
        advance(500);
        waitForList(drawer);

        // A mostly vertical move is the list's own scroll and keeps the drawer open.
        drag(root, 100, 200, 130, 300, 200);
        advance(600);
        assertTrue(drawer.isOpen());
        drag(root, 60, 200, 260, 210, 200);
        advance(600);
        assertFalse(drawer.isOpen());
        assertEquals(root.getWidth(), drawer.getDragOffset(), 0.5f);

        drawer.open();
        advance(500);
        assertTrue(drawer.isOpen());
        drawer.onMenuPressed();
        advance(600);
        assertFalse(drawer.isOpen());
    }

    @Test
    public void sectionLettersFollowTheFirstCharacterOfTheLabel() {
        CoverViewContainer cover = forceShowFromLauncher();
        AppDrawerController drawer = drawerOf(cover);
        assertEquals('M', drawer.getSectionChar(" mail"));
        assertEquals('M', drawer.getSectionChar("\u00a0Mail"));
        assertEquals(AppDrawerController.NUMBER_SECTION, drawer.getSectionChar("360"));
        assertEquals(AppDrawerController.OTHER_SECTION, drawer.getSectionChar("#tag"));
        assertEquals(AppDrawerController.OTHER_SECTION, drawer.getSectionChar(""));
        // A Chinese label files under its pinyin initial: 微信 (weixin).
        assertEquals('W', drawer.getSectionChar("\u5fae\u4fe1"));
    }
}
