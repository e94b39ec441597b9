package com.alterel.ui.cover;

/**
 * Phases of a slide gesture, from READY through the start and end of either direction, or CANCEL.
 */
enum SlideState {
    //Ready for slide up / right slide
    READY,
    //Slide-up start
    START_UP,
    //Slide-up end
    END_UP,
    //Right slide start
    START_RIGHT,
    //Right slide end
    END_RIGHT,
    //Cancel
    CANCEL;
}
