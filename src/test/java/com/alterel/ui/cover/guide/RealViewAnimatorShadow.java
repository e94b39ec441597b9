package com.alterel.ui.cover.guide;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.view.View;
import android.widget.ViewAnimator;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The host's part: Robolectric's own ViewAnimator shadow keeps the shown child in a field of its
 * own, while ViewSwitcher.getNextView still reads the framework's index, so every
 * TextSwitcher.setText writes the same child and the switcher shows an empty one. This shadow
 * lets the framework's ViewAnimator do its own bookkeeping, as on a device.
 */
@Implements(ViewAnimator.class)
public class RealViewAnimatorShadow extends ShadowViewGroup {

    @RealObject
    private ViewAnimator realAnimator;

    @Implementation
    protected int getDisplayedChild() {
        return reflector(Framework.class, realAnimator).getDisplayedChild();
    }

    @Implementation
    protected void setDisplayedChild(int whichChild) {
        reflector(Framework.class, realAnimator).setDisplayedChild(whichChild);
    }

    @Implementation
    protected View getCurrentView() {
        return reflector(Framework.class, realAnimator).getCurrentView();
    }

    @Implementation
    protected void showNext() {
        reflector(Framework.class, realAnimator).showNext();
    }

    @Implementation
    protected void showPrevious() {
        reflector(Framework.class, realAnimator).showPrevious();
    }

    @ForType(ViewAnimator.class)
    interface Framework {
        @Direct
        int getDisplayedChild();

        @Direct
        void setDisplayedChild(int whichChild);

        @Direct
        View getCurrentView();

        @Direct
        void showNext();

        @Direct
        void showPrevious();
    }
}
