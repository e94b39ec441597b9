package com.alterel.ui.cover;

/**
 * Direction of the user's slide on the cover, either up or right.
 */
public enum SlideDirection {
	//Slide up
    USER_UP_SLIDING,
    //Right slide
    USER_RIGHT_SLIDING;
}
