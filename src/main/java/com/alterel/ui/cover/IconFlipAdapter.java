/*
 * When the preceding animation finishes, gives every app icon except the active one the next path
 * from the active icon's pendingList. It then flips all icons into view by rotating each about Y
 * from 270 to 360 degrees over 200 ms.
 */
package com.alterel.ui.cover;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

class IconFlipAdapter extends OneShotAnimatorListener {
    final CoverViewContainer container;

    IconFlipAdapter(CoverViewContainer coverViewContainer) {
        container = coverViewContainer;
    }

    @Override
    public void onFinish(Animator animation) {

        // The active icon's pendingList must hold at least one entry for each other icon. With 5
        // icons and activeIconIndex 2, icons 0, 1, 3 and 4 take entries 0, 1, 2 and 3.
        CoverViewContainer.AppIcon appIcon = container.appIcons.get(container.activeIconIndex);
        List<String> pendingList = appIcon.pendingList;

        AnimatorSet set = new AnimatorSet();
        List<Animator> animatorList = new ArrayList<>();
        for (int j = 0; j < container.appIcons.size(); j++) {
            CoverViewContainer.AppIcon icon = container.appIcons.get(j);
            // At 270 degrees the icon is edge-on, so its new image is swapped in unseen and
            // appears as the icon turns to face front.
            icon.itemView.setRotationY(270);
            Animator animator = ObjectAnimator.ofFloat(
                    icon.itemView, View.ROTATION_Y, 270, 360);
            animatorList.add(animator);
        }

        // every icon except the anchor takes the next pending entry
        int mCurrentIndex = 0;
        for (int j = 0; j < container.appIcons.size(); j++) {
            if (j == container.activeIconIndex) {
                continue;
            }
            if (j >= container.appIcons.size()) {
                break;
            }
            CoverViewContainer.AppIcon icon = container.appIcons.get(j);
            String pendIcon = pendingList.get(mCurrentIndex);
            icon.setIconPath(pendIcon);
            mCurrentIndex++;
        }

        set.playTogether(animatorList);
        set.setDuration(200);
        set.start();
    }
}
