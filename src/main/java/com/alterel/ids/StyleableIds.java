/*
 * Declares five public int arrays and, for each array slot, an int index constant written in hex
 * whose name starts with the array's name. Each array's index constants cover every slot from 0 to
 * length minus 1 exactly once. For example, SwipeListView_swipeDrawableUnchecked = 0x0000000b = 11
 * reads SwipeListView[11] = 2130772000. Taken together, the arrays use each value from 2130771968
 * to 2130772000 once.
 */
package com.alterel.ids;

public final class StyleableIds {

    /**
     * The six values go up by one. The index constants below are sorted by name rather than by
     * slot, so BillowView_extent (4) comes before BillowView_foreground (2).
     */
    public static final int[] BillowView = {
        2130771969,
        2130771970,
        2130771971,
        2130771972,
        2130771973,
        2130771974
    };

    public static final int BillowView_background = 0x00000000;

    public static final int BillowView_count = 0x00000001;

    public static final int BillowView_extent = 0x00000004;

    public static final int BillowView_foreground = 0x00000002;

    public static final int BillowView_pitch = 0x00000003;

    public static final int BillowView_speed = 0x00000005;

    /**
     * Two slots: MainTabButton_titleText selects slot 0 (2130771987) and MainTabButton_icon
     * selects slot 1 (2130771988).
     */
    public static final int[] MainTabButton = {
        2130771987,
        2130771988
    };

    public static final int MainTabButton_icon = 0x00000001;

    public static final int MainTabButton_titleText = 0x00000000;

    /**
     * Reordering or inserting an element here changes which value each index constant below
     * selects. For example, PagerSlidingTabStrip_textAllCaps = 0x0000000a = 10 currently selects
     * 2130771985.
     */
    public static final int[] PagerSlidingTabStrip = {
        2130771975,
        2130771976,
        2130771977,
        2130771978,
        2130771979,
        2130771980,
        2130771981,
        2130771982,
        2130771983,
        2130771984,
        2130771985,
        2130771986
    };

    public static final int PagerSlidingTabStrip_dividerColor = 0x00000002;

    public static final int PagerSlidingTabStrip_dividerPadding = 0x00000005;

    public static final int PagerSlidingTabStrip_indicatorColor = 0x00000000;

    public static final int PagerSlidingTabStrip_indicatorHeight = 0x00000003;

    public static final int PagerSlidingTabStrip_scrollOffset = 0x00000007;

    public static final int PagerSlidingTabStrip_shouldExpand = 0x00000009;

    public static final int PagerSlidingTabStrip_tabBackground = 0x00000008;

    public static final int PagerSlidingTabStrip_tabPaddingLeftRight = 0x00000006;

    public static final int PagerSlidingTabStrip_textAllCaps = 0x0000000a;

    public static final int PagerSlidingTabStrip_underlineColor = 0x00000001;

    public static final int PagerSlidingTabStrip_underlineHeight = 0x00000004;

    public static final int PagerSlidingTabStrip_underlineLongPercentage = 0x0000000b;

    /**
     * A one-element array, so its only index constant must be 0.
     */
    public static final int[] RoundedImageView = {
        2130771968
    };

    public static final int RoundedImageView_corner_radius = 0x00000000;

    /**
     * Twelve ascending values, 2130771989 to 2130772000, each named by exactly one index constant
     * from 0 to 11 below.
     */
    public static final int[] SwipeListView = {
        2130771989,
        2130771990,
        2130771991,
        2130771992,
        2130771993,
        2130771994,
        2130771995,
        2130771996,
        2130771997,
        2130771998,
        2130771999,
        2130772000
    };

    public static final int SwipeListView_swipeActionLeft = 0x00000008;

    public static final int SwipeListView_swipeActionRight = 0x00000009;

    public static final int SwipeListView_swipeAnimationTime = 0x00000001;

    public static final int SwipeListView_swipeBackView = 0x00000006;

    public static final int SwipeListView_swipeCloseAllItemsWhenMoveList = 0x00000004;

    public static final int SwipeListView_swipeDrawableChecked = 0x0000000a;

    public static final int SwipeListView_swipeDrawableUnchecked = 0x0000000b;

    public static final int SwipeListView_swipeFrontView = 0x00000005;

    public static final int SwipeListView_swipeMode = 0x00000007;

    public static final int SwipeListView_swipeOffsetLeft = 0x00000002;

    public static final int SwipeListView_swipeOffsetRight = 0x00000003;

    /**
     * Slot 0, the first value of the array, is 2130771989.
     */
    public static final int SwipeListView_swipeOpenOnLongPress = 0x00000000;
};
