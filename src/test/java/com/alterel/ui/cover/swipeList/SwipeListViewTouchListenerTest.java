package com.alterel.ui.cover.swipeList;

import static com.alterel.ui.cover.CoverTestBase.runFrames;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The swipe list: a row swiped past half the width slides out and the list is told to change; a
 * short swipe springs back.
 */
@RunWith(RobolectricTestRunner.class)
public class SwipeListViewTouchListenerTest {

    @Test
    public void aRowSwipedPastHalfTheWidthIsDismissedAndAShortSwipeSpringsBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final ListView list = new ListView(activity);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < 6; i++) {
            rows.add("row " + i);
        }
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
        final List<String> calls = new ArrayList<String>();
        final float[] offset = new float[1];
        list.setOnTouchListener(new SwipeListViewTouchListener(list, new SwipeListViewTouchListener.Callbacks() {
            @Override
            public void onSwipeUpdate(int position, Object value) {
                offset[0] = (Float) value;
            }

            @Override
            public void onItemClick(int position) {
                calls.add("click " + position);
            }

            @Override
            public void onSwipeStart(Integer position) {
                calls.add("start " + position);
            }

            @Override
            public View getItemView(int position) {
                return list.getChildAt(position - list.getFirstVisiblePosition());
            }

            @Override
            public void notifyListChanged() {
                calls.add("changed");
            }

            @Override
            public void onClick() {
            }

            @Override
            public void onFling(boolean up) {
            }
        }));
        activity.setContentView(list);
        runFrames(16);

        swipe(activity, list, 2, 0.3f);
        assertEquals(0f, offset[0], 0.5f);
        assertEquals(0f, list.getChildAt(2).getTranslationX(), 0.5f);
        assertEquals("[start 2, changed]", calls.toString());

        // Past half the width the row slides out all the way (its slide-out starts as a swipe of
        // its own) before the list changes.
        swipe(activity, list, 3, 0.7f);
        assertEquals(list.getWidth(), offset[0], 0.5f);
        assertEquals("[start 2, changed, start 3, start 3, changed]", calls.toString());
    }

    /** Drags the row to the right by the given part of the list's width and lifts. */
    private static void swipe(Activity activity, ListView list, int row, float part) {
        View screen = activity.getWindow().getDecorView();
        int[] at = new int[2];
        list.getChildAt(row).getLocationOnScreen(at);
        float x = at[0] + 10;
        float y = at[1] + list.getChildAt(row).getHeight() / 2f;
        float distance = list.getWidth() * part;
        long down = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            runFrames(30);
            screen.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(),
                    MotionEvent.ACTION_MOVE, x + distance * i / 10, y, 0));
        }
        screen.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(),
                MotionEvent.ACTION_UP, x + distance, y, 0));
        runFrames(1000);
    }
}
