package com.alterel.ui.cover.dragsort;

import static com.alterel.ui.cover.CoverTestBase.runFrames;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The drag-sort list: a long press lifts a row, a vertical drag carries it and the drop reports
 * the move to the list's listener.
 */
@RunWith(RobolectricTestRunner.class)
public class DragSortListViewTest {

    @Test
    public void aLongPressedRowDraggedDownIsDroppedTwoRowsLower() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DragSortListView list = new DragSortListView(activity, null);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < 8; i++) {
            rows.add("row " + i);
        }
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
        final List<String> moves = new ArrayList<String>();
        list.setDragSortListener(new DragSortListener() {
            @Override
            public void onItemMoved(int from, int to) {
                moves.add(from + ">" + to);
            }

            @Override
            public void onMove(int from, int to) {
            }

            @Override
            public void onRemove(int which) {
            }
        });
        activity.setContentView(list);
        runFrames(16);
        int rowHeight = list.getChildAt(0).getHeight();
        int[] at = new int[2];
        list.getLocationOnScreen(at);
        android.view.View screen = activity.getWindow().getDecorView();
        float x = at[0] + list.getWidth() / 2f;
        float y = at[1] + 3 * rowHeight + rowHeight / 2f;
        long down = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        runFrames(800);
        for (int i = 1; i <= 10; i++) {
            runFrames(30);
            screen.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x, y + 2 * rowHeight * i / 10f, 0));
        }
        screen.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                x, y + 2 * rowHeight, 0));
        runFrames(1000);
        assertEquals("[3>5]", moves.toString());
    }
}
