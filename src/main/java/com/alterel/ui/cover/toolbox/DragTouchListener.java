/*
 * Drives the toolbox panel with vertical drags on its handle. A touch down opens a collapsed
 * panel, moves make the panel follow the finger, and lifting or cancelling animates it to one of
 * two resting positions. State kept across events is the start Y, the last Y, and whether the
 * latest move went downward past the touch slop.
 */
package com.alterel.ui.cover.toolbox;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener for dragging the toolbox.
 */
class DragTouchListener implements View.OnTouchListener {

    final ToolboxPanel panel;

    int lastY;
    int startY;
    boolean moved;

    DragTouchListener(ToolboxPanel panel) {
        this.panel = panel;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Events are handled only while the toolbox manager grants this handle the touch;
        // returning false on every path leaves each event unconsumed.
        if (panel.toolboxManager.acquireTouch(panel.dragHandle)) {
            final int action = event.getAction();
            final int rawY = ((int)event.getRawY()) - panel.touchOffset;

            switch (action) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                lastY = startY = rawY;

                // A down on a collapsed panel shows it and tells the panel listener that a drag
                // started.
                if (!panel.isExpanded()) {
                    panel.show();

                    panel.toolboxManager.getPanelListener().onDragStart(panel);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                panel.toolboxManager.releaseTouch(panel.dragHandle);

                boolean hide = panel.getHideWhenHalf(rawY) && !moved;
                int h = panel.getPanelHeight();
                // A zero height means the panel has not been laid out yet, so it is measured
                // against the container width to get a target.
                if (h == 0) {
                    panel.panelView.measure(View.MeasureSpec.makeMeasureSpec(
                            panel.container.getWidth(), View.MeasureSpec.AT_MOST), 0);
                    h = panel.panelView.getMeasuredHeight();
                }

                // If the panel was expanded and the finger did not move down
                // past the touch slop, close the panel.
                if ((rawY - startY) < panel.touchSlop && panel.isExpanded()) {
                    hide = false;
                }

                // With a container 1000 px tall and a 400 px panel, hide true targets Y 600 and
                // false targets Y 1000.
                float toY = hide ? panel.container.getHeight()
                        - h : panel.container.getHeight();
                panel.animate(toY, hide);
                break;
            case MotionEvent.ACTION_MOVE:
                // Recomputed on each move, so it reflects only the latest step, not the whole
                // gesture.
                moved = (rawY > lastY)
                        && (Math.abs(rawY - lastY) > panel.touchSlop);
                lastY = rawY;
                // The panel is centred on the finger using half the handle height, and stops
                // following once the finger passes the container's bottom.
                if (rawY < panel.container.getHeight()) {
                    panel.setPanelY(rawY - panel.handleView.getHeight()/2);
                }
                break;
            }
        }

        return false;
    }
}
