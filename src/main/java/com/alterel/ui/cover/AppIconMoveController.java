/*
 * Drives drag-to-reorder of the cover's app icons. A drag first snapshots the window location of
 * every icon that has a model into positions, through beginDrag or startDrag. As the dragged view
 * moves, animateMove works out the slot under it and slides the icons in between by one slot. drop
 * then commits the reorder to the container's model list, pushes the changed positions over the
 * binder and rebinds the icons. The state callback learns from drop whether the order changed and
 * whether any movement was seen.
 */
package com.alterel.ui.cover;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.alterel.cover.data.CoverAppLoader;
import com.alterel.cover.data.CoverAppModel;
import com.alterel.cover.data.CustomAppUpdateInfos;
import com.alterel.functionactivity.report.EventReport;
import com.alterel.util.DisplayUtil;
import com.alterel.util.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppIconMoveController {
    private static final String TAG = "AppIconMoveCtrl";
    /**
     * Notified at the end of every drop; may be null.
     */
    private StateCallback listener;
    /**
     * Icon slot where the drag began, as passed to beginDrag.
     */
    private int dragStart = 0;
    /**
     * Model index minus icon slot: drop adds it to a slot to get the model index, and rebinding
     * maps each icon to a model the same way.
     */
    private int offset = 0;
    /**
     * Model index of the dragged app, fixed in beginDrag; drop compares the new index against it.
     */
    private int targetIndex = 0;
    /**
     * Becomes true once the view leaves its start by moveThreshold or any icon gets a new shift;
     * passed to the listener on drop.
     */
    private boolean moved = false;
    private int[] startPosition = new int[2];
    /**
     * 58 fixed units converted to pixels; the distance on either axis after which the drag counts
     * as moved.
     */
    private int moveThreshold = DisplayUtil.fixedToPixels(58.0F);
    /**
     * One int[2] window location per icon that had a model, in icon order; loadPosition reads it
     * by slot.
     */
    private List positions = new ArrayList();

    /**
     * Key of the last applied layout; animateMove restarts icon animations only when the new key
     * differs.
     */
    private String lastState = "";

    private CoverViewContainer container;

    public AppIconMoveController(CoverViewContainer coverviewcontainer) {
        container = coverviewcontainer;
    }

    public void setListener(StateCallback stateCallback) {
        listener = stateCallback;
    }

    /**
     * Returns the first occupied slot whose snapshot top plus half the icon height lies below the
     * view's top, so the view claims a slot once its top passes that slot's middle. If no slot
     * qualifies, the last occupied slot is returned: with 4 occupied slots and the view below them
     * all, j ends at 4 and 3 comes back. The scan stops at the first icon without a model, and
     * gives -1 if the very first one has none.
     */
    private int computeTargetIndex(View view, List list, int i) {
        int ai[] = new int[2];
        view.getLocationInWindow(ai);
        int j = 0;
        for (int l = 0; l < list.size(); l++) {
            CoverViewContainer.AppIcon appicon = (CoverViewContainer.AppIcon) list.get(l);
            if (appicon.getAppModel() == null)
                break;
            View iconView = appicon.itemView;
            int slotLoc[] = new int[2];
            loadPosition(l, slotLoc);
            int k = slotLoc[1];
            if (iconView.getHeight() / 2 + k > ai[1])
                return l;
            j++;
        }

        return j - 1;
    }

    /**
     * Re-snapshots icon locations and sets offset, with moved already true; unlike beginDrag it
     * leaves dragStart, targetIndex and startPosition unchanged.
     */
    public void startDrag(int i) {
        offset = i;
        moved = true;
        List list = container.getAppIcons();
        positions.clear();
        for (int j = 0; j < list.size(); j++) {
            CoverViewContainer.AppIcon appicon = (CoverViewContainer.AppIcon) list.get(j);
            if (appicon.getAppModel() != null) {
                int ai[] = new int[2];
                appicon.itemView.getLocationInWindow(ai);
                positions.add(ai);
            }
        }
    }

    /**
     * Starts a drag of view from icon slot i that shows model index j. It snapshots the icon
     * locations, sets offset to j - i and records the view's start location for the move
     * threshold. For example, slot 2 showing model 7 gives offset 5.
     */
    public void beginDrag(View view, int i, int j) {
        int k = 0;
        List list = container.getAppIcons();
        positions.clear();
        for (k = 0; k < list.size(); k++) {
            CoverViewContainer.AppIcon appicon = (CoverViewContainer.AppIcon) list.get(k);
            if (appicon.getAppModel() != null) {
                int ai[] = new int[2];
                appicon.itemView.getLocationInWindow(ai);
                positions.add(ai);
            }
        }

        dragStart = i;
        targetIndex = j;
        offset = targetIndex - dragStart;
        moved = false;
        view.getLocationInWindow(startPosition);
    }

    /**
     * i must be below positions.size(), which counts only icons that had a model when the snapshot
     * was taken.
     */
    private void loadPosition(int i, int ai[]) {
        ai[0] = ( (int[]) positions.get(i) )[0];
        ai[1] = ( (int[]) positions.get(i) )[1];
    }

    /**
     * Commits a drop at icon slot i, whose model index is i + offset. If that differs from
     * targetIndex, the dragged model is moved there in the container's list. The moved model, and
     * every model between the old and new index that has isIgnoreLimit set, is marked hidden and
     * sent with its new index. For example, targetIndex 2 dropped at model index 5 checks indexes
     * 2 to 5.
     */
    final void drop(int i) {
        List list = container.getAppIcons();
        int j = i + offset;
        if (j != targetIndex) {
            List models = container.getAppModels();
            CoverAppModel movedModel = (CoverAppModel) models.remove(targetIndex);
            movedModel.setHidden(true);
            // Removing before inserting at j shifts each model between the two indexes one place
            // toward the old index.
            models.add(j, movedModel);
            int k = Math.min(j, targetIndex);
            int l = Math.max(j, targetIndex);
            CustomAppUpdateInfos updateInfos = new CustomAppUpdateInfos();
            for (; k <= l; k++) {
                CoverAppModel model = (CoverAppModel) models.get(k);
                if (model.isIgnoreLimit() || k == j) {
                    updateInfos.addUpdate(model.getPackageName(), k);
                    model.setHidden(true);
                    LogUtils.logInfo("AppIconMoveCtrl",
                            (new StringBuilder("Set Custom:"))
                                    .append(model.getPackageName()).append("-").append(k)
                                    .toString());
                }
            }

            // Every changed position goes out in a single push.
            CoverAppLoader.pushUpdateInfos(container.getIpcBinder(), updateInfos);
            // Each occupied icon iconIndex is rebound to model offset + iconIndex, with its
            // animation cancelled and its vertical shift reset.
            int count = Math.min(list.size(), models.size());
            for (int iconIndex = 0; iconIndex < count; iconIndex++) {
                CoverViewContainer.AppIcon appicon = (CoverViewContainer.AppIcon) list.get(iconIndex);
                if (appicon.getAppModel() != null) {
                    CoverAppModel boundModel = (CoverAppModel) models.get(offset + iconIndex);
                    appicon.bindModel(boundModel);
                    appicon.itemView.animate().setListener(null);
                    appicon.itemView.animate().cancel();
                    appicon.itemView.setTranslationY(0.0F);
                }
            }

            (new EventReport("locker_custom")).putInt("srcpos", targetIndex + 1)
                    .putString("srcappid", movedModel.getPackageName()).putInt("despos", j + 1)
                    .putString("desappid", "").report();
        }
        // Called on every drop; the first argument is true only when the model index changed.
        if (listener != null) {
            listener.onStateChanged(j != targetIndex, moved);
        }
    }

    /**
     * Called as the dragged view moves. The offset parameter here is the dragged icon's slot and
     * hides the field of the same name. The method finds the slot under the view and marks the
     * drag moved once past the threshold. It can animate the view into that slot, and it shifts
     * each occupied icon vertically toward its neighbour's slot, animating only the shifts that
     * changed.
     */
    public void animateMove(View view, final int offset, final boolean showAnimation) {
        List list = container.getAppIcons();
        final List targets = new ArrayList();
        assert offset >= 0 && offset <= 5;
        int index = computeTargetIndex(view, list, offset);
        if (!moved) {
            int[] loc = new int[2];
            view.getLocationInWindow(loc);
            if (Math.abs(loc[0] - startPosition[0]) >= moveThreshold ||
                    Math.abs(loc[1] - startPosition[1]) >= moveThreshold) {
                moved = true;
            }
        }
        // The dragged view glides to the target slot, translated relative to its parent's window
        // location, with AppIconFadeAnimatorListener given the list, the dragged slot and the
        // target index.
        if (showAnimation) {
            View parent;
            int[] loc = new int[2];
            int[] parentLoc = new int[2];
            loadPosition(index, loc);
            parent = (View) view.getParent();
            parent.getLocationInWindow(parentLoc);
            view.animate().setListener(new AppIconFadeAnimatorListener(this, list, offset, index));
            view.animate().translationX(loc[0] - parentLoc[0])
                    .translationY(loc[1] - parentLoc[1]).setDuration(250)
                    .setInterpolator(new AccelerateDecelerateInterpolator()).start();
        }
        // The key begins with the animation flag and gains the text of each icon needing a new
        // shift, so a repeated identical layout is skipped.
        String stateIndicator = "" + showAnimation;
        for (int i = 0; i < list.size(); i++) {
            CoverViewContainer.AppIcon item = (CoverViewContainer.AppIcon) list.get(i);
            if (item.getAppModel() != null) {
                // The dragged icon's shift is the target slot's snapshot minus its own: slot 1 at
                // y 300 dragged onto a slot at y 500 gives a shift of 200.
                if (i == offset) {
                    int[] loc = new int[2];
                    int[] ownLoc = new int[2];
                    loadPosition(i, ownLoc);
                    loadPosition(index, loc);
                    IconPosition iconPos = new IconPosition();
                    iconPos.ready = false;
                    iconPos.view = item.itemView;
                    iconPos.containerLocation[0] = ((0 - ownLoc[0]) + loc[0]);
                    iconPos.containerLocation[1] = ((0 - ownLoc[1]) + loc[1]);
                    iconPos.view = item.itemView;
                    if (iconPos.view.getTranslationY() != (float) iconPos.containerLocation[1]) {
                        moved = true;
                        targets.add(iconPos);
                        stateIndicator = stateIndicator + iconPos.toString();
                    }
                } else {
                    // Icons between the dragged slot and the target move one slot toward the
                    // dragged slot's old place. For example, with offset 1 and index 3, icons 2
                    // and 3 get dir -1 and shift to the slots of icons 1 and 2. Icons outside that
                    // range keep dir 0 and a zero shift.
                    int dir;
                    if (i > offset && i <= index) {
                        dir = -1;
                    } else if (i < offset && i >= index) {
                        dir = 1;
                    } else {
                        dir = 0;
                    }
                    CoverViewContainer.AppIcon other = (CoverViewContainer.AppIcon) list.get(i + dir);
                    IconPosition iconPos = new IconPosition();
                    int[] loc = new int[2];
                    int[] ownLoc = new int[2];
                    // These live locations are overwritten by the snapshot just below, so the
                    // shift comes from positions alone.
                    item.itemView.getLocationInWindow(ownLoc);
                    other.itemView.getLocationInWindow(loc);
                    loadPosition(i, ownLoc);
                    loadPosition(i + dir, loc);
                    iconPos.containerLocation[0] = ((0 - ownLoc[0]) + loc[0]);
                    iconPos.containerLocation[1] = ((0 - ownLoc[1]) + loc[1]);
                    iconPos.view = item.itemView;
                    // Only icons whose current translationY differs from the wanted shift are
                    // animated.
                    if (iconPos.view.getTranslationY() != (float) iconPos.containerLocation[1]) {
                        targets.add(iconPos);
                        moved = true;
                        stateIndicator = stateIndicator + iconPos.toString();
                    }
                }
            }
        }

        if (!stateIndicator.equals(lastState)) {
            Iterator itr = targets.iterator();
            while (itr.hasNext()) {
                final IconPosition iconPos = (IconPosition) itr.next();
                // Entries marked ready fade out; the others cancel their running animation and
                // slide to the new shift over 100 ms.
                if (iconPos.ready) {
                    iconPos.view.animate().alpha(0.0F).setDuration(100).start();
                } else {
                    iconPos.view.animate().cancel();
                    // Without showAnimation the slide first waits 100 ms.
                    if (showAnimation) {
                        iconPos.view.animate().translationY((float) iconPos.containerLocation[1])
                                .setDuration(100).start();
                    } else {
                        iconPos.view.animate().translationY((float) iconPos.containerLocation[1])
                                .setDuration(100).setStartDelay(100).start();
                    }
                }
            }
            // Stored so that the next call with the same layout does not restart the animations.
            lastState = stateIndicator;
        }
    }

}
