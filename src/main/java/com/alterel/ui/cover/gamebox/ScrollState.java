package com.alterel.ui.cover.gamebox;

/**
 * Scroll视图状态<br>
 * 
 *
 */
public enum ScrollState {
	/**
	 * IDLE
	 */
    SCROLL_STATE_IDLE,
    /**
     * 触摸滚动
     */
    SCROLL_STATE_TOUCH_SCROLL,
    /**
     * 惯性滚动
     */
    SCROLL_STATE_FLING
}
